package com.lordara.lancelibrary.interfaces;

/**
 * 网络状态变化回调
 */
public interface NetEvent {

    /*netMobile：-1无网络，0移动网络，1 WiFi*/
    void onNetChange(int netMobile);
}
