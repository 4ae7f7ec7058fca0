/*
 * Abstract Runnable that only adds a public isStopLoadMore flag, initially false.
 */
package com.share.share.view.xrefresh;

public abstract class ScrollRunner implements Runnable {
	public boolean isStopLoadMore = false;
}
