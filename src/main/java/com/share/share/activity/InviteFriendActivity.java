/*
 * Shows the signed-in user's invitation details and offers ways to pass the invite on. initData
 * sets the title, calls loadData and wires the click handlers through initEvent. loadData fetches
 * /getInviteInfo with the saved token and fills the reward text, invite code, invite count, total
 * earnings and QR image, keeping inviteCode and url in fields for later clicks. The handlers copy
 * the code to the clipboard, open the invite record, open ShareTypeActivity with the share link
 * and open the rules page. Until the response arrives, the copy and share clicks see inviteCode
 * and url as null.
 */
package com.share.share.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lordara.lancelibrary.app.base.BaseActivity;
import com.lordara.lancelibrary.utils.NetWorksUtils;
import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.lordara.lancelibrary.utils.StringUtils;
import com.share.share.R;
import com.share.share.data.Constants;
import com.share.share.model.UserInviteInfoModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class InviteFriendActivity extends BaseActivity {
    private TextView titleTv, copyTv, inviteNowTv, inviteCodeTv, ruleTv, finishTv, seeDetailTv, ruleHintTv, inviteNumTv, getMoneyTv;
    private ImageView leftBackIv, menuIv, qrCodeIv;
    private Intent intent;
    private UserInviteInfoModel userInviteInfoModel;
    /**
     * Set only in loadData's success branch and read by the copy and share handlers.
     */
    private String earning, inviteCode, url;
    @Override
    protected void initView() {
        setCustomContentView(R.layout.invite_friend_layout);

        ruleTv = findViewById(R.id.rule_tv);
        inviteCodeTv = findViewById(R.id.invite_code_tv);
        copyTv = findViewById(R.id.copy_tv);
        inviteNowTv = findViewById(R.id.invite_now_tv);
        ruleHintTv = findViewById(R.id.rule_hint_tv);
        inviteNumTv = findViewById(R.id.invite_num_tv);
        getMoneyTv = findViewById(R.id.get_money_tv);
        seeDetailTv = findViewById(R.id.see_detail_tv);
        finishTv = findViewById(R.id.finish_tv);
        titleTv = findViewById(R.id.title_tv);
        leftBackIv = findViewById(R.id.leftback_iv);
        qrCodeIv = findViewById(R.id.qr_code_iv);
        menuIv = findViewById(R.id.menu_iv);
    }

    @Override
    protected void initData() {
        titleTv.setText("邀请好友");
        leftBackIv.setVisibility(View.VISIBLE);
        loadData();
        initEvent();

    }

    private void loadData() {
        if (NetWorksUtils.netWorkIsOk(baseContext)){
            OkHttpUtils
                    .get()
                    .url(Constants.BASE_URL + "/getInviteInfo")
                    .addHeader("token",SharedPreferenceUtils.getStringData(baseContext,"token"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toastUtils.show(e.getMessage(), true);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            userInviteInfoModel = gson.fromJson(response,UserInviteInfoModel.class);
                            // Code 0 fills the screen and code 2 opens CodeLoginActivity with a
                            // re-login message; any other code leaves the views as they were.
                            if (userInviteInfoModel.getCode() == 0){
                                url = userInviteInfoModel.getData().getH5Url();
                                earning = userInviteInfoModel.getData().getEarning();
                                // Html.fromHtml renders the two font tags, so the count 1 and the
                                // earning amount appear in the highlight colour inside the
                                // sentence.
                                String content = "每邀请<font color = '#FF4F33'>1</font>个好友成功注册立得<font color = '#FF4F33'>"+earning+"</font>纷享币";
                                ruleHintTv.setText(Html.fromHtml(content));
                                inviteCode = String.valueOf(userInviteInfoModel.getData().getInvitationCode());
                                inviteCodeTv.setText("我的邀请码："+inviteCode);
                                inviteNumTv.setText(String.valueOf(userInviteInfoModel.getData().getCount()));
                                // A missing totalEarning shows 0 rather than the text null;
                                // otherwise the value is passed through StringUtils.addComma
                                // before display.
                                if (userInviteInfoModel.getData().getTotalEarning() == null){
                                    getMoneyTv.setText("0");
                                }else {
                                    getMoneyTv.setText(StringUtils.addComma(String.valueOf(userInviteInfoModel.getData().getTotalEarning())));
                                }
                                // Glide loads the returned QR code image asynchronously into
                                // qrCodeIv.
                                Glide.with(baseContext).load(userInviteInfoModel.getData().getQRCode()).into(qrCodeIv);
                            }else if (userInviteInfoModel.getCode() == 2){
                                intent = new Intent(baseContext,CodeLoginActivity.class);
                                startActivity(intent);
                                toastUtils.show("账号信息已过期，请重新登录",true);
                            }
                        }
                    });
        }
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
        copyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies whatever inviteCode holds at click time, under the clip label inviteCode.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("inviteCode", inviteCode));
                Toast toast = Toast.makeText(InviteFriendActivity.this, "已复制到粘贴板", Toast.LENGTH_LONG);
                toast.show();
                VdsAgent.showToast(toast);
            }
        });
        seeDetailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                intent = new Intent(baseContext,InviteRecordActivity.class);
                startActivity(intent);
            }
        });
        inviteNowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The share bundle carries a fixed title, an empty imageUrl and the url from
                // loadData, and is passed as the shareData extra.
                Bundle shareData = new Bundle();
                shareData.putString("title","邀好友，赢好礼");
                shareData.putString("imageUrl","");
                shareData.putString("url",url);
                intent = new Intent(baseContext, ShareTypeActivity.class);
                intent.putExtra("shareData",shareData);
                startActivity(intent);
                // ShareTypeActivity slides in from the bottom; the rules page below uses the same
                // transition.
                overridePendingTransition(R.anim.slide_bottom_in,R.anim.slide_bottom_out);
            }
        });
        ruleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                intent = new Intent(baseContext,RuleActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_bottom_in,R.anim.slide_bottom_out);
            }
        });
    }
}
