/*
 * Shows the signed-in user's article share records in a pull-to-refresh list. initData wires the
 * adapter, sets the refresh view to pull-down only and fetches records at once, and each pull-down
 * calls loadData again after a short delay. loadData sends the stored token as a header and parses
 * the JSON with the shared Gson. It then switches between the list and a no-data panel, and the
 * same panel doubles as the offline message with a different image and text.
 */
package com.share.share.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class ArticleShareRecordFragment extends BaseFragment implements XRefreshView.XRefreshViewListener{

    private RecyclerView shareRecordRcv;
    private XRefreshView xRefreshView;
    //初始化rcv布局
    private ShareArticleAdapter shareArticleAdapter;
    //声明数据对象
    private List<ShareRecordModel.DataBean.ArticleShareBean.RecordsBean> list;
    //解析数据
    private ShareRecordModel shareRecordModel;
    //没数据时
    private LinearLayout noDataLl;
    private TextView noDataTv;
    private ImageView noDataIv;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.share_record_fg;
    }

    /**
     * Left empty because initData already loads the records as soon as the view is ready, whether
     * or not the fragment is visible.
     */
    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void initView() {
        super.initView();
        shareRecordRcv = findViewById(R.id.share_record_rcv);
        xRefreshView = findViewById(R.id.xRefresh_view);
        noDataLl = findViewById(R.id.no_data_ll);
        noDataTv = findViewById(R.id.no_data_tv);
        noDataIv = findViewById(R.id.no_data_iv);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        //1.初始化rcv布局
        shareArticleAdapter = new ShareArticleAdapter(list);

        // list is still null here. Records reach the adapter later through setNewData in the
        // response callback.
        shareRecordRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
        shareRecordRcv.setAdapter(shareArticleAdapter);

        //刷新
        xRefreshView.setMoveForHorizontal(true);//解决刷新和侧滑冲突
        xRefreshView.setCustomHeaderView(new XRefreshViewHeaderTop(mActivity));
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);//不可上拉加载
        xRefreshView.setMoveHeadWhenDisablePullRefresh(true);//禁止下拉刷新的时候,是否移动header
        // No automatic refresh on open; the first fetch comes from the loadData call below.
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setPinnedTime(500);
        //2.加载数据
        loadData();
        initEvent();
    }

    private void initEvent() {
        xRefreshView.setXRefreshViewListener(this);
    }

    private void loadData() {
        //先判断网络状态
        //有网
        if(NetWorksUtils.netWorkIsOk(mActivity)){
            // The token is read from shared preferences on each request, so a token saved after
            // login is used on the next refresh.
            OkHttpUtils.get().
                    url(Constants.BASE_URL+Constants.SHARERECORD).
                    addHeader(Constants.TOKEN, SharedPreferenceUtils.getStringData(mActivity,Constants.TOKEN)).
                    build().
                    execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.d("zhuo","请求出错");
                            // The exception message is shown and the layout is left as it is, so
                            // the previous list or panel stays on screen.
                            toastUtils.show(e.getMessage(),true);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            shareRecordModel = gson.fromJson(response, ShareRecordModel.class);
                            // Code 0 is success and code 2 means the account logged in elsewhere.
                            // Any other code changes nothing on screen.
                            if(shareRecordModel.getCode() == 0){
                                if(shareRecordModel.getData().getArticleShare().getRecords().size() == 0){
                                    //显示无数据布局
                                    noDataLl.setVisibility(View.VISIBLE);
                                    // An empty record list reuses the no-data panel with the
                                    // article image and reminder text instead of showing an empty
                                    // list.
                                    shareRecordRcv.setVisibility(View.GONE);
                                    noDataIv.setImageResource(R.mipmap.article_record_default);
                                    noDataTv.setText(R.string.article_share_remind);
                                }else {
                                    //有数据,加载数据
                                    noDataLl.setVisibility(View.GONE);
                                    shareRecordRcv.setVisibility(View.VISIBLE);
                                    list = shareRecordModel.getData().getArticleShare().getRecords();
                                    shareArticleAdapter.setNewData(list);

                                }

                            }else if (shareRecordModel.getCode() == 2){
                                // All stored preferences, the token included, are cleared, so
                                // later requests carry no saved token. The current list stays on
                                // screen.
                                SharedPreferenceUtils.clearData();
                                toastUtils.show("账号已在其他设备登录，请重新登录！",true);
                            }
                        }
                    });
        }
        //无网
        else {
            // Offline, no request is sent, and the same panel shows the network image and text
            // instead.
            noNetWork();
        }


    }

    private void noNetWork() {
        noDataLl.setVisibility(View.VISIBLE);
        shareRecordRcv.setVisibility(View.GONE);
        noDataIv.setImageResource(R.mipmap.network_defoult);
        noDataTv.setText(R.string.network_remind);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRefresh(boolean isPullDown) {
        // After a 500 ms delay on the UI thread the records are reloaded. stopRefresh follows at
        // once, so the header closes before the response arrives through the callback.
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                loadData();
                xRefreshView.stopRefresh();
            }
        }, 500L);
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
