/*
 * Shows the user's available balance, total earned and frozen amounts, plus a list of cash
 * records, and opens the withdrawal screen on tap. initView binds the views, then initData builds
 * the adapter, registers the click handler and fires one GET request carrying the stored token. A
 * response with code 1 or 2 is treated as a login problem. Any other code fills the three amounts
 * from the first linqian entry and hands the record list to the adapter. onLazyLoad is empty, so
 * no request is made from it.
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
import com.lordara.lancelibrary.utils.NetWorksUtils;
import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.lordara.lancelibrary.utils.StringUtils;
import com.share.share.R;
import com.share.share.activity.CodeLoginActivity;
import com.share.share.activity.PutCashActivity;
import com.share.share.adapter.SimplePutCashAdapter;
import com.share.share.data.Constants;
import com.share.share.model.MyCashModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class MoneyFragment extends BaseFragment {

    private TextView balanceTv,
            hadGetMoneyTv,
            checkningMoneyTv;
    private RecyclerView simplePutCashRcv;

    private Intent intent;

    private SimplePutCashAdapter simplePutCashAdapter;
    /**
     * Stays null until a successful response assigns the record list, so the adapter starts with
     * null data.
     */
    private List<MyCashModel.DataBean.LinqianjiluBean> list;

    /**
     * Holds the last parsed response and is reassigned on every onResponse.
     */
    private MyCashModel myCashModel;

    private LinearLayout immediateCashLl;

    @Override
    protected void initView() {
        immediateCashLl = findViewById(R.id.immediate_cash_ll);
        balanceTv = findViewById(R.id.balance_tv);
        hadGetMoneyTv = findViewById(R.id.had_get_money_tv);
        checkningMoneyTv = findViewById(R.id.checking_money_tv);
        simplePutCashRcv = findViewById(R.id.simple_put_cash_rcv);

        super.initView();
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.money_fragment_layout;
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // The list is still null here; records reach the adapter later through setNewData in
        // loadData.
        simplePutCashAdapter = new SimplePutCashAdapter(list);
        simplePutCashRcv.setLayoutManager(new LinearLayoutManager(mActivity));
        simplePutCashRcv.setAdapter(simplePutCashAdapter);

        // Must run after initView, because the listener is set on immediateCashLl, which is bound
        // there.
        initEvent();
        loadData();
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        immediateCashLl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                intent = new Intent(mActivity, PutCashActivity.class);
                // Reads the formatted amount currently on screen. If it is empty (for example, no
                // successful load yet), neither extra is added and PutCashActivity starts without
                // a balance.
                String balance = balanceTv.getText().toString();
                if (!StringUtils.isEmpty(balance)) {
                    intent.putExtra("balance", balance);
                    intent.putExtra("isOne", "");
                }
                startActivity(intent);
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Without a network connection, nothing is requested and the views keep their layout text.
        if (NetWorksUtils.netWorkIsOk(mActivity)) {
            OkHttpUtils.get().url(Constants.BASE_URL + "/userlingqian")
                    .addHeader("token", SharedPreferenceUtils.getStringData(mActivity, "token"))
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // The failure message is only toasted; the views and the list are left
                    // unchanged.
                    toastUtils.show(e.getMessage(), true);
                }

                @Override
                public void onResponse(String response, int id) {
                    myCashModel = gson.fromJson(response, MyCashModel.class);
                    // Code 1 means not logged in and code 2 means the account was logged in
                    // elsewhere, as the toasts state. Every other code takes the success branch.
                    if (myCashModel.getCode() == 1) {
                        toastUtils.show("请先登录！", true);
                    } else if (myCashModel.getCode() == 2) {
                        // Clears stored preferences, token included, before sending the user to
                        // the code-login screen.
                        SharedPreferenceUtils.clearData();
                        toastUtils.show("账号已在其他设备登录，请重新登录！", true);
                        intent = new Intent(mActivity, CodeLoginActivity.class);
                        startActivity(intent);
                    } else {
                        // Only the first linqian entry is read. The raw available balance is also
                        // stored unformatted under "availableBalance".
                        balanceTv.setText(StringUtils.formatterAmount(myCashModel.getData().getLinqian().get(0).getAvailableBalance()));
                        SharedPreferenceUtils.putStringData(mActivity, "availableBalance",
                                myCashModel.getData().getLinqian().get(0).getAvailableBalance());
                        hadGetMoneyTv.setText(StringUtils.formatterAmount(myCashModel.getData().getLinqian().get(0).getTotalearn()));
                        checkningMoneyTv.setText(StringUtils.formatterAmount(myCashModel.getData().getLinqian().get(0).getFrozenBalance()));

                        list = myCashModel.getData().getLinqianjilu();
                        simplePutCashAdapter.setNewData(list);
                    }
                }
            });
        }

    }
}
