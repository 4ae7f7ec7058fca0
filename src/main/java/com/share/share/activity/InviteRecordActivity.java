/*
 * Shows the signed-in user's invite records in a RecyclerView with pull-to-refresh and load-more,
 * fetching pages of ten from the server with the stored token. initView binds the views, then
 * initData sets up the refresh layout and adapter, starts the first load and wires the listeners.
 * A refresh reloads page 1 and replaces the adapter rows. A load-more raises pageNum, copies it
 * into pageNumber and appends the next page's records. Both requests are asynchronous, and each
 * response overwrites the shared inviteRecordModel and list fields.
 */
package com.share.share.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lordara.lancelibrary.app.base.BaseActivity;
import com.lordara.lancelibrary.utils.NetWorksUtils;
import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.lordara.lancelibrary.utils.ThreadUtils;
import com.share.share.R;
import com.share.share.adapter.InviteRecordAdapter;
import com.share.share.data.Constants;
import com.share.share.model.InviteRecordModel;
import com.share.share.view.xrefresh.XRefreshView;
import com.share.share.view.xrefresh.XRefreshViewHeaderTop;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class InviteRecordActivity extends BaseActivity implements XRefreshView.XRefreshViewListener {


    private ImageView leftBackIv;

    /**
     * 页码
     * */
    private int pageNum = 1;

    private RecyclerView inviteRecordRcv;

    private InviteRecordModel inviteRecordModel;

    /**
     * Holds only the records of the latest response, not every page shown; the adapter keeps the
     * accumulated rows.
     */
    private List<InviteRecordModel.DataBean.RecordsBean> list;

    private InviteRecordAdapter inviteRecordAdapter;

    private XRefreshView xRefreshView;

    private TextView titleTv;

    /**
     * String copy of pageNum used in the load-more URL path; it stays null until the first
     * load-more sets it.
     */
    private String pageNumber;

    @Override
    protected void initView() {
        setCustomContentView(R.layout.invite_record_detail_layout);

        leftBackIv = findViewById(R.id.leftback_iv);
        inviteRecordRcv = findViewById(R.id.invite_record_rcy);
        xRefreshView = findViewById(R.id.xRefresh_view);
        titleTv = findViewById(R.id.title_tv);
    }

    @Override
    protected void initData() {

        xRefreshView.setMoveForHorizontal(true);
        //刷新布局头部样式
        xRefreshView.setCustomHeaderView(new XRefreshViewHeaderTop(baseContext));
        //设置是否可以下拉刷新
        xRefreshView.setPullRefreshEnable(true);
        //设置是否可以上拉加载
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveHeadWhenDisablePullRefresh(true);
        // Auto refresh is off because the first page comes from the explicit loadData call below.
        xRefreshView.setAutoRefresh(false);

        // The header stays pinned for 500 ms, the same as the delay used in onRefresh and
        // onLoadMore.
        xRefreshView.setPinnedTime(500);
        titleTv.setText("\u6211\u7684\u9080\u8bf7\u6218\u7ee9");
        leftBackIv.setVisibility(View.VISIBLE);

        //初始化并设置adapter
        inviteRecordAdapter=new InviteRecordAdapter(list);
        inviteRecordRcv.setLayoutManager(new LinearLayoutManager(baseContext));
        inviteRecordRcv.setAdapter(inviteRecordAdapter);

        loadData();
        initEvent();
    }

    /**
     * 获取数据
     */
    private void loadData(){
        // Resetting here makes load-more count from page 2 again after a pull-down refresh; the
        // URL itself always requests page 1 with 10 items.
        pageNum = 1;
        // With no network nothing is requested and no message is shown, so the current rows stay
        // as they are.
        if (NetWorksUtils.netWorkIsOk(baseContext)) {
            OkHttpUtils
                    .get()
                    .url(Constants.BASE_URL + "/getRecord/1/10")
                    .addHeader("token", SharedPreferenceUtils.getStringData(baseContext, "token"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toastUtils.show(e.getMessage(), true);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The parsed body replaces the shared model, which the load-more
                            // callback also writes.
                            inviteRecordModel = gson.fromJson(response, InviteRecordModel.class);
                            // A response without data or records leaves the shown rows unchanged.
                            if(inviteRecordModel.getData() != null && inviteRecordModel.getData().getRecords() !=null){
                                //recylerview数据
                                list = inviteRecordModel.getData().getRecords();
                                // Replaces every row, so a refresh discards pages appended by
                                // earlier load-mores.
                                inviteRecordAdapter.setNewData(list);
                            }

                        }
                    });
        }
    }

    /**
     * 加载更多
     *
     * */
    private void loadMoreData(){
        if (NetWorksUtils.netWorkIsOk(baseContext)) {
            OkHttpUtils
                    .get()
                    .url(Constants.BASE_URL + "/getRecord/" + pageNumber + "/10")
                    .addHeader("token", SharedPreferenceUtils.getStringData(baseContext, "token"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toastUtils.show(e.getMessage(), true);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            inviteRecordModel = gson.fromJson(response, InviteRecordModel.class);
                            if(inviteRecordModel.getData() != null && inviteRecordModel.getData().getRecords() !=null){
                                //recylerview数据
                                list = inviteRecordModel.getData().getRecords();
                                // Appends to the existing rows, so earlier pages stay visible
                                // below the refreshed first page.
                                inviteRecordAdapter.addData(list);
                            }

                        }
                    });
        }
    }

    /**
     *事件处理
     *
     * */
    private void initEvent(){
        // Routes pull-down gestures to onRefresh(boolean) and pull-up gestures to onLoadMore on
        // this activity.
        xRefreshView.setXRefreshViewListener(this);

        leftBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the analytics agent before closing the screen.
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }



    @Override
    public void onRefresh() {

    }

    @Override
    public void onRefresh(boolean isPullDown) {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // After the 500 ms delay the request is queued and the header is released straight
                // away, not when the response arrives.
                loadData();
                xRefreshView.stopRefresh();
            }
        },500); //延时500毫秒结束刷新
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // For example, after a refresh pageNum is 1, so this makes it 2 and the request
                // path becomes "/getRecord/2/10".
                pageNum++;
                pageNumber = String.valueOf(pageNum);
                loadMoreData();
                xRefreshView.stopLoadMore();
            }
        },500); //延时500毫秒结束加载
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }
}
