/*
 * Verifies an SMS code for a phone number passed in through Intent extras, then logs the user in.
 * initData reads the "phone" and "isH5User" extras, shows the formatted number and starts a
 * one-minute countdown that keeps the resend label disabled; initEvent then wires the handlers.
 * The check button compares the typed code with a code held in the activity, taken from the
 * "verificationCode" extra unless loadcode has already stored a fetched one. On a match,
 * web-registered users go to Alipay binding; everyone else goes through /phoneLogin, which stores
 * member fields in shared preferences, posts a sticky "loginsuccess" event and opens MainActivity.
 */
package com.share.share.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordara.lancelibrary.app.base.BaseActivity;
import com.lordara.lancelibrary.utils.NetWorksUtils;
import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.lordara.lancelibrary.utils.StringUtils;
import com.share.share.R;
import com.share.share.data.Constants;
import com.share.share.model.LoginModel;
import com.share.share.model.UserInfoModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CheckCodeActivity extends BaseActivity {
    /**
     * 返回按钮
     */
    private ImageView leftCloseIv;
    private TextView checkTv;
    private TextView phoneTv;
    private EditText codeEt;
    /**
     * Expected code; stays null until loadcode's response arrives or the first check click copies
     * it from the Intent.
     */
    private String verificationCode;
    private TextView errorCodeTv;
    private TextView getCodeTv;
    private GetSendMsgCodeTime getSendMsgCodeTime;
    /**
     * Starts true and becomes false only in onFinish; onTick shows the remaining seconds only
     * while it is true.
     */
    private Boolean isSend = true;
    /**
     * Whole seconds left, recomputed on every tick.
     */
    private int timeOut;
    private Intent intent;
    private String token;
    private String availableBalance;
    private String name;
    private String headPic;
    private String recordNum;
    private UserInfoModel userInfoModel;
    private String frozenBalance;
    private String intentPhone;
    private LoginModel loginModel;
    /**
     * String flag from the Intent; only the exact value "true" routes to Alipay binding.
     */
    private String isH5User;

    @Override
    protected void initView() {
        setCustomContentView(R.layout.getcode_layout);
        checkTv = findViewById(R.id.check_tv);
        phoneTv = findViewById(R.id.phone_tv);
        errorCodeTv = findViewById(R.id.errorcode_tv);
        codeEt = findViewById(R.id.code_et);
        leftCloseIv = findViewById(R.id.leftclose_iv);
        getCodeTv = findViewById(R.id.getcode_tv);

    }

    @Override
    protected void initData() {
        leftCloseIv.setVisibility(View.VISIBLE);
        intentPhone = getIntent().getStringExtra("phone");
        isH5User = getIntent().getStringExtra("isH5User");
        if (!TextUtils.isEmpty(intentPhone)) {
            phoneTv.setText(StringUtils.formatPhoneNumber(intentPhone));
        }
        // 60,000 ms in total with 1,000 ms ticks, so the label counts down in whole seconds and
        // onFinish re-enables it after about a minute.
        getSendMsgCodeTime = new GetSendMsgCodeTime(60 * 1000, 1000);
        getSendMsgCodeTime.start();
        // Listeners are attached only after intentPhone and isH5User are read, because the click
        // handlers use both.
        initEvent();
    }


    private void initEvent() {
        leftCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The active style applies only at exactly six characters; 5 or 7 characters both
                // fall back to the unselected style. The click handler does not read this styling
                // and compares whatever text is entered.
                if (s.length() > 0 && codeEt.getText().length() == 6) {
                    checkTv.setBackgroundResource(R.drawable.main_select_button_bg);
                    checkTv.setTextColor(getResources().getColor(R.color.white));
                } else {
                    checkTv.setBackgroundResource(R.drawable.main_unselect_button_bg);
                    checkTv.setTextColor(getResources().getColor(R.color.main_text_color));
                }
            }
        });
        checkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // a code fetched again by loadcode() takes precedence over the one passed in
                if (verificationCode == null) {
                    verificationCode = getIntent().getStringExtra("verificationCode");
                }
                // The check is local, against the trimmed input; on a mismatch the error label is
                // shown, and nothing in this class hides it again.
                if(verificationCode.equals(codeEt.getText().toString().trim())) {
                    // This branch makes no network call and leaves this activity open beneath the
                    // Alipay screen.
                    if (isH5User.equals("true")) {
                        toastUtils.show("您是网页注册用户,请先绑定支付宝", false);
                        intent = new Intent(baseContext, AlipayAuthorizeActivity.class);
                        intent.putExtra("phone", intentPhone);
                        startActivity(intent);
                    } else {
                        // With no network, the click does nothing visible.
                        if (NetWorksUtils.netWorkIsOk(baseContext)) {
                            OkHttpUtils.get().url(Constants.BASE_URL + "/phoneLogin")
                                    .addParams("phone", intentPhone)
                                    .tag(baseContext)
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int i) {
                                            toastUtils.show(e.getMessage(), true);
                                        }

                                        @Override
                                        public void onResponse(String s, int i) {
                                            // The token saved below comes from the member info's
                                            // label field, and recordNum from its credit field.
                                            userInfoModel = gson.fromJson(s, UserInfoModel.class);
                                            token = userInfoModel.getData().getMemberInfo().getLabel();
                                            availableBalance = userInfoModel.getData().getMemberInfo().getAvailableBalance();
                                            name = userInfoModel.getData().getMemberInfo().getNickname();
                                            headPic = userInfoModel.getData().getMemberInfo().getIcon();
                                            frozenBalance = userInfoModel.getData().getMemberInfo().getFrozenBalance();
                                            recordNum = userInfoModel.getData().getMemberInfo().getCredit();
                                            // All six values are written before the sticky event
                                            // is posted, so a subscriber reacting to it can read
                                            // them; EventBus also delivers a sticky event to
                                            // subscribers that register after it was posted.
                                            SharedPreferenceUtils.putStringData(baseContext, "token", token);
                                            SharedPreferenceUtils.putStringData(baseContext, "availableBalance", availableBalance);
                                            SharedPreferenceUtils.putStringData(baseContext, "name", name);
                                            SharedPreferenceUtils.putStringData(baseContext, "headPic", headPic);
                                            SharedPreferenceUtils.putStringData(baseContext, "frozenBalance", frozenBalance);
                                            SharedPreferenceUtils.putStringData(baseContext, "recordNum", recordNum);
                                            EventBus.getDefault().postSticky("loginsuccess");
                                            toastUtils.show( "登陆成功", false);
                                            intent = new Intent(baseContext, MainActivity.class);
                                            intent.putExtra("tomy", 3);
                                            startActivity(intent);
                                            // Finishing here keeps the back button from returning
                                            // to the code screen after login.
                                            finish();
                                        }
                                    });
                        }
                    }
                }else{
                    errorCodeTv.setVisibility(View.VISIBLE);
                }
            }
        });
        getCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests a fresh code for the same phone; the countdown timer is not restarted
                // by this.
                loadcode();
            }
        });
    }

    private void loadcode() {
        // Without a network connection no request is sent and verificationCode keeps its current
        // value.
        if (NetWorksUtils.netWorkIsOk(baseContext)) {
            OkHttpUtils.get().url(Constants.BASE_URL + "/getVerificationCode")
                    .addParams("phone", intentPhone)
                    .addParams("state", "0")
                    .tag(baseContext)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            toastUtils.show(e.getMessage(), true);
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            loginModel = gson.fromJson(s, LoginModel.class);
                            // Overwrites the expected code, so every later check click compares
                            // against this fetched value instead of the Intent extra.
                            verificationCode = loginModel.getData().getVerificationCode();
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        finish();
        // Stops further ticks, so the timer no longer updates getCodeTv after the activity is
        // destroyed.
        getSendMsgCodeTime.cancel();
        super.onDestroy();
    }

    /**
     * 重新发送验证码倒计时时间
     */
    private class GetSendMsgCodeTime extends CountDownTimer {

        public GetSendMsgCodeTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the label and sets isSend to false, so any later tick takes the resend
            // branch.
            getCodeTv.setEnabled(true);
            getCodeTv.setText(getString(R.string.getcode_again));
            isSend = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The cast binds before the division; 59,400 ms becomes 59,400 as an int, and integer
            // division gives 59.
            timeOut = (int) millisUntilFinished / 1000;
            if (isSend) {
                getCodeTv.setEnabled(false);
                // Shows the count as a bare number followed by "s", for example "59s".
                getCodeTv.setText(timeOut+"s");
            } else {
                // Reached only after onFinish has set isSend to false, and restores the resend
                // text.
                getCodeTv.setEnabled(true);
                getCodeTv.setText(R.string.getcode_again);
            }
        }
    }


}
