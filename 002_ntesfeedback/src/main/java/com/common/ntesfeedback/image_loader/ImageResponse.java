package com.common.ntesfeedback.image_loader;

import android.graphics.Bitmap;

import plugin.feedback.FeedbackResponse;

/** The answer of ImageDownloadTask: the image's bytes (or the bitmap decoded from the stream). */
public class ImageResponse extends FeedbackResponse {

    public Bitmap image;
    private byte[] data;
    private int size;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
