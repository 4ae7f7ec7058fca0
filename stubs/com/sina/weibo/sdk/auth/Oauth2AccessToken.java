// Stand-in for the com.sina.weibo.sdk sign-in SDK (type only): an access token.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
}
