// Stand-in for the sign-in SDK's LoginOptions: the kind of account a sign-in is for.
package com.netease.loginapi.expose.vo;

public class LoginOptions {
    public enum AccountType {
        MOBILE
    }

    final AccountType accountType;

    public LoginOptions(AccountType accountType) {
        this.accountType = accountType;
    }
}
