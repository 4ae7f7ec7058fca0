// Stand-in for a speech service: told when an engine has started.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
