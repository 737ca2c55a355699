// Stand-in for the sign-in SDK's NEConfig: the id and token of the account signed in through URSdk
// in this process.
package com.netease.loginapi;

public class NEConfig {
    private static String id;
    private static String token;

    public static String getId() {
        return id;
    }

    public static String getToken() {
        return token;
    }

    static void set(String id, String token) {
        NEConfig.id = id;
        NEConfig.token = token;
    }
}
