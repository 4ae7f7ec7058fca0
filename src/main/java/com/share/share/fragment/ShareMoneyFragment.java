/*
 * Shows the signed-in user's share-coin totals and recent records, and offers a way to convert the
 * balance. initData sets up the record list, wires the convert button and calls loadData, which
 * sends the stored token as a header. A reply with code 2 clears saved preferences and opens
 * CodeLoginActivity. Otherwise, if the data holds at least one summary entry, the first entry
 * fills the three amount fields and the record list is replaced. The balance is also saved under
 * "frozenBalance", and the convert button passes the shown balance text on to
 * ChangeToCashActivity.
 */
package com.share.share.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lordara.lancelibrary.utils.LogUtils;
import com.lordara.lancelibrary.utils.NetWorksUtils;
import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.share.share.R;
import com.share.share.activity.ChangeToCashActivity;
import com.share.share.activity.CodeLoginActivity;
import com.share.share.adapter.SimpleShareMoneyAdapter;
import com.share.share.data.Constants;
import com.share.share.model.ShareMoneyModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 分享币总额Fragment
 */

public class ShareMoneyFragment extends BaseFragment {

    private LinearLayout changeToWalletLl;
    private TextView hadGetShareMoneyTv;
    private TextView hadChangedMoneyTv;
    private RecyclerView simpleChangeToWalletRcv;
    private SimpleShareMoneyAdapter simpleShareMoneyAdapter;
    /**
     * Record entries from the last response; null until loadData succeeds.
     */
    private List<ShareMoneyModel.DataBean.FengxiangbijiluBean> list;
    private TextView nowShareMoneyTv;
    private ShareMoneyModel shareMoneyModel;
    private Intent intent;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.share_money_fragment_layout;
    }

    /**
     * Left empty because the request is made from initData instead.
     */
    @Override
    protected void onLazyLoad() {
    }

    @Override
    protected void initView() {
        changeToWalletLl = findViewById(R.id.change_to_wallet_ll);
        nowShareMoneyTv = findViewById(R.id.now_share_money_tv);
        hadGetShareMoneyTv = findViewById(R.id.had_get_share_money_tv);
        hadChangedMoneyTv = findViewById(R.id.had_changed_money_tv);
        simpleChangeToWalletRcv = findViewById(R.id.simple_change_to_wallet_rcv);
        super.initView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // list is still null here; the adapter receives the real rows through setNewData once the
        // response arrives.
        simpleShareMoneyAdapter = new SimpleShareMoneyAdapter(list);
        simpleChangeToWalletRcv.setLayoutManager(new LinearLayoutManager(mActivity));
        simpleChangeToWalletRcv.setAdapter(simpleShareMoneyAdapter);

        initEvent();

        loadData();

    }

    private void loadData() {
        if (NetWorksUtils.netWorkIsOk(mActivity)) {
            // The token saved at login travels in a "token" header; code 2 in the reply, which the
            // toast below reports as a login on another device, means that session is no longer
            // valid.
            OkHttpUtils
                    .get()
                    .url(Constants.BASE_URL + "/userfenxiangbi")
                    .addHeader("token", SharedPreferenceUtils.getStringData(mActivity, "token"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.d("zhuo", "请求出错");
                            toastUtils.show(e.getMessage(), true);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Code 2 is checked first, and every other code falls through to the
                            // data check. The fields update only when data is present with at
                            // least one summary entry; otherwise they keep their current text.
                            shareMoneyModel = gson.fromJson(response, ShareMoneyModel.class);
                            if (shareMoneyModel.getCode() == 2) {
                                // Stored preferences are wiped before the login screen opens,
                                // while this fragment itself stays where it is.
                                SharedPreferenceUtils.clearData();
                                toastUtils.show("账号已在其他设备登录，请重新登录！", true);
                                intent = new Intent(mActivity, CodeLoginActivity.class);
                                startActivity(intent);
                            } else if (shareMoneyModel.getData() != null && shareMoneyModel.getData().getFenxiangbi().size() > 0) {
                                //可提现
                                if (shareMoneyModel.getData().getFenxiangbi().get(0).getSharemoney() == null) {
                                    // A missing balance is shown as 0.00 and, unlike a real value,
                                    // is not written to frozenBalance, so any value stored earlier
                                    // is kept.
                                    nowShareMoneyTv.setText("0.00");
                                } else {
                                    nowShareMoneyTv.setText(shareMoneyModel.getData().getFenxiangbi().get(0).getSharemoney());

                                    //存入本地值，用于跳转
                                    SharedPreferenceUtils.putStringData(mActivity, "frozenBalance", shareMoneyModel.getData().getFenxiangbi().get(0).getSharemoney());
                                }
                                //总获取
                                if (shareMoneyModel.getData().getFenxiangbi().get(0).getTotalsharemoney() == null) {
                                    hadGetShareMoneyTv.setText("0.00");
                                } else {
                                    hadGetShareMoneyTv.setText(shareMoneyModel.getData().getFenxiangbi().get(0).getTotalsharemoney());
                                }
                                //今日兑换
                                if (shareMoneyModel.getData().getFenxiangbi().get(0).getTodaycovert() == null) {
                                    hadChangedMoneyTv.setText("0.00");
                                } else {
                                    hadChangedMoneyTv.setText(shareMoneyModel.getData().getFenxiangbi().get(0).getTodaycovert());
                                }
                                // The record list is replaced as a whole, not appended to, and
                                // comes from the same response as the amounts.
                                list = shareMoneyModel.getData().getFengxiangbijilu();
                                simpleShareMoneyAdapter.setNewData(list);
                            }
                        }
                    });
        }
    }

    private void initEvent() {
        changeToWalletLl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                intent = new Intent(mActivity, ChangeToCashActivity.class);
                // Sends the TextView's current text. Before any response this is the layout's
                // initial text, and after a null balance it is 0.00.
                intent.putExtra("shareMoney", nowShareMoneyTv.getText());
                startActivity(intent);
            }
        });
    }
}
