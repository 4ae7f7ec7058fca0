// Stand-in for the com.sina.weibo.sdk sign-in SDK (type only): a sign-in error.
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
}
