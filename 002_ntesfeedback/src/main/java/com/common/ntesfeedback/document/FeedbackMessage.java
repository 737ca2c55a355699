/*
 * Mutable bean for one chat bubble. ServiceManager's reply polling fills msgId, message,
 * createTime and imageUrl. SendMessageRequest reads message, and UploadPictureRequest sends msgId
 * as its clientMsgId. isAutoResponse is a public field with a setter but no getter.
 */
package com.common.ntesfeedback.document;

import android.graphics.Bitmap;

/**
 * One bubble of the chat: the user's text or picture (sendStatus 0 sending, 1 failed, 2 sent), the
 * service's reply, or an auto response (the FAQ questions or an answer).
 */
public class FeedbackMessage {

    private String msgId;
    private String message;
    private String createTime;
    /**
     * False by default, so a message counts as the service's unless setIsUser(true) is called.
     */
    private boolean isUser;
    public boolean isAutoResponse;
    /**
     * FAQ entries carried by an auto-response bubble that lists questions.
     */
    private AutoReply[] autoResponseQuestions;
    /**
     * Starts at 0, the sending state, so a new user message counts as sending until it is set
     * otherwise.
     */
    private int sendStatus;
    /**
     * Picture address from the server; replies polled by ServiceManager without an imageUrl leave
     * it null.
     */
    private String imageUrl;
    private String url;
    /**
     * Decoded picture kept in memory, held apart from imageUrl.
     */
    private Bitmap image;
    private boolean sendPic;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean getIsUser() {
        return isUser;
    }

    public void setIsUser(boolean isUser) {
        this.isUser = isUser;
    }

    public void setAutoResponse(boolean autoResponse) {
        this.isAutoResponse = autoResponse;
    }

    public AutoReply[] getAutoResponseQuestions() {
        return autoResponseQuestions;
    }

    public void setAutoResponseQuestions(AutoReply[] autoResponseQuestions) {
        this.autoResponseQuestions = autoResponseQuestions;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public boolean isSendPic() {
        return sendPic;
    }

    public void setSendPic(boolean sendPic) {
        this.sendPic = sendPic;
    }
}
