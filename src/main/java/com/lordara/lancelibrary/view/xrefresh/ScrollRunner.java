/*
 * Base Runnable that carries a public flag for stopping load-more.
 */
package com.lordara.lancelibrary.view.xrefresh;

public abstract class ScrollRunner implements Runnable {
    public boolean isStopLoadMore = false;
}
