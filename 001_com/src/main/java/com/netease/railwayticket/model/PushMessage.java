/*
 * Data holder for a push message whose identity is its noticeId alone. equals and hashCode let
 * collections treat two copies with the same id as one entry, whatever their other fields.
 */
package com.netease.railwayticket.model;

/**
 * 推送来的一条消息：标题、内容、点开的链接、时间、编号与过期时间
 */
public class PushMessage {

    private String title;

    private String message;

    private String url;

    /**
     * The times are kept as strings; nothing here parses or compares them.
     */
    private String createTime;

    private String noticeId;

    private String expireTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    /** 同一编号的消息是同一条（消息中心不重复收录） */
    @Override
    public boolean equals(Object o) {
        // With a null noticeId this returns false for every argument, so such a message never
        // matches an entry in a collection lookup.
        return o instanceof PushMessage && noticeId != null && noticeId.equals(((PushMessage) o).noticeId);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0. This agrees with equals, since equal messages share one non-null
        // id.
        return noticeId == null ? 0 : noticeId.hashCode();
    }
}
