/*
 * Loading dialog that shows a message and spins two wheel views with one rotation animation; the
 * views are set up when the dialog is first created.
 */
package com.lordara.lancelibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.lordara.lancelibrary.R;

/**
 * 加载中弹框：转动的轮子加提示文字
 */
public class LoadDialog extends Dialog {
    private String message;

    public LoadDialog(Context context, int themeResId, String message) {
        super(context, themeResId);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_ycl_dialog);
        // Touches outside are ignored; the back key can still cancel, because cancelable is left
        // at its default.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.waiting_dialog_textview)).setText(message);
        // One Animation object drives both wheels, so they turn in step.
        Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.car_progress_animation);
        findViewById(R.id.ycl_wheel1).startAnimation(rotate);
        findViewById(R.id.ycl_wheel2).startAnimation(rotate);
    }
}
