// Stand-in for the com.alipay.sdk payment-account SDK: answers an auth request as if the user agreed.
package com.alipay.sdk.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class AuthTask {

    private Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    /*在子线程调用；授权信息为空时返回失败*/
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (authInfo == null || authInfo.isEmpty()) {
            result.put("resultStatus", "4000");
            result.put("result", "");
            return result;
        }
        result.put("resultStatus", "9000");
        result.put("result", "success=true&result_code=200&auth_code="
                + UUID.randomUUID().toString().replace("-", "") + "&user_id=" + userId());
        return result;
    }

    /*本机固定的用户 id：2088 加 12 位数字，首次生成后保存*/
    private String userId() {
        SharedPreferences sp = activity.getSharedPreferences("standin_sdk_ids", Context.MODE_PRIVATE);
        String id = sp.getString("alipay_user_id", null);
        if (id == null) {
            id = String.format(Locale.US, "2088%012d", (long) (new Random().nextDouble() * 1e12));
            sp.edit().putString("alipay_user_id", id).commit();
        }
        return id;
    }
}
