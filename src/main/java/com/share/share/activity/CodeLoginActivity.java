/*
 * Signs a user in by phone verification code or through QQ or Alipay authorization, and also holds
 * entries for WeChat, Weibo, password login and registration. The phone path runs checkOk, which
 * stores the trimmed number in phone, and then loadcode, whose reply code picks the next screen.
 * The Alipay path chains getAlipayAuthInfo, a background AuthTask, the handler and getUserInfo.
 * The QQ path runs from tencent.login through onActivityResult to BaseUiListener.onComplete. On a
 * login reply, the member fields are copied into the fields token through recordNum and written to
 * shared preferences under fixed keys; a sticky "loginsuccess" event is posted and the next
 * activity opens.
 */
package com.share.share.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lordara.lancelibrary.app.base.BaseActivity;
import com.lordara.lancelibrary.utils.ActivityUtils;
import com.lordara.lancelibrary.utils.LogUtils;
import com.lordara.lancelibrary.utils.NetWorksUtils;
import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.lordara.lancelibrary.utils.StringUtils;
import com.share.share.R;
import com.share.share.data.Constants;
import com.share.share.model.AliPayParameterModel;
import com.share.share.model.BaseModel;
import com.share.share.model.LoginModel;
import com.share.share.model.UserInfoModel;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CodeLoginActivity extends BaseActivity
{
    private EditText accountEt;
    private ImageView leftCloseIv;
    private TextView titleTv;
    private TextView getCodeTv;
    /**
     * Trimmed number captured by checkOk; loadcode and the intents it builds read it, so checkOk
     * must run before loadcode.
     */
    private String phone;
    private LoginModel loginModel;
    /**
     * Code taken from loadcode's server reply and passed to CheckCodeActivity as the
     * "verificationCode" extra.
     */
    private String verificationCode;
    private Intent intent;
    private TextView pwdLoginTv;
    private ImageView clearIv;
    private LinearLayout alipayLl;
    private LinearLayout wechatLl;
    private LinearLayout qqLl;
    private LinearLayout weiboLl;
    private Oauth2AccessToken mAccessToken;
    private SsoHandler mSsoHandler;
    /**
     * Authorization string fetched from the server and handed unchanged to AuthTask.authV2.
     */
    private String alipayAuthInfo;
    /**
     * The "result" entry of the Alipay auth map, set in the handler and sent by getUserInfo as
     * alipayId.
     */
    private String alipaiCallbackResult;
    private UserInfoModel userInfoModel;
    private BaseModel baseModel;
    /**
     * Holds the member label from a server reply and is stored under the preference key "token".
     */
    private String token;
    private String availableBalance;
    private String name;
    private String headPic;
    private String frozenBalance;
    private String recordNum;
    private String account;
    private String pwd;
    /**
     * Points at this activity once initData has run; this class never clears it.
     */
    public static CodeLoginActivity instance;
    private IWXAPI iwxapi;
    private Tencent tencent;
    /**
     * openid parsed from the QQ login reply; sent to the server as qqId and forwarded to
     * AlipayAuthorizeActivity.
     */
    private String qqCallbackResult;

    /**
     * 加载布局视图
     */
    @Override
    protected void initView() {
        setCustomContentView(R.layout.codelogin_layout);
        accountEt =  findViewById(R.id.account_et);
        getCodeTv= findViewById(R.id.getcode_tv);
        titleTv = findViewById(R.id.finish_tv);
        leftCloseIv= findViewById(R.id.leftclose_iv);
        pwdLoginTv= findViewById(R.id.pwd_login_tv);
        clearIv= findViewById(R.id.clear_iv);
        alipayLl= findViewById(R.id.alipay_ll);
        wechatLl= findViewById(R.id.wechat_ll);
        qqLl= findViewById(R.id.qq_ll);
        weiboLl= findViewById(R.id.weibo_ll);
    }

    /**
     * 加载布局数据
     */
    @Override
    protected void initData() {
        instance=this;
        //实例化微信
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // The app id is registered with the WeChat API here so that the sendReq call in the
        // wechat_ll click goes through the same registered client.
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        // QQ SDK client used by the qq_ll click to start login.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
        // The title-bar text shows the register label and acts as the register link; its click is
        // set in initEvent.
        titleTv.setText(R.string.register);
        titleTv.setVisibility(View.VISIBLE);
        leftCloseIv.setVisibility(View.VISIBLE);
        // Listeners are attached only after iwxapi and tencent exist, because the WeChat and QQ
        // clicks use them.
        initEvent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The QQ login screen returns its result here; passing it to the SDK with a fresh
        // BaseUiListener is what reaches onComplete, so without this forwarding the QQ path stops.
        super.onActivityResult(requestCode, resultCode, data);
        //QQ回调
        Tencent.onActivityResultData(requestCode,resultCode,data,
                new BaseUiListener());
    }

    /**
     * 设置事件监听
     */
    private void initEvent()
    {
        leftCloseIv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                // Reports the click to the GrowingIO agent before the normal handling; each click
                // handler in this class starts the same way.
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        accountEt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The clear icon shows for any non-empty text; the send-code button is highlighted
                // once the length is exactly 11 and reset only when the field becomes empty. For
                // example, deleting from 11 digits down to 10 keeps the highlight.
                if(s.length()>0)
                {
                    clearIv.setVisibility(View.VISIBLE);
                    int length = accountEt.getText().length();
                    if(length==11)
                    {
                        getCodeTv.setBackgroundResource(R.drawable.main_select_button_bg);
                        getCodeTv.setTextColor(getResources().getColor(R.color.white));
                    }
                }
                else
                {
                    clearIv.setVisibility(View.INVISIBLE);
                    getCodeTv.setBackgroundResource(R.drawable.main_unselect_button_bg);
                    getCodeTv.setTextColor(getResources().getColor(R.color.main_text_color));
                }
            }
        });
        clearIv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                // Emptying the field triggers afterTextChanged again, which hides this icon and
                // resets the button.
                accountEt.setText(null);
            }
        });
        titleTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                // Opens registration with an empty phone extra; loadcode's code-0 branch instead
                // passes the entered number.
                intent = new Intent(baseContext,RegisterActivity.class);
                intent.putExtra("phone","");
                startActivity(intent);
            }
        });
        getCodeTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                // checkOk fills phone as a side effect and loadcode reads it, so this order must
                // stay.
                if(checkOk())
                {
                    loadcode();
                }

            }
        });
        pwdLoginTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                // Asks ActivityUtils to finish the PwdLoginActivity recorded in its static
                // instance before starting a new one.
                ActivityUtils.finishActivity(PwdLoginActivity.instance);
                intent = new Intent(baseContext,PwdLoginActivity.class);
                startActivity(intent);
            }
        });
        wechatLl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                // Builds an authorization request with user-info scope and a fixed state value,
                // sent through the registered WeChat API.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_wechatlogin";
                iwxapi.sendReq(req);
            }
        });
        alipayLl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getAlipayAuthInfo();
            }
        });
        qqLl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Starts QQ login with scope "all"; the outcome comes back through
                // onActivityResult to BaseUiListener.
                tencent.login(CodeLoginActivity.this,"all",new BaseUiListener());
            }
        });
        weiboLl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only shows a notice; no Weibo authorization is started from here.
                toastUtils.show("即将开放，敬请期待！",true);
            }
        });
    }


    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // The body becomes JSON like {"alipayId": <result>}, where the value is the result string
        // saved by the handler.
        Map<String,Object> params=new HashMap<>();
        params.put("alipayId",alipaiCallbackResult);

        // Without network this method sends nothing and returns.
        if(NetWorksUtils.netWorkIsOk(baseContext))
        {

            OkHttpUtils.postString().url(Constants.BASE_URL + "/getUserInfo")
                    .content(gson.toJson(params))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .tag(baseContext)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toastUtils.show(e.getMessage(), true);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The member fields are read and stored before the reply code is
                            // checked, so every reply is written to preferences whatever its code.
                            userInfoModel = gson.fromJson(response, UserInfoModel.class);
                            token = userInfoModel.getData().getMemberInfo().getLabel();
                            availableBalance = userInfoModel.getData().getMemberInfo().getAvailableBalance();
                            name = userInfoModel.getData().getMemberInfo().getNickname();
                            headPic = userInfoModel.getData().getMemberInfo().getIcon();
                            frozenBalance = userInfoModel.getData().getMemberInfo().getFrozenBalance();
                            recordNum = userInfoModel.getData().getMemberInfo().getCredit();
                            SharedPreferenceUtils.putStringData(baseContext, "token", token);
                            SharedPreferenceUtils.putStringData(baseContext, "availableBalance", availableBalance);
                            SharedPreferenceUtils.putStringData(baseContext, "name", name);
                            SharedPreferenceUtils.putStringData(baseContext, "headPic", headPic);
                            SharedPreferenceUtils.putStringData(baseContext, "frozenBalance", frozenBalance);
                            SharedPreferenceUtils.putStringData(baseContext, "recordNum", recordNum);
                            // Posted as sticky, so subscribers that register after this call still
                            // receive the event.
                            EventBus.getDefault().postSticky("loginsuccess");
                            // Code 1 opens label selection; any other code opens MainActivity with
                            // tomy set to 3. Both branches close this screen.
                            if (userInfoModel.getCode() == 1) {
                                intent = new Intent(baseContext, InfoLabelChoseActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                intent = new Intent(baseContext, MainActivity.class);
                                intent.putExtra("tomy",3);
                                startActivity(intent);
                                finish();
                            }
                        }

                    });
        }
    }

    /**
     * 获取支付宝授权认证信息
     */
    private void getAlipayAuthInfo() {
        if(NetWorksUtils.netWorkIsOk(baseContext))
        {
            OkHttpUtils.get().url(Constants.BASE_URL + "/getParameterIosOrAndroid")
                    .tag(baseContext)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toastUtils.show(e.getMessage(), true);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Only a null body is caught here; any non-null string is parsed as
                            // AliPayParameterModel.
                            if(response!=null)
                            {
                                AliPayParameterModel aliPayParameterModel = gson.fromJson(response, AliPayParameterModel.class);

                                // getData supplies the auth string; the auth starts on its own
                                // thread, so the log line after it runs right away.
                                alipayAuthInfo = aliPayParameterModel.getData();
                                // 启动线程，调用出授权，获取结果
                                getAuthResultFromAuthInfo(alipayAuthInfo);
                                LogUtils.d("devlog","alipayAuthInfo"+alipayAuthInfo);
                            }
                            else
                            {
                                LogUtils.d("devlog","数据为空");
                            }
                        }
                    });
        }
    }

    /**
     * 调起支付宝授权，获取授权结果
     * @param alipay_sdk_auth_info 服务端返回的授权信息
     */
    private void getAuthResultFromAuthInfo(final String alipay_sdk_auth_info) {
        // authV2 blocks until the user finishes or leaves the Alipay authorization, so it must run
        // off the main thread; the result map is then handed to the handler.
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(CodeLoginActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(alipay_sdk_auth_info, true);

                // Sending the map through the handler moves getUserInfo and its screen changes
                // back onto the main thread.
                Message msg = new Message();
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 在子线程中调用授权
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * 支付宝授权结果回调
     */
    private Handler handler = new Handler() {

        // The handler is created by the no-argument constructor while the activity is constructed
        // on the main thread, so it is bound to the main looper.
        @Override
        public void handleMessage(Message msg) {
            Map<String, String> map = (Map<String, String>) msg.obj;
            // result is saved whatever the status; only a resultStatus equal to the string "9000"
            // goes on to getUserInfo, and any other status ends the flow with nothing shown.
            alipaiCallbackResult = map.get("result");
            LogUtils.d("devlog","支付宝返回数据");
            if ("9000".equals(map.get("resultStatus"))) {
                getUserInfo();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 网络请求获取验证码
     */
    private void loadcode()
    {
        // Without network this method sends nothing and returns.
        if(NetWorksUtils.netWorkIsOk(baseContext))
        {
            OkHttpUtils.get().url(Constants.BASE_URL + "/getVerificationCode")
                    .addParams("phone",phone)
                    .addParams("state","0")
                    .tag(baseContext)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toastUtils.show(e.getMessage(),true);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            loginModel = gson.fromJson(response, LoginModel.class);
                            // Read before the branch so that codes 1 and 2 can pass it on.
                            verificationCode = loginModel.getData().getVerificationCode();
                            // The reply code picks the route. Code 0 opens registration with the
                            // phone and closes this screen. Codes 1 and 2 open CheckCodeActivity
                            // with phone and code, isH5User being "" for 1 and "true" for 2, and
                            // leave this screen open. Any other code does nothing.
                            if(loginModel.getCode()==0)
                            {
                                intent = new Intent(baseContext,RegisterActivity.class);
                                intent.putExtra("phone",phone);
                                startActivity(intent);
                                finish();
                            }
                            else if(loginModel.getCode()==1)
                            {
                                intent = new Intent(baseContext,CheckCodeActivity.class);
                                intent.putExtra("phone",phone);
                                intent.putExtra("verificationCode",verificationCode);
                                intent.putExtra("isH5User","");
                                startActivity(intent);
                            }
                            else if(loginModel.getCode()==2)
                            {
                                intent = new Intent(baseContext,CheckCodeActivity.class);
                                intent.putExtra("phone",phone);
                                intent.putExtra("verificationCode",verificationCode);
                                intent.putExtra("isH5User","true");
                                startActivity(intent);
                            }

                        }
                    });
        }
    }

    /**
     * 检查手机号是否有效
     */
    private boolean checkOk() {
        // Surrounding spaces are trimmed first, so " 13800000000 " is checked as 13800000000; the
        // trimmed value stays in phone for loadcode.
        phone = accountEt.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            toastUtils.show(getString(R.string.inputphone), true);
            return false;
        }
        // Format is judged by StringUtils.isMobileNo; empty input was already rejected above with
        // its own message.
        if(!StringUtils.isMobileNo(phone)){
            toastUtils.show(getString(R.string.errorphone),true);
            return false;
        }
        return true;
    }

    /**
     * Receives the QQ login result forwarded from onActivityResult; onError and onCancel do
     * nothing.
     */
    private class BaseUiListener implements IUiListener
    {

        @Override
        public void onComplete(Object o)
        {
            LogUtils.d("devlog","QQ回调数据");
            try
            {
                // Only openid is read from the reply; on a JSONException the trace is printed and
                // qqCallbackResult keeps its previous value.
                JSONObject jsonObject = new JSONObject(o.toString());
                qqCallbackResult = jsonObject.getString("openid");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            // Without network the server lookup is skipped.
            if(NetWorksUtils.netWorkIsOk(baseContext))
            {
                OkHttpUtils.get().url(Constants.BASE_URL + "/getQQOpenId")
                        .addParams("qqId", qqCallbackResult)
                        .tag(baseContext)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                toastUtils.show(e.getMessage(), true);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                userInfoModel = gson.fromJson(response, UserInfoModel.class);
                                // Code 1 stores the member fields, posts the sticky login event
                                // and opens MainActivity with tomy 3. Code 0 opens
                                // AlipayAuthorizeActivity carrying qqId. Both close this screen;
                                // other codes leave it as is.
                                if(userInfoModel.getCode()==1)
                                {
                                    token = userInfoModel.getData().getMemberInfo().getLabel();
                                    availableBalance = userInfoModel.getData().getMemberInfo().getAvailableBalance();
                                    name = userInfoModel.getData().getMemberInfo().getNickname();
                                    headPic = userInfoModel.getData().getMemberInfo().getIcon();
                                    frozenBalance = userInfoModel.getData().getMemberInfo().getFrozenBalance();
                                    recordNum = userInfoModel.getData().getMemberInfo().getCredit();
                                    SharedPreferenceUtils.putStringData(getBaseContext(), "token", token);
                                    SharedPreferenceUtils.putStringData(getBaseContext(), "availableBalance", availableBalance);
                                    SharedPreferenceUtils.putStringData(getBaseContext(), "name", name);
                                    SharedPreferenceUtils.putStringData(getBaseContext(), "headPic", headPic);
                                    SharedPreferenceUtils.putStringData(getBaseContext(), "frozenBalance", frozenBalance);
                                    SharedPreferenceUtils.putStringData(getBaseContext(), "recordNum", recordNum);

                                    EventBus.getDefault().postSticky("loginsuccess");

                                    intent = new Intent(getBaseContext(), MainActivity.class);
                                    intent.putExtra("tomy", 3);
                                    startActivity(intent);
                                    finish();
                                }
                                else if(userInfoModel.getCode()==0)
                                {
                                    intent = new Intent(baseContext,AlipayAuthorizeActivity.class);
                                    intent.putExtra("qqId",qqCallbackResult);
                                    startActivity(intent);
                                    finish();
                                }

                            }

                        });
            }
        }

        @Override
        public void onError(UiError uiError)
        {

        }

        @Override
        public void onCancel()
        {

        }
    }

    @Override
    protected void onDestroy()
    {
        // finish runs while the activity is already being destroyed, before the superclass
        // teardown.
        finish();
        super.onDestroy();
    }

    /**
     * 微博认证授权回调类。
     */
    private class SelfWbAuthListener implements WbAuthListener {
        /**
         * Only logs that a token arrived; the token is neither stored nor used.
         */
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            LogUtils.d("devlog","token received");

        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {

        }

        @Override
        public void cancel() {
        }
    }
}
