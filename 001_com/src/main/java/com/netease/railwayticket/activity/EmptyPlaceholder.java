/*
 * Empty class with no members and no behaviour.
 */
package com.netease.railwayticket.activity;

class EmptyPlaceholder
{
}
