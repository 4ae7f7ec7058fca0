/*
 * Lists the user's article share records in a RecyclerView wrapped in an XRefreshView that
 * supports pull-down refresh and pull-up load-more. loadData requests the first page of ten
 * records with the stored token. On code 0 it either shows an empty placeholder or hands the
 * records to the adapter; on code 2 it clears stored data. Pulling down resets pageNum to 1 and
 * reloads. Pulling up increments pageNum, copies it into pageNumber and appends that page, rolling
 * the counter back if the request cannot succeed. Both pull callbacks run on the UI thread after a
 * 500 ms delay.
 */
package com.share.share.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordara.lancelibrary.app.base.BaseActivity;
import com.lordara.lancelibrary.utils.LogUtils;
import com.lordara.lancelibrary.utils.NetWorksUtils;
import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.lordara.lancelibrary.utils.ThreadUtils;
import com.share.share.R;
import com.share.share.adapter.ShareArticleAdapter;
import com.share.share.data.Constants;
import com.share.share.model.ShareRecordModel;
import com.share.share.view.xrefresh.XRefreshView;
import com.share.share.view.xrefresh.XRefreshViewHeaderTop;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 分享记录
 */

public class ShareRecordActivity extends BaseActivity implements XRefreshView.XRefreshViewListener {

    private RecyclerView shareRecordRcv;
    private ShareRecordModel shareRecordModel;
    /**
     * Holds only the records from the latest response, not the accumulated pages.
     */
    private List<ShareRecordModel.DataBean.ArticleShareBean.RecordsBean> list;
    private ShareArticleAdapter shareArticleAdapter;
    private XRefreshView xRefreshView;
    private TextView titleTv;
    private TextView finishTv;
    private ImageView leftBackIv;

    /**
     * Number of the last page asked for by load-more. It is lowered again when that request fails
     * or the network is down, so the next pull retries the same page.
     */
    private int pageNum = 1;
    /**
     * String form of pageNum used in the load-more URL. It is set only in onLoadMore, which is the
     * only caller of loadMoreData.
     */
    private String pageNumber;
    private LinearLayout noDataLl;
    private TextView noDataTv;
    private ImageView noDataIv;

    @Override
    protected void initView() {
        setCustomContentView(R.layout.share_record_layout);
        shareRecordRcv = findViewById(R.id.share_record_rcv);
        xRefreshView = findViewById(R.id.xRefresh_view);
        noDataLl = findViewById(R.id.no_data_ll);
        noDataTv = findViewById(R.id.no_data_tv);
        noDataIv = findViewById(R.id.no_data_iv);
        titleTv = findViewById(R.id.title_tv);
        finishTv = findViewById(R.id.finish_tv);
        leftBackIv = findViewById(R.id.leftback_iv);
    }

    @Override
    protected void initData() {
        titleTv.setText(R.string.share_record);
        finishTv.setVisibility(View.GONE);
        leftBackIv.setVisibility(View.VISIBLE);
        // The adapter is built before any response arrives; records reach it later through
        // setNewData or addData.
        shareArticleAdapter = new ShareArticleAdapter(list);
        shareRecordRcv.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        shareRecordRcv.setAdapter(shareArticleAdapter);

        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setCustomHeaderView(new XRefreshViewHeaderTop(baseContext));
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveHeadWhenDisablePullRefresh(true);
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setPinnedTime(500);

        // The first request is issued before the refresh listener is attached, so it does not
        // depend on the pull callbacks.
        loadData();

        initEvent();
    }

    private void initEvent() {
        leftBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        xRefreshView.setXRefreshViewListener(this);
    }

    private void loadData() {
        // When offline, no request is made and the network placeholder is shown instead.
        if (NetWorksUtils.netWorkIsOk(baseContext)) {
            // The path always asks for page 1 with a page size of 10, whatever pageNum holds.
            OkHttpUtils.get()
                    .url(Constants.BASE_URL + "/shareRecordPlus/1/10")
                    .addHeader("token", SharedPreferenceUtils.getStringData(baseContext, "token"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.d("dev", "请求出错");
                            toastUtils.show(e.getMessage(), true);

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            shareRecordModel = gson.fromJson(response, ShareRecordModel.class);
                            // Code 0 is success. Code 2, per the toast, means the account signed
                            // in elsewhere; stored data is cleared and the list is left as it was.
                            if (shareRecordModel.getCode() == 0) {
                                // An empty record list swaps the RecyclerView for the article
                                // placeholder image and reminder text.
                                if (shareRecordModel.getData().getArticleShare().getRecords().size() == 0) {
                                    noDataLl.setVisibility(View.VISIBLE);
                                    shareRecordRcv.setVisibility(View.GONE);
                                    noDataIv.setImageResource(R.mipmap.article_record_default);
                                    noDataTv.setText(R.string.article_share_remind);
                                } else {
                                    noDataLl.setVisibility(View.GONE);
                                    shareRecordRcv.setVisibility(View.VISIBLE);
                                    list = shareRecordModel.getData().getArticleShare().getRecords();
                                    // The first page goes through setNewData, while loadMoreData
                                    // passes later pages to addData.
                                    shareArticleAdapter.setNewData(list);

                                }
                            } else if (shareRecordModel.getCode() == 2) {
                                SharedPreferenceUtils.clearData();
                                toastUtils.show("账号已在其他设备登录，请重新登录！", true);

                            }

                        }
                    });
        } else {
            noNetWork();
        }


    }

    /**
     * 加载更多数据
     */
    private void loadMoreData() {
        if (NetWorksUtils.netWorkIsOk(baseContext)) {
            OkHttpUtils.get()
                    .url(Constants.BASE_URL + "/shareRecordPlus/" + pageNumber + "/10")
                    .addHeader("token", SharedPreferenceUtils.getStringData(baseContext, "token"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.d("dev", "请求出错");
                            toastUtils.show(e.getMessage(), true);
                            // Undoes the increment made in onLoadMore. For example, if page 2
                            // fails, pageNum returns to 1 and the next pull requests 2 again.
                            pageNum--;
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            shareRecordModel = gson.fromJson(response, ShareRecordModel.class);
                            // Only code 0 appends records. Any other code leaves the adapter
                            // unchanged while pageNum stays advanced.
                            if (shareRecordModel.getCode() == 0) {

                                list = shareRecordModel.getData().getArticleShare().getRecords();
                                shareArticleAdapter.addData(list);
                            }

                        }
                    });
        } else {
            // Offline, no request is sent, so the increment from onLoadMore is rolled back here.
            pageNum--;
        }

    }

    /**
     * Hides the list and shows the network image and reminder text in the shared placeholder
     * layout.
     */
    private void noNetWork() {
        noDataLl.setVisibility(View.VISIBLE);
        shareRecordRcv.setVisibility(View.GONE);
        noDataIv.setImageResource(R.mipmap.network_defoult);
        noDataTv.setText(R.string.network_remind);
    }

    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRefresh(boolean isPullDown) {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // 刷新后从第一页重新分页
                pageNum = 1;
                loadData();
                // loadData only enqueues the HTTP call, so the refresh indicator stops before the
                // response arrives.
                xRefreshView.stopRefresh();
            }
        }, 500);
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    @Override
    public void onLoadMore(boolean isSilence) {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // After the first page, the first pull-up makes pageNum 2 and pageNumber "2", so
                // the request path becomes /shareRecordPlus/2/10.
                pageNum++;
                pageNumber = String.valueOf(pageNum);
                loadMoreData();
                xRefreshView.stopLoadMore();

            }
        }, 500);
    }
}
