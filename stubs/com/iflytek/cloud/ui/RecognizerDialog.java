// Stand-in for a speech service: a dictation dialog that reports a successful start (posted after construction) and recognises nothing.
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;

public class RecognizerDialog {

    public RecognizerDialog(Context context, final InitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
    }

    public void setParameter(String key, String value) {
    }

    public void dismiss() {
    }

    public void destroy() {
    }
}
