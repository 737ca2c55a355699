package com.common.ntesfeedback.sendpicture;

/** Sends the pictures chosen in PictureCache.previewList. */
public interface PictureSendListener {

    void sendPictures();
}
