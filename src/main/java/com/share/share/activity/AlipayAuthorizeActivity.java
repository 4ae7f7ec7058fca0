/*
 * Signs a user in through Alipay authorization, then fetches and stores their profile. Tapping the
 * authorize text requests an auth-info string from the server and hands it to the Alipay SDK on a
 * worker thread. The SDK's result map comes back to the UI thread through handler. On a success
 * status, getUserInfo posts the account ids along with the phone, password and invite code from
 * the launching intent. It then saves the returned member fields to shared preferences, broadcasts
 * a sticky login event and opens the next screen; these steps share state through the activity's
 * fields.
 */
package com.share.share.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lordara.lancelibrary.app.base.BaseActivity;
import com.lordara.lancelibrary.utils.LogUtils;
import com.lordara.lancelibrary.utils.NetWorksUtils;
import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.share.share.R;
import com.share.share.data.Constants;
import com.share.share.model.AliPayParameterModel;
import com.share.share.model.UserInfoModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

public class AlipayAuthorizeActivity extends BaseActivity {
    private ImageView leftBackIv;
    private TextView alipayAuthorizeTv;
    /**
     * Reused for whichever screen getUserInfo opens once the profile reply arrives.
     */
    private Intent intent;

    private String alipayAuthInfo;//从服务器端获得的用于获取授权的url
    /**
     * Filled from the "result" entry of the SDK's map in handler and sent to the server as
     * alipayId, or as an empty string when that entry is absent.
     */
    private String alipayId;//支付宝用户id
    private String wechatId;//微信id
    private String qqId;//qq uid
    /**
     * Only assigned inside getUserInfo, so it is always sent as an empty string.
     */
    private String weiboId;//微博id
    private String phone;//手机号码
    private String pwd;//密码
    private String inviteCode;//邀请码

    /**
     * This and the six fields after it are filled from the /getUserInfo reply, and each is then
     * saved to shared preferences under a key equal to its own field name.
     */
    private UserInfoModel userInfoModel;//用户信息数据
    private String token;//标签
    private String availableBalance;//积分
    private String name;//名字
    private String headPic;//头像
    private String frozenBalance;//冻结积分
    private String recordNum;//信誉
    
    /**
     * Inflates the layout and binds the back arrow and the authorize text that initData and
     * initEvent use.
     */
    @Override
    protected void initView() {
        setCustomContentView(R.layout.alipay_authorize_layout);
        alipayAuthorizeTv = findViewById(R.id.alipay_authorize_tv);
        leftBackIv = findViewById(R.id.leftback_iv);
    }

    /**
     * wechatId, qqId, phone and pwd stay null when the launching screen did not supply them, until
     * getUserInfo replaces them with empty strings.
     */
    @Override
    protected void initData() {
        leftBackIv.setVisibility(View.VISIBLE);
        wechatId = getIntent().getStringExtra("wechatId");
        qqId = getIntent().getStringExtra("qqId");
        phone = getIntent().getStringExtra("phone");
        pwd = getIntent().getStringExtra("pwd");
        inviteCode = getIntent().getStringExtra("inviteCode");

        initEvent();
    }

    private void initEvent() {
        leftBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

        // Each tap starts a fresh server round trip followed by a fresh SDK authorization.
        alipayAuthorizeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getAlipayAuthInfo();
            }
        });
    }

    /**
     * Nothing is sent when netWorkIsOk reports no network. The reply's data field is the auth-info
     * string, which is stored in alipayAuthInfo and passed straight to the SDK.
     */
    private void getAlipayAuthInfo() {
        if(NetWorksUtils.netWorkIsOk(baseContext)) {
            OkHttpUtils.get().url(Constants.BASE_URL + "/getParameterIosOrAndroid").tag(baseContext).build().execute(new StringCallback() {
                @Override
                public void onError(okhttp3.Call call, Exception e, int id) {
                    // Shows the exception message as a toast, and the sign-in flow stops here.
                    toastUtils.show(e.getMessage(), true);
                }

                @Override
                public void onResponse(String response, int id) {
                    if (response != null) {
                        AliPayParameterModel aliPayParameterModel = gson.fromJson(response, AliPayParameterModel.class);
                        alipayAuthInfo =aliPayParameterModel.getData();
                        getAuthResultFromAuthInfo(alipayAuthInfo);
                    } else {
                        LogUtils.d("dev", "数据为空");
                    }
                }
            });
        }
    }

    /**
     * 使用支付宝SDK进行授权，授权结果交给handler处理
     * @param alipay_sdk_auth_info 服务器返回的授权参数
     */
    private void getAuthResultFromAuthInfo(final String alipay_sdk_auth_info) {
        // authV2 blocks until the user finishes in the Alipay screen, so it runs on a new thread,
        // and the result map is posted back as msg.obj for handler to read.
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(AlipayAuthorizeActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(alipay_sdk_auth_info, true);

                Message msg = new Message();
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread thread = new Thread(authRunnable);
        thread.start();
    }

    /**
     * Created on the UI thread with no explicit looper, so handleMessage runs on the main thread,
     * where getUserInfo's reply can start activities.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Map<String, String> map = (Map<String, String>) msg.obj;
            // Stored before the status check, so alipayId holds the result entry even when
            // authorization did not succeed.
            alipayId = map.get("result");
            LogUtils.d("dev", "数据已返回");
            // Only the status string "9000" continues to getUserInfo; any other status ends the
            // flow with just the log line.
            if ("9000".equals(map.get("resultStatus"))) {
                getUserInfo();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Posts the account ids and credentials as one JSON body; the reply decides both what is
     * stored locally and which screen opens next.
     */
    private void getUserInfo() {
        if(NetWorksUtils.netWorkIsOk(baseContext)) {
            // Null fields become empty strings so each key reaches the server with a string value;
            // for example, when no wechatId extra was passed, the body carries "wechatId":"".
            if(alipayId == null) {
                alipayId = "";
            }

            if(wechatId == null) {
                wechatId = "";
            }

            if(qqId == null) {
                qqId = "";
            }

            if(weiboId == null) {
                weiboId = "";
            }

            if(phone == null) {
                phone = "";
            }

            if(pwd == null) {
                pwd = "";
            }

            // Keys follow the server's field names, so inviteCode goes out under "invitationCode".
            Map<String, String> params = new HashMap<>();
            params.put("alipayId", alipayId);
            params.put("wechatId", wechatId);
            params.put("qqId", qqId);
            params.put("weiboId", weiboId);
            params.put("phone", phone);
            params.put("pwd", pwd);
            params.put("invitationCode", inviteCode);
            OkHttpUtils.
                    postString().
                    url(Constants.BASE_URL + "/getUserInfo").
                    content(gson.toJson(params)).
                    mediaType(MediaType.parse("application/json; charset=utf-8")).
                    tag(baseContext).
                    build().
                    execute(new StringCallback() {
                        @Override
                        public void onError(okhttp3.Call call, Exception e, int id) {
                            toastUtils.show(e.getMessage(), true);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Reads every value through getData().getMemberInfo(), so the reply is
                            // expected to carry member info whatever its code.
                            userInfoModel = gson.fromJson(response, UserInfoModel.class);
                            token = userInfoModel.getData().getMemberInfo().getLabel();
                            availableBalance = userInfoModel.getData().getMemberInfo().getAvailableBalance();
                            name = userInfoModel.getData().getMemberInfo().getNickname();
                            headPic = userInfoModel.getData().getMemberInfo().getIcon();
                            frozenBalance = userInfoModel.getData().getMemberInfo().getFrozenBalance();
                            recordNum = userInfoModel.getData().getMemberInfo().getCredit();

                            // Persists the session for other screens; token is the value that
                            // AppDetailH5Activity later sends as its "token" request header.
                            SharedPreferenceUtils.putStringData(baseContext, "token", token);
                            SharedPreferenceUtils.putStringData(baseContext, "availableBalance", availableBalance);
                            SharedPreferenceUtils.putStringData(baseContext, "name", name);
                            SharedPreferenceUtils.putStringData(baseContext, "headPic", headPic);
                            SharedPreferenceUtils.putStringData(baseContext, "frozenBalance", frozenBalance);
                            SharedPreferenceUtils.putStringData(baseContext, "recordNum", recordNum);

                            // Posted as sticky so subscribers that register after this activity
                            // has finished still receive the login event.
                            EventBus.getDefault().postSticky("loginsuccess");
                            // Code 1 opens the label-choosing screen, and any other code opens
                            // MainActivity with "tomy" set to 3; both paths finish this screen.
                            if(userInfoModel.getCode() == 1) {
                                intent = new Intent(baseContext, InfoLabelChoseActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                intent = new Intent(baseContext, MainActivity.class);
                                intent.putExtra("tomy", 3);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();
    }
}
