/*
 * Password reset screen with a phone field, a button for getting a code and a new-password field.
 * initView binds the views, and initData shows the back arrow and wires the listeners in
 * initEvent. Text watchers keep the two clear icons and the finish button's style in step with the
 * inputs. The eye icon toggles password visibility, and the code button checks the phone number's
 * format.
 */
package com.share.share.activity;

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
import com.lordara.lancelibrary.utils.StringUtils;
import com.share.share.R;

/**
 * 重新设置密码界面
 */

public class PwdResetActivity extends BaseActivity {
    private ImageView leftBackIv;
    private EditText accountEt;
    private EditText pwdEt;
    private ImageView clearIv;
    private ImageView clear2Iv;
    private TextView finishTv;
    private TextView getCodeTv;
    private ImageView seePwdIv;
    /**
     * True while the password is shown in plain text; each tap on the eye icon flips it.
     */
    private Boolean isSee =false;

    @Override
    protected void initView() {
        setCustomContentView(R.layout.reset_pwd_layout);
        leftBackIv = findViewById(R.id.leftback_iv);
        accountEt = findViewById(R.id.account_et);
        pwdEt = findViewById(R.id.pwd_et);
        clearIv = findViewById(R.id.clear_iv);
        clear2Iv = findViewById(R.id.clear2_iv);
        finishTv = findViewById(R.id.finish_tv);
        getCodeTv = findViewById(R.id.getcode_tv);
        seePwdIv = findViewById(R.id.see_pwd_iv);
    }

    @Override
    protected void initData() {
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
        accountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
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
                // The finish button gets the selected style only at six or more characters. For
                // example, five characters keep the unselected style, a sixth switches it, and
                // deleting back to five reverts it. The length is untrimmed, so spaces count. An
                // empty field also hides clear2Iv.
                if (s.length() > 0){
                    clear2Iv.setVisibility(View.VISIBLE);
                    if (s.length()>=6){
                        finishTv.setBackgroundResource(R.drawable.main_select_button_bg);
                        finishTv.setTextColor(getResources().getColor(R.color.white));
                    }else{
                        finishTv.setBackgroundResource(R.drawable.main_unselect_button_bg);
                        finishTv.setTextColor(getResources().getColor(R.color.main_text_color));

                    }
                }else{
                    clear2Iv.setVisibility(View.INVISIBLE);
                    finishTv.setBackgroundResource(R.drawable.main_unselect_button_bg);
                    finishTv.setTextColor(getResources().getColor(R.color.main_text_color));
                }
            }
        });
        clearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // setText(null) fires the account watcher with empty text, which hides this clear
                // icon.
                accountEt.setText(null);
            }
        });
        clear2Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clearing the password runs the watcher's empty branch, which hides clear2Iv and
                // resets the finish button to its unselected style.
                pwdEt.setText(null);
            }
        });
        getCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The number is trimmed before the StringUtils.isMobileNo check, so surrounding
                // spaces do not make it fail; the toast appears only when the check fails.
                if (!StringUtils.isMobileNo(accountEt.getText().toString().trim())){
                    toastUtils.show("请输入正确的手机号",true);
                }
            }
        });
        seePwdIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Same toggle as on the login screen: the masked state uses the class-text
                // password variation with eye_c, and the visible state uses the visible-password
                // variation with eye_o.
                if (isSee){
                    isSee =false;
                    pwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    seePwdIv.setImageResource(R.mipmap.eye_c);
                }else{
                    isSee=true;
                    pwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    seePwdIv.setImageResource(R.mipmap.eye_o);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();
    }
}
