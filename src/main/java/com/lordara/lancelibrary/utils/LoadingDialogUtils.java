package com.lordara.lancelibrary.utils;

import android.content.Context;
import android.content.ContextWrapper;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lordara.lancelibrary.R;
import com.lordara.lancelibrary.view.LoadDialog;

public class LoadingDialogUtils {
    public static volatile LoadDialog loadDialog; //静态实例
    //获取单例dialog，保证全局只有一个dialog
    private static LoadDialog getSingleDialog(Context context) {
        if (loadDialog == null) {
            synchronized (LoadingDialogUtils.class) {
                if (loadDialog == null) {
                    // The dialog keeps the context passed. Later calls with the same context reuse
                    // it until dismissDialog clears it; showDialog drops it for another context.
                    loadDialog = new LoadDialog(context,R.style.CustomProgressDialog, context.getString(R.string.progressing_waiting));
                }
            }
        }
        return loadDialog;
    }

    //使dialog消失
    public static void dismissDialog(){
        if (loadDialog!=null){
            loadDialog.dismiss();
            // Clearing the field makes the next showDialog build a fresh dialog.
            loadDialog = null;
        }
    }

    //显示dialog
    public static void showDialog(Context context){
        // A dialog built for another context (e.g. an activity since finished) is not shown again:
        // it is dismissed while its window is still attached, and a new one is built.
        if (loadDialog != null && ((ContextWrapper) loadDialog.getContext()).getBaseContext() != context) {
            if (loadDialog.getWindow().getDecorView().isAttachedToWindow()) {
                loadDialog.dismiss();
            }
            loadDialog = null;
        }
        loadDialog = getSingleDialog(context);
        loadDialog.show();
        VdsAgent.showDialog(loadDialog);
    }
}
