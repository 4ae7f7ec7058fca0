/*
 * Registration screen that collects a phone number, an SMS verification code, a password and an
 * optional invite code. Tapping the get-code button checks the number, stores it in phone, starts
 * a 60-second countdown on the button and calls loadcode, which keeps the server's code in
 * verificationCode. Tapping register runs checkOk and then checkCode. checkCode compares the typed
 * code with verificationCode and posts phone, pwd and the invite code as JSON. The response code
 * then routes to the Alipay authorization screen or to code login. phone, pwd and verificationCode
 * are fields shared between these click handlers and the HTTP callbacks.
 */
package com.share.share.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lordara.lancelibrary.app.base.BaseActivity;
import com.lordara.lancelibrary.utils.NetWorksUtils;
import com.lordara.lancelibrary.utils.StringUtils;
import com.share.share.R;
import com.share.share.data.Constants;
import com.share.share.model.BaseModel;
import com.share.share.model.LoginModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class RegisterActivity extends BaseActivity {
    private EditText accountEt;
    private EditText pwdEt, codeEt, inviteCodeEt;
    private TextView getCodeTv;
    private TextView registTv;
    private ImageView clearIv, seePwdIv;
    /**
     * Starts as the "phone" intent extra and is overwritten with the trimmed input each time a
     * code is requested. Registration sends this stored value, not what the field shows at submit
     * time.
     */
    private String phone;
    private Intent intent;
    private ImageView leftBackIv;
    /**
     * True while the password is shown in plain text; it starts false, so the first tap on the eye
     * icon reveals it.
     */
    private Boolean isSee = false;
    /**
     * Null until a code request succeeds; checkCode refuses to register while it is null or empty.
     */
    private String pwd, verificationCode, inviteCode;
    private GetSendMsgCodeTime getSendMsgCodeTime;
    private Boolean isSended = true;
    private int timeOut;
    private BaseModel baseModel;
    private LoginModel loginModel;

    @Override
    protected void initView() {
        setCustomContentView(R.layout.register_layout);
        accountEt = findViewById(R.id.account_et);
        codeEt = findViewById(R.id.code_et);
        inviteCodeEt = findViewById(R.id.invite_code_et);
        pwdEt = findViewById(R.id.pwd_et);
        getCodeTv = findViewById(R.id.getCode_tv);
        registTv = findViewById(R.id.register_tv);
        leftBackIv = findViewById(R.id.leftback_iv);
        seePwdIv = findViewById(R.id.see_pwd_iv);
        clearIv = findViewById(R.id.clear_iv);
    }

    @Override
    protected void initData() {
        leftBackIv.setVisibility(View.VISIBLE);
        phone = getIntent().getStringExtra("phone");
        // The watcher is attached only later, in initEvent, so setText at 119 does not restyle the
        // button. This block highlights it for any non-empty prefilled number, whatever its
        // length.
        if (phone != null && !phone.equals("")) {
            registTv.setBackgroundResource(R.drawable.main_select_button_bg);
            registTv.setTextColor(getResources().getColor(R.color.white));
        }
        accountEt.setText(phone);
        initEvent();
    }

    private void initEvent() {
        leftBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                RegisterActivity.this.finish();
            }
        });

        accountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    clearIv.setVisibility(View.VISIBLE);
                    // Only the button's look depends on the 11-character length; the register
                    // click itself is gated by checkOk, which uses StringUtils.isMobileNo.
                    if (accountEt.getText().length() == 11) {
                        registTv.setBackgroundResource(R.drawable.main_select_button_bg);
                        registTv.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        registTv.setBackgroundResource(R.drawable.main_unselect_button_bg);
                        registTv.setTextColor(getResources().getColor(R.color.main_text_color));
                    }
                } else {
                    clearIv.setVisibility(View.GONE);
                }
            }
        });
        seePwdIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                    // Masking needs the password variation combined with TYPE_CLASS_TEXT. The
                    // visible-password variation alone shows the characters.
                    if (isSee) {
                        isSee = false;
                        pwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                        seePwdIv.setImageResource(R.mipmap.eye_c);
                    } else {
                        isSee = true;
                        pwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        seePwdIv.setImageResource(R.mipmap.eye_o);
                    }
            }
        });
        clearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Clearing the text fires afterTextChanged with length 0, which hides this clear
                // icon again.
                accountEt.setText(null);
            }
        });
        getCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (StringUtils.isMobileNo(accountEt.getText().toString().trim())) {
                    phone = accountEt.getText().toString().trim();
                    // 60 * 1000 = 60000 ms counted down in 1000 ms steps. The timer starts before
                    // the request is sent, so the button stays locked for the full minute even if
                    // the request fails.
                    getSendMsgCodeTime = new GetSendMsgCodeTime(60 * 1000, 1000);
                    getSendMsgCodeTime.start();
                    loadcode();
                } else {
                    toastUtils.show("请输入正确的手机号码", true);
                }
            }
        });
        registTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (checkOk()) {
                    pwd = pwdEt.getText().toString().trim();
                    checkCode();
                }
            }
        });
    }



    /**
     * 判断注册条件是否并正确
     */
    private boolean checkOk() {
        // The checks run in order and stop at the first failure. With a 4-character password and a
        // bad number, only the short-password toast appears. The length is measured on the
        // untrimmed text.
        if (pwdEt.getText().length() < 6) {
            toastUtils.show("设置的密码过短，请重新输入", true);
            return false;
        } else if (!StringUtils.isMobileNo(accountEt.getText().toString().trim())) {
            toastUtils.show("请输入正确的手机号码", true);
            return false;
        } else if (codeEt.getText().toString().trim().equals("")) {
            toastUtils.show("验证码不能为空", true);
            return false;
        }
        return true;
    }

    /**
     * 检查验证码，正确则进行注册
     */
    private void checkCode() {
        // Registering before any code has been fetched lands in the final else and asks the user
        // to get a code first.
        if (verificationCode != null && !verificationCode.equals("")) {
            inviteCode = inviteCodeEt.getText().toString().trim();
            // The comparison is exact string equality between the stored server code and the
            // trimmed input.
            if (verificationCode.equals(codeEt.getText().toString().trim())) {
                // 将用户信息进行注册
                if (NetWorksUtils.netWorkIsOk(baseContext)) {
                    Map<String, Object> params = new HashMap<>();
                    // invitationCode is sent as an empty string when the field is left blank; type
                    // is always 1 here.
                    params.put("invitationCode", inviteCode);
                    params.put("phone", phone);
                    params.put("pwd", pwd);
                    params.put("type", 1);
                    OkHttpUtils.postString().url(Constants.BASE_URL + "/registerPlus")
                            .content(gson.toJson(params))
                            .mediaType(MediaType.parse("application/json; charset=utf-8"))
                            .tag(baseContext).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toastUtils.show(e.getMessage(), true);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            baseModel = gson.fromJson(response, BaseModel.class);
                            // "0" and "4" both continue to Alipay authorization, and only "4" also
                            // forwards the invite code. "1" sends the user to login. An empty code
                            // reports an invalid invite code. Any other code leaves the screen as
                            // it is.
                            if ("0".equals(baseModel.getCode())) {
                                intent = new Intent(baseContext, AlipayAuthorizeActivity.class);
                                intent.putExtra("phone", phone);
                                intent.putExtra("pwd", pwd);
                                startActivity(intent);
                                finish();
                            } else if ("1".equals(baseModel.getCode())) {
                                toastUtils.show("手机号已注册，请去登录！", true);
                                intent = new Intent(baseContext, CodeLoginActivity.class);
                                startActivity(intent);
                                finish();
                            } else if (baseModel.getCode().equals("4")) {
                                intent = new Intent(baseContext, AlipayAuthorizeActivity.class);
                                intent.putExtra("phone", phone);
                                intent.putExtra("pwd", pwd);
                                intent.putExtra("inviteCode", inviteCode);
                                startActivity(intent);
                                finish();
                            } else if (baseModel.getCode().equals("")) {
                                toastUtils.show("无效邀请码，请重输或不填", true);
                            }
                        }
                    });
                }
            } else {
                toastUtils.show("验证码输入错误", true);
            }
        } else {
            toastUtils.show("请先获取验证码", true);
        }
    }

    /**
     * 根据输入的手机号码调用获取验证码接口
     */
    private void loadcode() {
        // state "1" is sent with every code request from this screen.
        if (NetWorksUtils.netWorkIsOk(baseContext)) {
            OkHttpUtils.get().url(Constants.BASE_URL + "/getVerificationCode")
                    .addParams("phone", phone)
                    .addParams("state", "1")
                    .tag(baseContext).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    toastUtils.show(e.getMessage(), true);
                }

                @Override
                public void onResponse(String response, int id) {
                    loginModel = gson.fromJson(response, LoginModel.class);
                     // The code here is numeric, unlike the string code in the registration
                     // response. 0 stores the code, and 1 and 2 both redirect to login with
                     // different messages. Other values change nothing while the countdown keeps
                     // running.
                     if (loginModel.getCode() == 0) {
                        verificationCode = loginModel.getData().getVerificationCode();
                    } else if (loginModel.getCode() == 1) {
                        toastUtils.show("用户已注册，请登录", true);
                        intent = new Intent(baseContext, CodeLoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (loginModel.getCode() == 2) {
                        toastUtils.show("用户已在网页注册，请登录", true);
                        intent = new Intent(baseContext, CodeLoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls from writing to getCodeTv after the
        // activity is gone. The null check covers a session where no code was ever requested.
        finish();
        if (getSendMsgCodeTime != null) {
            getSendMsgCodeTime.cancel();
        }
        super.onDestroy();
    }

    /**
     * 设置禁用获取验证码按钮，并倒计时
     */
    private class GetSendMsgCodeTime extends CountDownTimer {

        public GetSendMsgCodeTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeTv.setEnabled(true);
            getCodeTv.setText(getString(R.string.getcode_again));
            // Re-enabling the button here is what allows the next code request after the minute
            // runs out.
            isSended = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The cast applies to millisUntilFinished before the integer division, which is
            // harmless for values up to 60000. For example, 59870 ms becomes 59, and the button
            // shows "59s".
            timeOut = (int) millisUntilFinished / 1000;
            if (isSended) {
                // Disabling the button on every tick blocks repeated requests while the countdown
                // runs.
                getCodeTv.setEnabled(false);
                getCodeTv.setText(timeOut + "s");

            } else {
                getCodeTv.setEnabled(true);
                getCodeTv.setText(R.string.getcode_again);
            }
        }
    }
}
