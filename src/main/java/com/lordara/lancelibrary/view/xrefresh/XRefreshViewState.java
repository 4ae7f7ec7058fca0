package com.lordara.lancelibrary.view.xrefresh;

/**
 * <li>下拉刷新状态信息</li>
 *
 */
public enum  XRefreshViewState {

    //准备刷新
    STATE_READY,
    //刷新中
    STATE_REFRESHING,
    //初始状态
    STATE_NORMAL,
    //加载更多中
    STATE_LOADING,
    //加载更多完成
    STATE_COMPLETE,
    //刷新完成
    STATE_FINISHED,
    //准备加载更多
    STATE_RELEASE_TO_LOADMORE;
}
