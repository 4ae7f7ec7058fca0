/*
 * Places a colored view over the status-bar area of an activity's decor view, sized from the
 * system status_bar_height dimension. The view is tagged, so a second manager for the same
 * activity finds and reuses it instead of stacking another. A newly created view stays hidden
 * until setStatusBarTintEnabled(true).
 */
package com.lordara.lancelibrary.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏下，在状态栏位置放一个着色的View（重复创建时复用）
 */
public class SystemBarTintManager {
    private static final String TINT_TAG = "status_bar_tint";
    private View statusBarTintView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Height falls back to 0 when the system dimension is not found.
        int height = id > 0 ? res.getDimensionPixelSize(id) : 0;
        // A reused view keeps its existing size, visibility and color.
        statusBarTintView = decorView.findViewWithTag(TINT_TAG);
        if (statusBarTintView != null) {
            return;
        }
        statusBarTintView = new View(activity);
        statusBarTintView.setTag(TINT_TAG);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // TOP gravity pins the view to the top of the decor view, which lays out its children as a
        // FrameLayout.
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        statusBarTintView.setVisibility(View.GONE);
        decorView.addView(statusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /*colorRes为颜色资源id*/
    public void setStatusBarTintResource(int colorRes) {
        statusBarTintView.setBackgroundColor(ContextCompat.getColor(statusBarTintView.getContext(), colorRes));
    }
}
