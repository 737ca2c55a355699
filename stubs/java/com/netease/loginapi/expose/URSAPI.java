// Stand-in for the sign-in SDK's URSAPI: names the request a URSAPICallback answer belongs to.
package com.netease.loginapi.expose;

public enum URSAPI {
    AQUIRE_SMS_CODE, VERTIFY_SMS_CODE, AQUIRE_WEB_TICKET, LOGOUT
}
