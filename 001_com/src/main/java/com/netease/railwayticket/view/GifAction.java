package com.netease.railwayticket.view;

/**
 * The action listener.
 * 
 */
public interface GifAction {
    /**
     * This method will be called when a frame done.
     * 
     * @param parseStatus
     *            To descript the status during the parseing.
     * @param frameIndex
     *            The frame has been parsing.
     */
    public void parseOk(boolean parseStatus, int frameIndex);
}
