/*
 * Shows one withdrawal record, chosen by the id intent extra. loadData requests the record when
 * the network check passes. On code 0, endDataOpration copies the record's fields into the text
 * views, then picks an icon and a status detail row from the record's state string. initView must
 * have bound the views before the response arrives, since endDataOpration writes to them.
 */
package com.share.share.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordara.lancelibrary.app.base.BaseActivity;
import com.lordara.lancelibrary.utils.LogUtils;
import com.lordara.lancelibrary.utils.NetWorksUtils;
import com.lordara.lancelibrary.utils.StringUtils;
import com.share.share.R;
import com.share.share.data.Constants;
import com.share.share.model.PutCashRecordDetailModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class PutCashDetailActivity extends BaseActivity {


    private ImageView leftBackIv;
    private ImageView statePicIv;
    private TextView stateDetaiTv;
    private TextView stateDetailNameTv;
    private TextView titleTv;
    private TextView moneyTv;
    private TextView stateTv;
    private TextView accountTv;
    private TextView putTypeTv;
    private TextView applyTimeTv;
    /**
     * Record id from the intent, sent as the id query parameter.
     */
    private String id;
    private PutCashRecordDetailModel putCashRecordDetailModel;

    @Override
    protected void initView() {
        setCustomContentView(R.layout.put_cash_detail_layout);
        leftBackIv = findViewById(R.id.leftback_iv);
        statePicIv = findViewById(R.id.state_pic_iv);
        titleTv = findViewById(R.id.title_tv);
        moneyTv = findViewById(R.id.money_tv);
        stateTv = findViewById(R.id.state_tv);
        accountTv = findViewById(R.id.account_tv);
        putTypeTv = findViewById(R.id.put_type_tv);
        applyTimeTv = findViewById(R.id.apply_time_tv);
        stateDetailNameTv = findViewById(R.id.state_detail_name_tv);
        stateDetaiTv = findViewById(R.id.state_detail_tv);
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
        titleTv.setText("兑换详情");
        leftBackIv.setVisibility(View.VISIBLE);
        loadData();
        initEvent();
    }

    private void initEvent() {
        leftBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PutCashDetailActivity.this.finish();
            }
        });
    }

    private void loadData() {
        // When netWorkIsOk reports no connection, nothing is requested and the fields keep their
        // layout defaults.
        if (NetWorksUtils.netWorkIsOk(baseContext)) {
            OkHttpUtils.get().url(Constants.BASE_URL + "/selecttixianjilu")
                    .addParams("id", id)
                    .build()
                    .execute(new StringCallback() {
                        // The int id parameter here is the callback's request id. It hides the
                        // record id field of the same name but is not that field.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.d("devlog", "请求出错");
                            toastUtils.show(e.getMessage(), true);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            putCashRecordDetailModel = gson.fromJson(response, PutCashRecordDetailModel.class);
                            // Any non-zero code shows the please-log-in toast and leaves the
                            // fields unfilled.
                            if (putCashRecordDetailModel.getCode() == 0) {
                                endDataOpration();
                            } else {
                                toastUtils.show("请先登录", true);
                            }
                        }
                    });
        }
    }

    private void endDataOpration() {

        // The five plain fields are filled whatever the state; only the icon and the detail row
        // below depend on it.
        moneyTv.setText(StringUtils.formatterAmount(putCashRecordDetailModel.getData().getTixianjilu().getAmountoperation()));
        stateTv.setText(putCashRecordDetailModel.getData().getTixianjilu().getAccountstate());
        accountTv.setText(putCashRecordDetailModel.getData().getTixianjilu().getAlipayName());
        putTypeTv.setText(putCashRecordDetailModel.getData().getTixianjilu().getFahuotime());
        applyTimeTv.setText(putCashRecordDetailModel.getData().getTixianjilu().getShenqingtime());

        // Each comparison calls equals on the literal, so a null state matches no branch. A null
        // or unrecognised state leaves the icon and detail row unchanged.
        if ("已审核".equals(putCashRecordDetailModel.getData().getTixianjilu().getState())) {
            statePicIv.setBackgroundResource(R.mipmap.put_success);
            stateDetailNameTv.setText("到账时间");
            // An approved record shows the getShenhetime value under the arrival-time label.
            stateDetaiTv.setText(putCashRecordDetailModel.getData().getTixianjilu().getShenhetime());
        } else if ("未通过".equals(putCashRecordDetailModel.getData().getTixianjilu().getState())) {
            statePicIv.setBackgroundResource(R.mipmap.put_default);
            stateDetailNameTv.setText("失败原因");
            // A rejected record shows the getFukuantime value under the failure-reason label.
            stateDetaiTv.setText(putCashRecordDetailModel.getData().getTixianjilu().getFukuantime());
        } else if ("审核中".equals(putCashRecordDetailModel.getData().getTixianjilu().getState())) {
            statePicIv.setBackgroundResource(R.mipmap.put_audit);
            stateDetailNameTv.setText("兑换状态");
            // A record under review shows no record value here, only the fixed under-review text.
            stateDetaiTv.setText("审核中");
        }
    }

    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();
    }
}
