/*
 * Starts a contact picker, handing it the given callback for the result.
 */
package com.netease.huoche.publicservice;

/**
 * 统一火车和机票客人选择服务
 */
public interface ContactService {
    public void startToSelectContact(SelectContactCallBack callBack);
}
