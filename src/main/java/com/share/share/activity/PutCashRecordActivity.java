/*
 * Shows the user's withdrawal records in a list with pull-down refresh. initView binds the views,
 * then initData sets up the refresh view and the adapter, calls loadData once and attaches the
 * listeners through initEvent. The loadData response callback switches between the list and an
 * empty-state image and text, and replaces the adapter's rows. A pull-down reaches
 * onRefresh(boolean), which runs loadData again. The list field is shared: the response callback
 * assigns it, and the item click handler reads a record id from it by position.
 */
package com.share.share.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lordara.lancelibrary.app.base.BaseActivity;
import com.lordara.lancelibrary.utils.NetWorksUtils;
import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.lordara.lancelibrary.utils.ThreadUtils;
import com.share.share.R;
import com.share.share.adapter.PutCashRecordAdapter;
import com.share.share.data.Constants;
import com.share.share.model.PutCashRecordModel;
import com.share.share.view.xrefresh.XRefreshView;
import com.share.share.view.xrefresh.XRefreshViewHeaderTop;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 提现记录
 */

public class PutCashRecordActivity extends BaseActivity implements XRefreshView.XRefreshViewListener {
    private TextView putCashNoMoreTv;
    private RecyclerView putCashRecordRcv;
    private PutCashRecordAdapter putCashRecordAdapter;
    private PutCashRecordModel putCashRecordModel;
    private Intent intent;
    /**
     * Holds the last non-empty record list from the server. The item click handler indexes into
     * it, so it must match what the adapter shows; the response callback keeps the two in step by
     * passing this same reference to setNewData.
     */
    private List<PutCashRecordModel.DataBean> list;
    private ImageView leftBackIv;
    private TextView titleTv;
    private TextView noDataTv;
    private ImageView noDataIv;
    private XRefreshView xRefreshView;


    @Override
    protected void initView() {
        setCustomContentView(R.layout.put_cash_record_layout);
        titleTv = findViewById(R.id.title_tv);

        leftBackIv = findViewById(R.id.leftback_iv);
        putCashRecordRcv = findViewById(R.id.put_cash_record_rcv);
        putCashNoMoreTv = findViewById(R.id.put_cash_record_noMore_tv);
        noDataTv = findViewById(R.id.no_data_tv);
        noDataIv = findViewById(R.id.no_data_iv);
        xRefreshView = findViewById(R.id.xRefresh_view);
    }

    @Override
    protected void initData() {
        titleTv.setText(R.string.put_cash_record);

        leftBackIv.setVisibility(View.VISIBLE);
        // Only pull-down refresh is enabled and load-more is switched off, so the boolean
        // onRefresh overload is the only listener callback that does any work.
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setCustomHeaderView(new XRefreshViewHeaderTop(baseContext));
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setMoveHeadWhenDisablePullRefresh(true);
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setPinnedTime(500);
        // The adapter is built before any response arrives; rows reach it later through setNewData
        // in the loadData callback.
        putCashRecordAdapter = new PutCashRecordAdapter(list);
        putCashRecordRcv.setLayoutManager(new LinearLayoutManager(baseContext));
        putCashRecordRcv.setAdapter(putCashRecordAdapter);
        loadData();
        initEvent();
    }

    private void initEvent() {
        xRefreshView.setXRefreshViewListener(this);
        leftBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        putCashRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The id of the tapped record goes to PutCashDetailActivity as the "id" extra;
                // position indexes the list last assigned by the response callback.
                String id = list.get(position).getId();
                intent = new Intent(baseContext, PutCashDetailActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the records with the stored token sent as the "token" header. Without a network
     * nothing is requested, and NetWorksUtils shows its network notice. Codes handled: 0 data, 1
     * not logged in, 2 logged in elsewhere; any other code is ignored.
     */
    private void loadData() {
        if (NetWorksUtils.netWorkIsOk(baseContext)) {
            OkHttpUtils.get()
                    .url(Constants.BASE_URL + "/tixianjilu")
                    .addHeader("token", SharedPreferenceUtils.getStringData(baseContext, "token"))
                    .tag(baseContext)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toastUtils.show(e.getMessage(), true);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The parsed code selects a branch: 0 shows data or the empty state, 2
                            // clears stored preferences, 1 opens code login, and any other code
                            // changes nothing.
                            putCashRecordModel = gson.fromJson(response, PutCashRecordModel.class);
                            if (putCashRecordModel.getCode() == 0) {
                                // An empty data list hides the list and its footer text and shows
                                // the empty-state image and text. A non-empty list reverses all
                                // four visibilities, so a refresh that returns rows after an empty
                                // result brings the list back.
                                if (putCashRecordModel.getData().size() == 0) {
                                    putCashNoMoreTv.setVisibility(View.GONE);
                                    putCashRecordRcv.setVisibility(View.GONE);
                                    noDataTv.setVisibility(View.VISIBLE);
                                    noDataIv.setVisibility(View.VISIBLE);
                                } else {
                                    putCashNoMoreTv.setVisibility(View.VISIBLE);
                                    putCashRecordRcv.setVisibility(View.VISIBLE);
                                    noDataTv.setVisibility(View.GONE);
                                    noDataIv.setVisibility(View.GONE);
                                    list = putCashRecordModel.getData();
                                    putCashRecordAdapter.setNewData(list);
                                }
                            } else if (putCashRecordModel.getCode() == 2) {
                                // Clears the stored preference data and shows a notice; this
                                // branch opens no screen.
                                SharedPreferenceUtils.clearData();
                                toastUtils.show("账号已在其他设备登录，请重新登录！", true);
                            } else if (putCashRecordModel.getCode() == 1) {
                                toastUtils.show("请先登录", true);
                                // Sends the user to CodeLoginActivity to sign in.
                                intent = new Intent(baseContext, CodeLoginActivity.class);
                                startActivity(intent);
                            }
                        }

                    });
        }
    }

    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        // loadData and stopRefresh run together in one Runnable handed to
        // ThreadUtils.runInUIThread with 500. stopRefresh is called as soon as loadData returns,
        // so the header closes without waiting for the response callback.
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                loadData();
                xRefreshView.stopRefresh();
            }
        }, 500);
    }

    /**
     * Only the boolean overload reloads; this overload and the remaining listener callbacks are
     * left empty.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore(boolean isSilence) {

    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }
}
