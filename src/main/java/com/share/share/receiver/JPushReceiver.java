/*
 * Handles broadcasts from the JPush SDK by comparing the intent action against the SDK's action
 * constants in turn. Registration-ID, custom-message and notification-received actions are only
 * logged. A notification-opened action launches MainActivity, and any other action is logged as
 * unhandled.
 */
package com.share.share.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.share.share.activity.MainActivity;

/**
 * description: 极光推送消息接收器
 */

public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs before any branch, so this call is made for every intent received.
        VdsAgent.onBroadcastReceiver(this, context, intent);
        Bundle bundle = intent.getExtras();
        Log.i("RecogService", "onReceive - " + intent.getAction());
        // The constant is the receiver of equals, so a null action matches no branch and reaches
        // the final else instead of throwing.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            //获取RegistrationId
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.i("RecogService", "[MyReceiver] 接收Registration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) { //自定义消息
            Log.i("RecogService", "收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {//通知
            Log.i("RecogService", "收到了通知");
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {//通知打开
            Log.i("RecogService", "用户点击打开了通知");
            //在这里可以自己写代码去定义用户点击后的行为
            Intent intent1 = new Intent(context, MainActivity.class);
            // A broadcast receiver's context is not an activity, and Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        } else {
            Log.i("RecogService", "Unhandled intent - " + intent.getAction());
        }
    }
}
