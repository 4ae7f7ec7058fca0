/*
 * Lets the user turn a share-coin balance into cash by picking one of seven preset amounts and
 * submitting it to the server. The balance arrives as the "shareMoney" intent extra, and initData
 * shows it. initData relies on the views that initView has already bound, and it then wires the
 * listeners through initEvent. Each row listener records the chosen amount in changeNum. The
 * submit listener checks that amount against the balance on the device, posts it to /convertMoney,
 * and branches on the response code.
 */
package com.share.share.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lordara.lancelibrary.app.base.BaseActivity;
import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.lordara.lancelibrary.utils.StringUtils;
import com.share.share.R;
import com.share.share.data.Constants;
import com.share.share.model.ChangeToCashModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 纷享币转现金界面
 */
public class ChangeToCashActivity extends BaseActivity {

    /**
     * Back arrow; tapping it simply finishes this screen.
     */
    private ImageView leftBackIv;
    /**
     * Amount labels; the selected one is the only source of the number sent to the server, so the
     * text in the layout decides what is converted.
     */
    private TextView putCash1Tv;
    private TextView putCash5Tv;
    private TextView putCash10Tv;
    private TextView putCash30Tv;
    private TextView putCash50Tv;
    private TextView putCash100Tv;
    private TextView putCash500Tv;
    private TextView nowShareMoneyTv;
    /**
     * Check-mark icons; only the one in the selected row is visible.
     */
    private ImageView select1Iv;
    private ImageView select5Iv;
    private ImageView select10Iv;
    private ImageView select30Iv;
    private ImageView select50Iv;
    private ImageView select100Iv;
    private ImageView select500Iv;
    /**
     * Clickable rows forming a hand-kept single-choice group. Each row's listener sets its own row
     * and clears the other six.
     */
    private RelativeLayout select1Rl;
    private RelativeLayout select5Rl;
    private RelativeLayout select10Rl;
    private RelativeLayout select30Rl;
    private RelativeLayout select50Rl;
    private RelativeLayout select100Rl;
    private RelativeLayout select500Rl;
    /**
     * Submit button that starts the local balance check and the conversion request.
     */
    private LinearLayout imediateChangeLl;

    /**
     * Amount taken from the selected label by StringUtils.getNumber. It is both parsed as a double
     * for the local check and sent unchanged as the "changeNum" request parameter.
     */
    private String changeNum;
    /**
     * Raw balance string from the launching intent. It is re-parsed on every submit, so a missing
     * extra throws NullPointerException and non-numeric text throws NumberFormatException at that
     * point.
     */
    private String shareMoney;
    /**
     * Parsed copies of changeNum and shareMoney, refreshed on each submit click.
     */
    private double doublePutBalance;
    private double doubleBalance;
    /**
     * Reused for both possible navigations after a response.
     */
    private Intent intent;


    @Override
    protected void initView() {
        // The layout must be set before the lookups below, or findViewById would return null for
        // every view.
        setCustomContentView(R.layout.change_to_cash_layout);
        putCash1Tv = findViewById(R.id.put_cash_1_tv);
        putCash5Tv = findViewById(R.id.put_cash_5_tv);
        putCash10Tv = findViewById(R.id.put_cash_10_tv);
        putCash30Tv = findViewById(R.id.put_cash_30_tv);
        putCash50Tv = findViewById(R.id.put_cash_50_tv);
        putCash100Tv = findViewById(R.id.put_cash_100_tv);
        putCash500Tv = findViewById(R.id.put_cash_500_tv);
        nowShareMoneyTv = findViewById(R.id.now_share_money_tv);
        select1Iv = findViewById(R.id.select_1_iv);
        select5Iv = findViewById(R.id.select_5_iv);
        select10Iv = findViewById(R.id.select_10_iv);
        select30Iv = findViewById(R.id.select_30_iv);
        select50Iv = findViewById(R.id.select_50_iv);
        select100Iv = findViewById(R.id.select_100_iv);
        select500Iv = findViewById(R.id.select_500_iv);
        select1Rl = findViewById(R.id.select_1_rl);
        select5Rl = findViewById(R.id.select_5_rl);
        select10Rl = findViewById(R.id.select_10_rl);
        select30Rl = findViewById(R.id.select_30_rl);
        select50Rl = findViewById(R.id.select_50_rl);
        select100Rl = findViewById(R.id.select_100_rl);
        select500Rl = findViewById(R.id.select_500_rl);
        leftBackIv = findViewById(R.id.leftback_iv);
        imediateChangeLl = findViewById(R.id.imediate_change_ll);
    }

    @Override
    protected void initData() {
        // Displayed exactly as passed in, with no number formatting.
        shareMoney = getIntent().getStringExtra("shareMoney");
        nowShareMoneyTv.setText(shareMoney);
        // The first row is the default selection, and changeNum is filled from its label below. A
        // submit without any tap therefore sends the first amount, matching what the screen shows.
        select1Rl.setSelected(true);
        select1Iv.setVisibility(View.VISIBLE);
        changeNum = StringUtils.getNumber(putCash1Tv.getText().toString());
        // Listeners are attached only after the default state exists, so no handler can run
        // against an empty changeNum.
        initEvent();
    }

    private void initEvent() {
        leftBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Hands the click to the GrowingIO tracking agent before the handler's own work.
                // Every listener here follows the same pattern.
                VdsAgent.onClick(this, view);
                finish();
            }
        });

        // Selecting a row sets its selected state and shows its icon, then hides the icons and
        // clears the state of all other rows. Adding or removing an amount means editing every one
        // of these handlers, or two rows could appear selected at once.
        select1Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                select1Rl.setSelected(true);
                select1Iv.setVisibility(View.VISIBLE);
                select5Rl.setSelected(false);
                select5Iv.setVisibility(View.GONE);
                select10Rl.setSelected(false);
                select10Iv.setVisibility(View.GONE);
                select30Rl.setSelected(false);
                select30Iv.setVisibility(View.GONE);
                select50Rl.setSelected(false);
                select50Iv.setVisibility(View.GONE);
                select100Rl.setSelected(false);
                select100Iv.setVisibility(View.GONE);
                select500Rl.setSelected(false);
                select500Iv.setVisibility(View.GONE);
                // changeNum is updated only on tap, so the amount sent always matches the row that
                // was last tapped.
                changeNum = StringUtils.getNumber(putCash1Tv.getText().toString());
            }
        });

        select5Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                select1Rl.setSelected(false);
                select1Iv.setVisibility(View.GONE);
                select5Rl.setSelected(true);
                select5Iv.setVisibility(View.VISIBLE);
                select10Rl.setSelected(false);
                select10Iv.setVisibility(View.GONE);
                select30Rl.setSelected(false);
                select30Iv.setVisibility(View.GONE);
                select50Rl.setSelected(false);
                select50Iv.setVisibility(View.GONE);
                select100Rl.setSelected(false);
                select100Iv.setVisibility(View.GONE);
                select500Rl.setSelected(false);
                select500Iv.setVisibility(View.GONE);
                changeNum = StringUtils.getNumber(putCash5Tv.getText().toString());
            }
        });

        select10Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                select1Rl.setSelected(false);
                select1Iv.setVisibility(View.GONE);
                select5Rl.setSelected(false);
                select5Iv.setVisibility(View.GONE);
                select10Rl.setSelected(true);
                select10Iv.setVisibility(View.VISIBLE);
                select30Rl.setSelected(false);
                select30Iv.setVisibility(View.GONE);
                select50Rl.setSelected(false);
                select50Iv.setVisibility(View.GONE);
                select100Rl.setSelected(false);
                select100Iv.setVisibility(View.GONE);
                select500Rl.setSelected(false);
                select500Iv.setVisibility(View.GONE);
                changeNum = StringUtils.getNumber(putCash10Tv.getText().toString());
            }
        });

        select30Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                select1Rl.setSelected(false);
                select1Iv.setVisibility(View.GONE);
                select5Rl.setSelected(false);
                select5Iv.setVisibility(View.GONE);
                select10Rl.setSelected(false);
                select10Iv.setVisibility(View.GONE);
                select30Rl.setSelected(true);
                select30Iv.setVisibility(View.VISIBLE);
                select50Rl.setSelected(false);
                select50Iv.setVisibility(View.GONE);
                select100Rl.setSelected(false);
                select100Iv.setVisibility(View.GONE);
                select500Rl.setSelected(false);
                select500Iv.setVisibility(View.GONE);
                changeNum = StringUtils.getNumber(putCash30Tv.getText().toString());
            }
        });

        select50Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                select1Rl.setSelected(false);
                select1Iv.setVisibility(View.GONE);
                select5Rl.setSelected(false);
                select5Iv.setVisibility(View.GONE);
                select10Rl.setSelected(false);
                select10Iv.setVisibility(View.GONE);
                select30Rl.setSelected(false);
                select30Iv.setVisibility(View.GONE);
                select50Rl.setSelected(true);
                select50Iv.setVisibility(View.VISIBLE);
                select100Rl.setSelected(false);
                select100Iv.setVisibility(View.GONE);
                select500Rl.setSelected(false);
                select500Iv.setVisibility(View.GONE);
                changeNum = StringUtils.getNumber(putCash50Tv.getText().toString());
            }
        });

        select100Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                select1Rl.setSelected(false);
                select1Iv.setVisibility(View.GONE);
                select5Rl.setSelected(false);
                select5Iv.setVisibility(View.GONE);
                select10Rl.setSelected(false);
                select10Iv.setVisibility(View.GONE);
                select30Rl.setSelected(false);
                select30Iv.setVisibility(View.GONE);
                select50Rl.setSelected(false);
                select50Iv.setVisibility(View.GONE);
                select100Rl.setSelected(true);
                select100Iv.setVisibility(View.VISIBLE);
                select500Rl.setSelected(false);
                select500Iv.setVisibility(View.GONE);
                changeNum = StringUtils.getNumber(putCash100Tv.getText().toString());
            }
        });

        // Same pattern as the other rows, for the largest preset.
        select500Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                select1Rl.setSelected(false);
                select1Iv.setVisibility(View.GONE);
                select5Rl.setSelected(false);
                select5Iv.setVisibility(View.GONE);
                select10Rl.setSelected(false);
                select10Iv.setVisibility(View.GONE);
                select30Rl.setSelected(false);
                select30Iv.setVisibility(View.GONE);
                select50Rl.setSelected(false);
                select50Iv.setVisibility(View.GONE);
                select100Rl.setSelected(false);
                select100Iv.setVisibility(View.GONE);
                select500Rl.setSelected(true);
                select500Iv.setVisibility(View.VISIBLE);
                changeNum = StringUtils.getNumber(putCash500Tv.getText().toString());
            }
        });

        imediateChangeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Both values are parsed at click time rather than at startup, so parse failures
                // surface only when the user submits.
                doubleBalance = Double.parseDouble(shareMoney);
                doublePutBalance = Double.parseDouble(changeNum);
                // The check allows equality. For example, with a balance of 30, choosing 30 sends
                // the request, while choosing 50 goes straight to the toast in the else branch.
                // The server may still refuse the request with code 3.
                if (doublePutBalance <= doubleBalance) {
                    // Posts to Constants.BASE_URL + "/convertMoney" with the stored "token" as a
                    // header and the chosen amount as the form parameter. The request is tagged
                    // with baseContext.
                    OkHttpUtils.post().url(Constants.BASE_URL + "/convertMoney")
                            .addHeader("token", SharedPreferenceUtils.getStringData(baseContext, "token"))
                            .addParams("changeNum", changeNum).tag(baseContext).build().
                            execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int i) {
                                    // On transport failure, only the exception message is shown,
                                    // and the user stays on this screen.
                                    toastUtils.show(e.getMessage(), true);
                                }

                                @Override
                                public void onResponse(String s, int i) {
                                    // The response body is mapped to ChangeToCashModel, and only
                                    // its code field drives the branches below.
                                    ChangeToCashModel changeToCashModel = gson.fromJson(s, ChangeToCashModel.class);
                                    // Code 1 means no valid login. The user is sent to
                                    // CodeLoginActivity while this screen stays on the back stack.
                                    if (changeToCashModel.getCode() == 1) {
                                        toastUtils.show("请先登录", true);
                                        intent = new Intent(baseContext, CodeLoginActivity.class);
                                        startActivity(intent);
                                    } else if (changeToCashModel.getCode() == 2) {
                                        // Code 2 clears all stored preferences, including the
                                        // token, but opens no other screen.
                                        SharedPreferenceUtils.clearData();
                                        toastUtils.show("账号已在其他设备登录，请重新登录！", true);
                                    } else if (changeToCashModel.getCode() == 3) {
                                        // Code 3 is the server-side insufficient-balance case,
                                        // which can arise even after the local check passed.
                                        toastUtils.show("纷享币余额不足！", true);
                                    } else {
                                        // Any code other than 1, 2 or 3 is treated as success and
                                        // opens MyWalletActivity. This includes codes not named
                                        // here.
                                        toastUtils.show("转换成功", false);
                                        intent = new Intent(baseContext, MyWalletActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            });
                } else {
                    // The local check failed, so no request is sent.
                    toastUtils.show("转换金额不能大于余额哦!", true);
                }

            }
        });
    }

    /**
     * Calls finish() and then hands the rest of teardown to BaseActivity.
     */
    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();
    }
}
