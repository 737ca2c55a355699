// Stand-in for the WeChat SDK's API object under the obfuscated name the share screen uses: a() sends
// a request, b() tells whether WeChat is installed, c() whether it takes this API (timeline shares).
package com.tencent.mm.sdk.openapi;

public interface d {
    boolean a(g.a req);

    boolean b();

    boolean c();
}
