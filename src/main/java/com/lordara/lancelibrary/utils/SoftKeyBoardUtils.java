/*
 * Detects the soft keyboard showing or hiding by watching the height of the window's visible area.
 * The constructor adds a global layout listener to the activity's decor view. On each layout it
 * compares the visible frame height with the last recorded one. The first layout only records the
 * baseline. Later drops or rises of more than 200 pixels are reported as keyBoardShow or
 * keyBoardHide with the difference, and then become the new baseline.
 */
package com.lordara.lancelibrary.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBoardUtils {
    private View rootView;
    /**
     * 0 means no layout has been seen yet. After that it holds the last height that was a baseline
     * or was reported.
     */
    private int rootViewVisibleHeight;
    private Rect r;
    /**
     * May be null. Changes are still tracked without a listener, but nothing is reported.
     */
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }

    public SoftKeyBoardUtils(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        // The listener stays attached to the decor view's tree observer, and nothing here removes
        // it.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                r = new Rect();
                // The visible frame gets smaller when something such as the soft keyboard covers
                // part of the window.
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                LogUtils.d("wang","根视图高度："+visibleHeight);
                // Layout passes that don't change the height are ignored.
                if (rootViewVisibleHeight == visibleHeight){
                    return;
                }

                //第一次布局完成时
                if (rootViewVisibleHeight == 0) {
                    // The first height seen is stored as the baseline and not reported.
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                //布局发生了改变
                //如果当前根视图的可见高度小于上一次的可见高度，
                // 这说明可能有软键盘弹出了
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    // The baseline is updated even when no listener is set, so the next change is
                    // measured from the new height.
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }

                //如果当前可见高度大于以前可见高度，
                // 这说明可能有软键盘退出了
                if (visibleHeight - rootViewVisibleHeight > 200) {
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                    return;

                }
            }
        });
    }
}
