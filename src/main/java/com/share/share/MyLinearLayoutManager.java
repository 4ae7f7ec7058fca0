/*
 * LinearLayoutManager whose vertical scrolling can be switched off and on again at runtime.
 */
package com.share.share;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 可禁止竖直滑动的LinearLayoutManager（列表放在外层滚动容器里时用）
 */
public class MyLinearLayoutManager extends LinearLayoutManager {
    /**
     * Starts true, so the manager scrolls like a plain LinearLayoutManager until
     * setScrollEnabled(false) is called.
     */
    private boolean isScrollEnabled = true;

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both checks must pass; the superclass check is false for horizontal orientation even
        // when the flag is true.
        return isScrollEnabled && super.canScrollVertically();
    }
}
