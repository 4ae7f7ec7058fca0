/*
 * Builds the sheet content for SweetSheet: a FrameLayout with a white-by-default background around
 * an optional custom view. Setters return this for chaining, and SweetSheet.show calls createSheet
 * each time it opens.
 */
package com.lordara.lancelibrary.sweetsheet.sweetpick;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * SweetSheet的内容：自定义View加底色（拖动与动画类型在这里不起作用）
 */
public class CustomDelegate {
    private int color = Color.WHITE;
    private View customView;

    public enum AnimationType {
        Custom
    }

    public CustomDelegate(boolean dragEnable, AnimationType animationType) {
    }

    public CustomDelegate setSweetSheetColor(int color) {
        this.color = color;
        return this;
    }

    public CustomDelegate setCustomView(View customView) {
        this.customView = customView;
        return this;
    }

    /*生成面板视图，点击面板本身不会关闭*/
    View createSheet(Context context) {
        FrameLayout sheet = new FrameLayout(context);
        sheet.setBackgroundColor(color);
        // The panel is clickable, so taps on it are consumed here and never reach the backdrop
        // beneath, which would dismiss the sheet.
        sheet.setClickable(true);
        if (customView != null) {
            // A view can have only one parent, so the custom view is detached from the previous
            // sheet before being reused on each show.
            if (customView.getParent() != null) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            sheet.addView(customView);
        }
        return sheet;
    }
}
