// Stand-in for the com.tencent.tauth sign-in/share SDK: answers sign-in and shares as if the user agreed.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Answers login and both shares at once with ret 0 on the main thread, never calling onError or
 * onCancel; login adds a per-device openid kept in preferences and a fresh random access_token.
 */
public class Tencent {

    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());

    private Tencent(Context context) {
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(context);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
            answer.put("openid", openId());
            answer.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        complete(listener, answer);
        return 0;
    }

    /*回答已直接交给监听器，这里没有结果要处理*/
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        complete(listener, shareAnswer());
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        complete(listener, shareAnswer());
    }

    private JSONObject shareAnswer() {
        JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return answer;
    }

    /*在主线程回调 onComplete*/
    private void complete(final IUiListener listener, final Object answer) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(answer);
            }
        });
    }

    /*本机固定的用户 id，首次生成后保存*/
    private String openId() {
        SharedPreferences sp = context.getSharedPreferences("standin_sdk_ids", Context.MODE_PRIVATE);
        String id = sp.getString("qq_openid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            sp.edit().putString("qq_openid", id).commit();
        }
        return id;
    }
}
