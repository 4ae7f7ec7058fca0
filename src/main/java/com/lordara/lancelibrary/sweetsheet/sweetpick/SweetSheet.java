/*
 * Shows a bottom-anchored panel inside a RelativeLayout. show adds a full-size translucent
 * backdrop and then the delegate's sheet aligned to the bottom, and dismiss removes both. The
 * backdrop field doubles as the shown flag, so repeated show calls do nothing until dismiss.
 * setDelegate must be called before show or nothing appears.
 */
package com.lordara.lancelibrary.sweetsheet.sweetpick;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 底部弹出面板，加在parent里，下面铺一层半透明背景，点背景或dismiss()关闭
 */
public class SweetSheet {
    private RelativeLayout parent;
    private CustomDelegate delegate;
    private View backdrop;
    private View sheet;

    public SweetSheet(RelativeLayout parent) {
        this.parent = parent;
    }

    public void setDelegate(CustomDelegate delegate) {
        this.delegate = delegate;
    }

    public void show() {
        if (backdrop != null || delegate == null) {
            return;
        }
        backdrop = new View(parent.getContext());
        // 0x80000000 is black at half alpha.
        backdrop.setBackgroundColor(0x80000000);
        backdrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The backdrop is added before the sheet, so the sheet is drawn above it and gets touches
        // first.
        parent.addView(backdrop, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sheet = delegate.createSheet(parent.getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parent.addView(sheet, params);
    }

    public void dismiss() {
        if (backdrop != null) {
            parent.removeView(backdrop);
            // Both views are removed and both references cleared together, keeping the pair in
            // step for the next show.
            parent.removeView(sheet);
            backdrop = null;
            sheet = null;
        }
    }
}
