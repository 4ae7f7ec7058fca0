/*
 * Collects a name and mobile number for one of several advertising enquiry types, confirms the
 * number with an SMS code and posts the enquiry to the backend. initData reads the title and state
 * extras, picks the header image and calls initEvent to wire the buttons. The get-code button
 * validates the phone through checkOk, starts a 60-second GetSendMsgCodeTime countdown and calls
 * loadCode, which stores the server's code in verificationCode. Submitting runs checkCode, which
 * compares the typed code with that stored value before sending the enquiry. The consultation
 * button asks for confirmation and the CALL_PHONE permission before dialling customer service.
 */
package com.share.share.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lordara.lancelibrary.app.base.BaseActivity;
import com.lordara.lancelibrary.utils.NetWorksUtils;
import com.lordara.lancelibrary.utils.StringUtils;
import com.share.share.R;
import com.share.share.data.Constants;
import com.share.share.model.LoginModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class DeliveryAdvertisementActivity extends BaseActivity {
    private TextView titleTv, submitTv,getCodeTv;
    private EditText nameEt, phoneEt,codeEt;
    private ImageView advertisementIv, leftBackIv,consultationIv;
    /**
     * verificationCode stays null until a getVerificationCode response arrives, and checkCode
     * treats null or empty as not yet requested; state is the enquiry type forwarded unchanged to
     * /addAds.
     */
    private String title,name,phone,code,verificationCode,state;
    private LoginModel loginModel;
    private int timeOut;
    private GetSendMsgCodeTime getSendMsgCodeTime;
    private Intent intent;
    /**
     * Read only by GetSendMsgCodeTime.onTick to choose between showing the remaining seconds and
     * the get-again label; it starts true and onFinish sets it true again.
     */
    private Boolean isSended = true;

    @Override
    protected void initView() {
        setCustomContentView(R.layout.delivery_advertisement_layout);
        nameEt = findViewById(R.id.name_et);
        phoneEt = findViewById(R.id.phone_et);
        codeEt = findViewById(R.id.code_et);
        getCodeTv = findViewById(R.id.get_code_tv);
        titleTv = findViewById(R.id.title_tv);
        submitTv = findViewById(R.id.submit_tv);
        leftBackIv = findViewById(R.id.leftback_iv);
        advertisementIv = findViewById(R.id.advertisement_iv);
        consultationIv = findViewById(R.id.consultation_iv);
    }

    @Override
    protected void initData() {
        // The title extra must be present, because equals is called on it directly and a missing
        // extra throws; a title outside the four known values keeps the layout's default image.
        title = getIntent().getStringExtra("title");
        titleTv.setText(title);
        if (title.equals("我有广告资源")) {
            advertisementIv.setImageResource(R.mipmap.resources);
        }else if (title.equals("我想做广告代理")){
            advertisementIv.setImageResource(R.mipmap.agent);
        }else if (title.equals("投放广告")){
            advertisementIv.setImageResource(R.mipmap.delivery);
        }else if (title.equals("我们是同行")){
            advertisementIv.setImageResource(R.mipmap.be_partenr);
        }
        leftBackIv.setVisibility(View.VISIBLE);
        // state comes from the intent and is sent as-is with the enquiry; a missing extra leaves
        // it null.
        state = getIntent().getStringExtra("state");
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
        getCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (checkOk()) {
                    // Each accepted click creates a fresh countdown of 60 s that ticks every
                    // second; onTick disables the button from the first tick until onFinish
                    // re-enables it.
                    getSendMsgCodeTime = new GetSendMsgCodeTime(60 * 1000, 1000);
                    getSendMsgCodeTime.start();
                    // The countdown starts before the request and regardless of network state, so
                    // it runs even when loadCode sends nothing.
                    loadCode();
                    submitTv.setClickable(true);
                }
            }
        });
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                checkCode();
            }
        });
        consultationIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                AlertDialog.Builder bulder = new AlertDialog.Builder(baseContext);
                bulder.setMessage("确定拨打客服电话么？");
                bulder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        // With the permission already held the call is placed here; otherwise the
                        // request is raised and dialling continues in onRequestPermissionsResult.
                        if (checkReadPermission(Manifest.permission.CALL_PHONE, 1)) {
                            call("4001234567");
                        }
                    }
                });

                bulder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                    }
                });
                AlertDialog dialog = bulder.show();
                VdsAgent.showAlertDialogBuilder(bulder, dialog);
            }
        });
    }

    /**
     * Returns true only when the permission is already granted; if not, it starts the system
     * permission request under requestCode and returns false, leaving the follow-up to
     * onRequestPermissionsResult.
     */
    private boolean checkReadPermission(String permission, int requestCode) {
        boolean result = true;
        if (ContextCompat.checkSelfPermission(baseContext, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            result = false;
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 1 matches the call-permission request made from the dialog; an empty result
        // array is treated the same as a denial.
        if (requestCode == 1) {
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast toast = Toast.makeText(baseContext, "请允许拨号权限后再试", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            } else {
                call("4001234567");
            }
        }
    }

    private void call(String phoneNum) {
        // ACTION_CALL dials straight away, which is why it is reached only after the CALL_PHONE
        // check succeeds.
        intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }
    private boolean checkOk() {
        // Stores the trimmed number in the phone field, which loadCode sends next; empty input and
        // numbers rejected by StringUtils.isMobileNo each show their own message and return false.
        phone = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toastUtils.show(getString(R.string.inputphone), true);
            return false;
        } else if (!StringUtils.isMobileNo(phone)) {
            toastUtils.show(getString(R.string.errorphone), true);
            return false;
        } else {
            return true;
        }
    }

    private void loadCode() {
        // Without network the method returns silently and verificationCode keeps its previous
        // value.
        if (NetWorksUtils.netWorkIsOk(baseContext)) {
            OkHttpUtils.get()
                    .url(Constants.BASE_URL + "/getVerificationCode")
                    .addParams("phone", phone)
                    .addParams("state", "2")
                    .tag(baseContext)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toastUtils.show(e.getMessage(), true);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The code from the response is kept for checkCode; a later successful
                            // request overwrites an earlier one.
                            loginModel = gson.fromJson(response, LoginModel.class);
                            verificationCode = loginModel.getData().getVerificationCode();
                        }
                    });
        }
    }
    private void checkCode() {
        code = codeEt.getText().toString().trim();
        name = nameEt.getText().toString().trim();
        phone = phoneEt.getText().toString().trim();
        // Any blank field stops here, before the stored code is consulted.
        if (TextUtils.isEmpty(code)||TextUtils.isEmpty(name)||TextUtils.isEmpty(phone)){
            toastUtils.show("姓名,手机号或验证码不能为空",true);
        }else {
            if (verificationCode==null || verificationCode.equals("")){
                toastUtils.show("请先获取验证码",true);
            }else if (verificationCode.equals(code)){
                if (NetWorksUtils.netWorkIsOk(baseContext)) {
                    // The request body is a JSON object with phone, name and state keys, taken
                    // from the fields as they are at submit time.
                    Map<String, String> map = new HashMap<>();
                    map.put("phone",phoneEt.getText().toString().trim());
                    map.put("phone",phoneEt.getText().toString().trim());
                    map.put("name",nameEt.getText().toString().trim());
                    map.put("state",state);
                    OkHttpUtils.postString()
                            .url(Constants.BASE_URL + "/addAds")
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
                                    Toast toast = new Toast(baseContext);
                                    View viewToast = LayoutInflater.from(baseContext).inflate(R.layout.submit_success_toast_layout, null, false);
                                    toast.setView(viewToast);
                                    toast.setGravity(Gravity.FILL, 0, 0);
                                    toast.show();
                                    VdsAgent.showToast(toast);
                                    finish();
                                }
                            });
                }
            }else {
                toastUtils.show("验证码输入错误",true);
            }
        }
    }

    /**
     * Countdown shown on the get-code button until a new code may be requested.
     */
    private class GetSendMsgCodeTime extends CountDownTimer {
        public GetSendMsgCodeTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeTv.setEnabled(true);
            getCodeTv.setText(getString(R.string.getcode_again));
            isSended = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The cast binds before the division, so the remaining milliseconds are truncated to
            // whole seconds, e.g. 59,950 ms displays as "59s".
            timeOut = (int) millisUntilFinished / 1000;
            if (isSended) {
                getCodeTv.setEnabled(false);
                getCodeTv.setText(timeOut + "s");
            } else {
                getCodeTv.setEnabled(true);
                getCodeTv.setText(R.string.getcode_again);
            }
        }
    }
}
