/*
 * Shows short, centered toasts from a caller-supplied layout, colored for error or success, with
 * at most one toast from this instance on screen. show calls hide to cancel the previous toast
 * before building a new one. The layout must contain a TextView with id toast_msg_tv.
 */
package com.lordara.lancelibrary.utils;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lordara.lancelibrary.R;

/**
 * 自定义布局的Toast，布局需含TextView toast_msg_tv
 */
public class ToastUtils {
    private Activity activity;
    private int layoutRes;
    private Toast mToast;

    public ToastUtils(Activity activity, int layoutRes) {
        this.activity = activity;
        this.layoutRes = layoutRes;
    }

    /*flag为true时是错误提示，false时是成功提示*/
    public void show(String msg, boolean flag) {
        hide();
        // Inflated with a null parent, since a toast view has none.
        View view = activity.getLayoutInflater().inflate(layoutRes, null);
        ((TextView) view.findViewById(R.id.toast_msg_tv)).setText(msg);
        view.setBackgroundColor(ContextCompat.getColor(activity, flag ? R.color.toast_error_bg : R.color.toast_success_bg));
        // The Toast itself uses the application context, while inflation and colors use the
        // activity.
        mToast = new Toast(activity.getApplicationContext());
        mToast.setView(view);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    /*取消显示，没有显示时也可调用*/
    public void hide() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }
}
