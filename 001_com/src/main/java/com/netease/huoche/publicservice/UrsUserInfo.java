/*
 * Holds the result of a sign-in: an account id, a login flag, a login id and a token. Each is set
 * and read through plain accessors with no checks, so any string may be null.
 */
package com.netease.huoche.publicservice;

/**
 * 网易通行证（手机号）登录后的用户信息
 */
public class UrsUserInfo {

    private String accountId;

    /**
     * Defaults to false until setLogin is called; nothing here ties it to the other fields being
     * filled.
     */
    private boolean login;

    private String loginId;

    private String loginToken;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }
}
