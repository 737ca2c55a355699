/*
 * Holds a count fixed at construction and a separate enabled flag that starts false and can be
 * toggled; the count cannot change after creation.
 */
package com.netease.railwayticket.activity;

public class RetryCounter
{
    private int count;
    private boolean enabled;

    public int getCount()
    {
        return count;
    }

    public RetryCounter(int i)
    {
        count = i;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean flag)
    {
        enabled = flag;
    }
}
