// Stand-in for the WeChat SDK's send-message request (obfuscated g.a): transaction a_3, message b,
// scene c (0 a friend, 1 the timeline).
package com.tencent.mm.sdk.openapi;

public final class g {
    public static class a {
        public String a_3;
        public WXMediaMessage b;
        public int c;
    }
}
