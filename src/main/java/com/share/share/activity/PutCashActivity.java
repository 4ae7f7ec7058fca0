/*
 * Lets the user pick a withdrawal amount from a grid of preset values and submit a cash-out
 * request. initData reads the balance and isOne extras, builds the amount list, selects its first
 * entry and attaches a three-column grid adapter. Tapping an item updates both the adapter's
 * highlight and putBalance. The submit button compares putBalance with the balance; if it is not
 * larger, the button sends the request with the stored token and acts on the response code.
 */
package com.share.share.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordara.lancelibrary.app.base.BaseActivity;
import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.lordara.lancelibrary.utils.StringUtils;
import com.share.share.R;
import com.share.share.adapter.PutNumAdapter;
import com.share.share.data.Constants;
import com.share.share.model.ChangeToCashModel;
import com.share.share.utils.SpaceItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PutCashActivity extends BaseActivity {


    private ImageView laftBackIv;
    private TextView nowBalanceTv;
    private ImageView alipaySelectIv;
    private RelativeLayout alipayTypeRl;
    private LinearLayout imediateCashLl;
    private TextView attentionContentTv;

    /**
     * Display strings such as "20元". The selected entry goes through StringUtils.getNumber into
     * putBalance, which is later parsed as a double, so it must come out as a plain number.
     */
    private List<String> list = new ArrayList<>();
    private RecyclerView putNumRcv;
    private PutNumAdapter putNumAdapter;
    /**
     * The amount currently selected, kept as a string for the request parameter. It starts as the
     * first list entry.
     */
    private String putBalance;
    private Intent intent;
    private double doubleBalance;
    private double doublePutBalance;
    private String isOne;
    private String balance;

    @Override
    protected void initView() {
        setCustomContentView(R.layout.put_cash_layout);
        laftBackIv = findViewById(R.id.leftback_iv);
        nowBalanceTv = findViewById(R.id.now_balance_tv);
        laftBackIv = findViewById(R.id.leftback_iv);
        alipaySelectIv = findViewById(R.id.alipay_select_iv);
        alipayTypeRl = findViewById(R.id.alipay_type_rl);
        imediateCashLl = findViewById(R.id.imediate_cash_ll);
        attentionContentTv = findViewById(R.id.attention_content_tv);
        putNumRcv = findViewById(R.id.put_num_rcv);
    }

    @Override
    protected void initData() {
        // balance is shown as it is and later parsed with Double.parseDouble on submit, so it must
        // be a numeric string.
        balance = getIntent().getStringExtra("balance");
        isOne = getIntent().getStringExtra("isOne");

        nowBalanceTv.setText(balance);
        alipayTypeRl.setSelected(true);
        alipaySelectIv.setVisibility(View.VISIBLE);

        // The 1元 option is put first only when the isOne extra equals "isOne", which also makes it
        // the default selection; otherwise 20元 is the default.
        if (isOne.equals("isOne")) {
            list.add("1元");
        }
        list.add("20元");
        list.add("30元");
        list.add("50元");
        list.add("100元");
        list.add("200元");
        list.add("500元");
        list.add("1000元");
        // The adapter's highlight and putBalance are set from the same first entry, so the screen
        // and the amount to be sent agree before any tap.
        putBalance = StringUtils.getNumber(list.get(0));
        putNumAdapter = new PutNumAdapter(list);
        putNumAdapter.setSelected(list.get(0));
        // Three columns: with eight entries the rows hold 3, 3 and 2 items; with seven, 3, 3 and
        // 1.
        GridLayoutManager manager = new GridLayoutManager(baseContext, 3);
        putNumRcv.addItemDecoration(new SpaceItemDecoration(9));
        putNumRcv.setLayoutManager(manager);
        putNumRcv.setAdapter(putNumAdapter);

        // Html.fromHtml renders the coloured font span and the br line breaks in the notice text.
        attentionContentTv.setText(Html.fromHtml("1.提现申请将在<font color = '#FF6B00'>1-3个工作日内</font>审批到账；如遇高峰期，能延迟到账，烦请耐心等待<br/>2.转账过程中需要缴纳个人所得税(体现金额x20%)<br/>3.请及时关注‘我的->体现记录’查看兑换记录状态"));
        initEvent();
    }

    private void initEvent() {
        laftBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PutCashActivity.this.finish();
            }
        });

        putNumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The highlight and putBalance both come from the tapped string.
                // notifyDataSetChanged redraws every cell so the old highlight clears.
                putNumAdapter.setSelected(adapter.getData().get(position).toString());
                putBalance = StringUtils.getNumber(adapter.getData().get(position).toString());
                putNumAdapter.notifyDataSetChanged();
            }
        });

        imediateCashLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison is numeric. For example, balance "25.5" and putBalance "30" gives
                // 30 > 25.5, so no request is sent and the warning toast shows. Equal amounts are
                // allowed.
                doubleBalance = Double.parseDouble(balance);
                doublePutBalance = Double.parseDouble(putBalance);
                if (doublePutBalance <= doubleBalance) {

                    // A GET to /putforward with the saved token as a header and the amount as a
                    // query parameter, tagged with baseContext.
                    OkHttpUtils.get().url(Constants.BASE_URL + "/putforward")
                            .addHeader("token", SharedPreferenceUtils.getStringData(baseContext, "token"))
                            .addParams("putBalance", putBalance)
                            .tag(baseContext)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // Network or HTTP failure: shows the exception message and
                                    // leaves the screen as it is.
                                    toastUtils.show(e.getMessage(), true);
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    ChangeToCashModel changeToCashModel = gson.fromJson(response, ChangeToCashModel.class);
                                    // Code 2: session was taken over by another login
                                    if (changeToCashModel.getCode() == 2) {
                                        // Wipes the stored preferences, then sends the user to
                                        // CodeLoginActivity and closes this screen.
                                        SharedPreferenceUtils.clearData();
                                        toastUtils.show("账号在其他地方登录，请重新登录！", true);
                                        intent = new Intent(baseContext, CodeLoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else if (changeToCashModel.getCode() == 0) {
                                        // Code 0 opens MyWalletActivity and finishes this screen.
                                        // Any other code only shows the server's message.
                                        intent = new Intent(baseContext, MyWalletActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        toastUtils.show(changeToCashModel.getMessage(), true);
                                    }
                                }
                            });

                } else {
                    toastUtils.show("提现金额不能大于余额哦!", true);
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
