/*
 * Refresh and load-more states used by the refresh view.
 */
package com.share.share.view.xrefresh;

/**
 * XRefreshView刷新状态
 */
public enum XRefreshViewState {
	STATE_READY, STATE_REFRESHING,
	STATE_NORMAL, STATE_LOADING, STATE_COMPLETE, STATE_FINISHED,
	STATE_RELEASE_TO_LOADMORE
}
