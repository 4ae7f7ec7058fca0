/*
 * Password login screen: the user enters a phone number and a password, and a tap on the login
 * button validates them and posts them to the server. initView binds the views, and initData
 * publishes the instance and wires every listener through initEvent. The click handler copies the
 * trimmed inputs into the phone and pwd fields, which checkOk then reads. The response code
 * decides what happens next: success saves the member data to shared preferences, posts a sticky
 * login event and opens the main screen; other codes show a message, open registration or open
 * AlipayAuthorizeActivity.
 */
package com.share.share.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lordara.lancelibrary.app.base.BaseActivity;
import com.lordara.lancelibrary.utils.NetWorksUtils;
import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.lordara.lancelibrary.utils.StringUtils;
import com.share.share.R;
import com.share.share.data.Constants;
import com.share.share.model.PwdLoginModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

/**
 * 密码登录
 */

public class PwdLoginActivity extends BaseActivity {
    private TextView pwdForggetTv;
    private ImageView leftBackIv;
    private TextView pwdLoginTv;
    private ImageView clearIv;
    private ImageView clear2Iv;
    private EditText pwdEt;
    private EditText accountEt;
    private ImageView seePwdIv;
    /**
     * False means the next tap on the eye icon reveals the password; each tap flips it.
     */
    private Boolean isSee = false;
    private String phone;
    private String pwd;
    private Intent intent;
    /**
     * Static reference that initData sets to the most recently initialised instance of this
     * screen.
     */
    public static PwdLoginActivity instance;
    private PwdLoginModel pwdLoginModel;
    /**
     * Member values copied from a successful response; each is then written to preferences under a
     * key of the same name.
     */
    private String token;
    private String availableBalance;
    private String name;
    private String headPic;
    private String frozenBalance;
    private String recordNum;

    @Override
    protected void initView() {
        setCustomContentView(R.layout.pwdlogin_layout);
        pwdForggetTv = findViewById(R.id.pwd_forgget_tv);
        pwdLoginTv = findViewById(R.id.pwd_login_tv);
        leftBackIv = findViewById(R.id.leftback_iv);
        clearIv = findViewById(R.id.clear_iv);
        clear2Iv = findViewById(R.id.clear2_iv);
        seePwdIv = findViewById(R.id.see_pwd_iv);
        pwdEt = findViewById(R.id.pwd_et);
        accountEt = findViewById(R.id.account_et);
    }

    @Override
    protected void initData() {
        instance = this;
        leftBackIv.setVisibility(View.VISIBLE);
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
        pwdForggetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                intent = new Intent(baseContext, PwdResetActivity.class);
                startActivity(intent);
            }
        });
        accountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The account clear icon shows only while the field has text. INVISIBLE rather
                // than GONE keeps its layout space, so the row does not shift.
                if (s.length() > 0) {
                    clearIv.setVisibility(View.VISIBLE);
                } else {
                    clearIv.setVisibility(View.INVISIBLE);
                }
            }
        });
        pwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The login button's style follows only the password field: any non-empty password
                // gives the selected style, even with an empty account, because checkOk does the
                // real validation on click.
                if (s.length() > 0) {
                    clear2Iv.setVisibility(View.VISIBLE);
                    pwdLoginTv.setBackgroundResource(R.drawable.main_select_button_bg);
                    pwdLoginTv.setTextColor(getResources().getColor(R.color.white));
                } else {
                    clear2Iv.setVisibility(View.INVISIBLE);
                    pwdLoginTv.setBackgroundResource(R.drawable.main_unselect_button_bg);
                    pwdLoginTv.setTextColor(getResources().getColor(R.color.main_text_color));
                }
            }
        });
        seePwdIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Switches between a masked and a visible input type. For example, the first tap
                // (isSee false) sets TYPE_TEXT_VARIATION_VISIBLE_PASSWORD and the eye_o icon; the
                // next tap restores the class-text password variation and eye_c.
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
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // setText(null) fires the account watcher with empty text, which hides this clear
                // icon again.
                accountEt.setText(null);
            }
        });
        clear2Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clearing through the watcher also hides clear2Iv and returns the login button to
                // its unselected style.
                pwdEt.setText(null);
            }
        });
        pwdLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Both inputs are trimmed, so a password with leading or trailing spaces is sent
                // and stored without them. They must be assigned before checkOk, which reads these
                // fields.
                phone = accountEt.getText().toString().trim();
                pwd = pwdEt.getText().toString().trim();
                if (checkOk()) {
                    // When there is no network, nothing is sent and the click has no further
                    // effect here.
                    if (NetWorksUtils.netWorkIsOk(baseContext)) {
                        // The credentials are sent as a JSON object with the keys "username" and
                        // "password" in a POST body to /isTrue.
                        Map<String, String> map = new HashMap<>();
                        map.put("username", phone);
                        map.put("password", pwd);
                        OkHttpUtils.postString()
                                .url(Constants.BASE_URL + "/isTrue")
                                .content(gson.toJson(map))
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
                                        pwdLoginModel = gson.fromJson(response, PwdLoginModel.class);
                                        if (pwdLoginModel.getCode() == 0) {
                                            // The token saved for later requests comes from the
                                            // member info's label field, and the credit value is
                                            // saved under "recordNum".
                                            token = pwdLoginModel.getData().getMemberInfo().getLabel();
                                            availableBalance = pwdLoginModel.getData().getMemberInfo().getAvailableBalance();
                                            name = pwdLoginModel.getData().getMemberInfo().getNickname();
                                            headPic = pwdLoginModel.getData().getMemberInfo().getIcon();
                                            frozenBalance = pwdLoginModel.getData().getMemberInfo().getFrozenBalance();
                                            recordNum = pwdLoginModel.getData().getMemberInfo().getCredit();
                                            SharedPreferenceUtils.putStringData(getBaseContext(), "token", token);
                                            SharedPreferenceUtils.putStringData(getBaseContext(), "availableBalance", availableBalance);
                                            SharedPreferenceUtils.putStringData(getBaseContext(), "name", name);
                                            SharedPreferenceUtils.putStringData(getBaseContext(), "headPic", headPic);
                                            SharedPreferenceUtils.putStringData(getBaseContext(), "frozenBalance", frozenBalance);
                                            SharedPreferenceUtils.putStringData(getBaseContext(), "recordNum", recordNum);
                                            // The event is posted sticky, so a subscriber that
                                            // registers after this point still receives the
                                            // "loginsuccess" string. It is posted before
                                            // MainActivity starts, and this screen is not finished
                                            // here.
                                            EventBus.getDefault().postSticky("loginsuccess");
                                            intent = new Intent(getBaseContext(), MainActivity.class);
                                            intent.putExtra("tomy", 3);
                                            startActivity(intent);
                                        } else if (pwdLoginModel.getCode() == 1) {
                                            toastUtils.show("密码错误", true);
                                        } else if (pwdLoginModel.getCode() == 2) {
                                            // Code 2 opens RegisterActivity and passes the typed
                                            // phone as the "phone" extra.
                                            toastUtils.show("手机号不存在,请先注册", true);
                                            intent = new Intent(baseContext, RegisterActivity.class);
                                            intent.putExtra("phone", phone);
                                            startActivity(intent);
                                        } else if (pwdLoginModel.getCode() == 3) {
                                            // Code 3 passes both the phone and the trimmed
                                            // password to AlipayAuthorizeActivity. Unlike the
                                            // other messages in this callback, this toast passes
                                            // false as its second argument.
                                            toastUtils.show("您是网页注册用户,请先绑定支付宝", false);
                                            intent = new Intent(baseContext, AlipayAuthorizeActivity.class);
                                            intent.putExtra("phone", phone);
                                            intent.putExtra("pwd", pwd);
                                            startActivity(intent);
                                        }
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Checks three things in order, an empty phone, the phone format through
     * StringUtils.isMobileNo, and an empty password, and shows only the first failing message. For
     * example, a blank phone with a blank password reports only the phone prompt. It reads the
     * phone and pwd fields, so callers must assign them first.
     */
    private boolean checkOk() {
        if (TextUtils.isEmpty(phone)) {
            toastUtils.show(getString(R.string.inputphone), true);
            return false;
        } else if (!StringUtils.isMobileNo(phone)) {
            toastUtils.show(getString(R.string.errorphone), true);
            return false;
        } else if (TextUtils.isEmpty(pwd)) {
            toastUtils.show("请输入密码",true);
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();
    }
}
