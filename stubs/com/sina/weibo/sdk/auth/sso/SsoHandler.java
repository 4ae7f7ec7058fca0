// Stand-in for the com.sina.weibo.sdk sign-in SDK (type only): the sign-in handler.
package com.sina.weibo.sdk.auth.sso;

public class SsoHandler {
}
