/*
 * Route request queued on the main activity until the plugin framework finishes booting, when
 * BootAndBundleReceiver replays it. Equality and hashing use the owning activity and the action
 * only, ignoring the argument.
 */
package com.netease.railwayticket.activity;

class PendingAction
{
    final MainActivity2 activity;
    String action;
    String argument;

    public PendingAction(MainActivity2 mainactivity2, String s, String s1)
    {
        super();
        activity = mainactivity2;
        action = s;
        argument = s1;
    }

    public int hashCode()
    {
        byte byte0 = 31;
        // Example: an activity hash of 1 and a null action give 31 * 32 + 0 = 992.
        int i = byte0 * (byte0 + getActivity().hashCode());
        int j;
        if(action == null)
            j = 0;
        else
            j = action.hashCode();
        return i + j;
    }

    public boolean equals(Object obj)
    {
        boolean flag = true;
        if(this != obj)
        {
            if(obj == null)
                flag = false;
            else
            if(getClass() != obj.getClass())
                flag = false;
            else
            if(!getActivity().equals(((PendingAction)obj).getActivity()))
                flag = false;
            else
            if(action == null)
            {
                // Two null actions count as equal; a null and a non-null action do not.
                if(((PendingAction)obj).action != null)
                    flag = false;
            } else
            if(!action.equals(((PendingAction)obj).action))
                flag = false;
        }
        return flag;
    }

    private MainActivity2 getActivity()
    {
        return activity;
    }
}
