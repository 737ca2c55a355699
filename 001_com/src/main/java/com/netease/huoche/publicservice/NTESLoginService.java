/*
 * Contract for the URS account login, kept apart from the 12306 account. It covers login and
 * logout, user info, login id and token. It also fetches a ticket jump URL asynchronously through
 * GetTicketUrlListener.
 */
package com.netease.huoche.publicservice;

public interface NTESLoginService {
    /**
     * 判断用户是否是网易邮箱登录
     * @return true 表征邮箱登录
     */
    boolean isNtesUrsLogin();
    /**
     * 启动网易登录功能，注意和12306账号概念相别区别
     * @param callback 登陆成功后的回调
     */
    void doUrsLogin(LoginCallback callback);

    void doUrsLogout();
    
     /**
     * 获取用户登陆信息
     */
    UrsUserInfo getUrsUserInfo();

   
    /**
     * 获取用户在网易各产品通行的uniqname
     */
    String getUrsLoginId();
    /*
     * 获取ursToken
     * */
    public String getUrsLoginToken();
    /*
    * 获取ticket的跳转链接*/
    public abstract void getWebTicketUrl( final String activity,  final GetTicketUrlListener listener );
}
