/*
 * Moves a ScrollView to a given offset, to the bottom, or to the top. Each method posts the scroll
 * to the given Handler rather than scrolling at once, so it runs later on that handler's thread.
 */
package com.lordara.lancelibrary.utils;

import android.os.Handler;
import android.widget.ScrollView;

public class ScrollSmoothUtils {
    public static void scrollSmooth(Handler handler, final ScrollView scrollView, final int scroll) {
        // The scroll happens when the handler runs the task, not during this call.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Scrolls vertically to the pixel offset scroll, keeping the horizontal offset at
                // 0.
                scrollView.smoothScrollTo(0, scroll);
            }
        });
    }
    public static void scrollDown(Handler handler, final ScrollView scrollView){
        handler.post(new Runnable() {
            @Override
            public void run() {
                //一次定位到底部
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }
    public static void scrollUp(Handler handler, final ScrollView scrollView){
        handler.post(new Runnable() {
            @Override
            public void run() {
                //一次定位到顶部
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }
}
