// Stand-in for the Weibo SDK's SsoHandler (single sign-on through the Weibo client); the code only
// holds one, so it has no members.
package com.sina.weibo.sdk.auth.sso;

public class SsoHandler {
}
