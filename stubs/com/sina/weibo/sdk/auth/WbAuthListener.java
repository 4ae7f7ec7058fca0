// Stand-in for the com.sina.weibo.sdk sign-in SDK (type only): receives a sign-in answer.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void onFailure(WbConnectErrorMessage errorMessage);

    void cancel();
}
