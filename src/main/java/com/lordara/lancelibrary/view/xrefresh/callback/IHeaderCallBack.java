/*
 * Callbacks a refresh header implements; onHeaderMove reports the drag, the onState methods report
 * each stage, and getHeaderHeight gives the height that the drag is measured against.
 */
package com.lordara.lancelibrary.view.xrefresh.callback;

/**
 * 下拉刷新头的回调，XRefreshView通过它驱动头部的各个状态
 */
public interface IHeaderCallBack {

    /*显示上次刷新的时间*/
    void setRefreshTime(long lastRefreshTime);

    /*头部移动，percent为下拉距离与头部高度之比*/
    void onHeaderMove(double percent, int offsetY, int deltaY);

    void hide();

    void show();

    /*正常状态*/
    void onStateNormal();

    /*准备刷新，松手即刷新*/
    void onStateReady();

    /*正在刷新*/
    void onStateRefreshing();

    /*刷新完成*/
    void onStateFinish(boolean success);

    /*头部高度*/
    int getHeaderHeight();
}
