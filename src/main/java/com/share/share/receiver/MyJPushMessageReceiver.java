/*
 * Receives the results of JPush tag, tag-check and alias operations and logs them. Each callback
 * calls the superclass method first and then logs what it reads. Tag operations log alias, tags,
 * error code and sequence, while the other two log only the error code.
 */
package com.share.share.receiver;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.lordara.lancelibrary.utils.LogUtils;

public class MyJPushMessageReceiver extends JPushMessageReceiver
{
    private static final String TAG = "MyJPushMessageReceiver";
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
        // Tag results go through LogUtils at debug level, while the other two callbacks write to
        // Log.e directly, so they appear at different log levels.
        LogUtils.d("------TAG","onTagOperatorResult查询得到的别名: " + jPushMessage.getAlias());
        LogUtils.d("------TAG","onTagOperatorResult查询得到的标签: " + jPushMessage.getTags());
        LogUtils.d("------TAG","onTagOperatorResult错误码0为成功: " + jPushMessage.getErrorCode());
        LogUtils.d("------TAG","onTagOperatorResult传入的标示: " + jPushMessage.getSequence());
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
        Log.e("------TAG","onCheckTagOperatorResult错误码0为成功: " + jPushMessage.getErrorCode());
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        Log.e("------ALIAS","onAliasOperatorResult错误码0为成功: " + jPushMessage.getErrorCode());
    }


}
