/*
 * Shows the article list for one category inside the home pager, with pull-to-refresh and paging.
 * The category id, type and index come from the fragment arguments. loadData fetches page 1 with
 * 10 items, loadMoreData fetches later pages and appends them, and setDate turns the articles into
 * list rows, inserting an ad after each sixth article while the page's ad list lasts. A
 * per-category counter in itemPositionMap carries that spacing across pages and is reset when a
 * reload brings articles. Tapping a non-ad row opens ArticleIntroduceH5Activity, and category "17"
 * can show a one-time guide over its first row.
 */
package com.share.share.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordara.lancelibrary.utils.NetWorksUtils;
import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.lordara.lancelibrary.utils.ThreadUtils;
import com.share.share.R;
import com.share.share.activity.ArticleIntroduceH5Activity;
import com.share.share.adapter.Share51Adapter;
import com.share.share.data.Constants;
import com.share.share.model.Share51Model;
import com.share.share.model.Share51NewModel;
import com.share.share.view.xrefresh.XRefreshView;
import com.share.share.view.xrefresh.XRefreshViewHeaderTop;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 首页顶部ViewPager子Fragment
 */

public class TabFragment extends BaseFragment implements XRefreshView.XRefreshViewListener {

    private XRefreshView xRefreshView;
    /**
     * Backs share51Adapter from the start; later loads replace or extend the adapter's rows
     * through setNewData and addData.
     */
    private List<Share51NewModel.DataBean> newDataBeans = new ArrayList<>();
    private RecyclerView ingRcv;
    private Share51Model share51Model;
    private List<Share51Model.DataBean.ArticleInfoBean> dataBeans;
    private List<Share51Model.DataBean.AdvBean> advBeans;
    private Share51Adapter share51Adapter;
    private String categoryId;
    private String type;
    /**
     * 1-based page index; loadData resets it to 1, and onLoadMore increments it before each
     * further request.
     */
    private int pageNum = 1;
    private Intent intent;
    private String id;
    private String title;
    private String pic;
    private String tabnum;
    /**
     * String form of pageNum that loadMoreData puts into the URL; it is set only in onLoadMore.
     */
    private String pageNumber;
    private LinearLayout noDataLl;
    private LinearLayoutManager linearLayoutManager;
    //列表第一项的view，用于新手引导高亮
    private View item;
    private Boolean aBoolean;
    /**
     * Per-category count of articles already placed, which setDate uses to keep ad spacing
     * continuous across pages.
     */
    private HashMap<String, Integer> itemPositionMap = new HashMap<String,Integer>();

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_currency_layout;
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void initView() {
        super.initView();
        ingRcv = findViewById(R.id.ing_rcv);
        xRefreshView = findViewById(R.id.xRefresh_view);

        noDataLl = findViewById(R.id.no_data_ll);

        linearLayoutManager = new LinearLayoutManager(getContext());

        ingRcv.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        //得到传值
        categoryId = getArguments().getString("categoryId");
        type = getArguments().getString("type");
        tabnum = getArguments().getString("tabnum");

        //XRefreshView
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setCustomHeaderView(new XRefreshViewHeaderTop(mActivity));
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveHeadWhenDisablePullRefresh(true);
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setPinnedTime(500);

        // Created over the empty list; the adapter is attached to the RecyclerView only once a
        // first page with articles arrives.
        share51Adapter = new Share51Adapter(newDataBeans);

        loadData();

        initEvent();

    }

    /**
     * Shows the guide only while the hintShare flag is true and then sets it to false, so it
     * appears at most once until the flag is set again. alwaysShow(true) leaves that decision to
     * the flag rather than to the guide library's own record for the label. It highlights the view
     * held in item.
     */
    private void isNovice(int layoutId) {
        //新手引导哦
        if (SharedPreferenceUtils.getBooleanData(mActivity, "hintShare")) {
            NewbieGuide.with(this)
                    .setLabel("myGuide")
                    .alwaysShow(true)
                    .addGuidePage(GuidePage.newInstance()
                            .addHighLight(item)
                            .setLayoutRes(layoutId)
                    )
                    .show();
            SharedPreferenceUtils.putBooleanData(mActivity, "hintShare", false);
        }
    }

    private void initEvent() {
        xRefreshView.setXRefreshViewListener(this);

        share51Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // setDate builds ad rows with setLayout(2), and the check below compares the row's
                // item type against that same value.
                Share51NewModel.DataBean dataBean = (Share51NewModel.DataBean) adapter.getData().get(position);
                //广告行不打开文章
                if (dataBean.getItemType() != 2) {
                    id = dataBean.getId();
                    title = dataBean.getTitle();
                    pic = dataBean.getCovermap();
                    intent = new Intent(mActivity, ArticleIntroduceH5Activity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("categoryId", categoryId);
                    intent.putExtra("title", title);
                    intent.putExtra("pic", pic);
                    intent.putExtra("isActivity", "1");
                    intent.putExtra("isOnline", "false");
                    startActivity(intent);
                }
            }
        });
    }

    private void loadData() {
        // Reset so that after a refresh the next onLoadMore asks for page 2.
        pageNum = 1;
        if (NetWorksUtils.netWorkIsOk(mActivity)) {
            // Requests page 1 with 10 items; loadMoreData uses the same path with pageNumber in
            // place of the 1.
            OkHttpUtils
                    .get()
                    .url(Constants.BASE_URL + "/v2/shareArticle/getListByCategoryPlusApp/" + categoryId + "/" + 1 + "/" + 10 + "")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toastUtils.show(e.getMessage(), true);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            share51Model = gson.fromJson(response, Share51Model.class);
                            if (share51Model.getCode() == 0) {
                                // Turns paging back on, which loadMoreData switches off after an
                                // empty page.
                                xRefreshView.setPullLoadEnable(true);
                                dataBeans = share51Model.getData().getArticleInfo();
                                advBeans = share51Model.getData().getAdv();
                                // An empty first page swaps the list for the no-data view and
                                // leaves the adapter's old rows as they were.
                                if (dataBeans.size() == 0) {
                                    ingRcv.setVisibility(View.GONE);
                                    noDataLl.setVisibility(View.VISIBLE);
                                } else {
                                    ingRcv.setVisibility(View.VISIBLE);
                                    noDataLl.setVisibility(View.GONE);
                                    //adapter
                                    ingRcv.setAdapter(share51Adapter);
                                    // Resets the ad counter so a reload puts its first ad after
                                    // the sixth article again, not where the previous paging left
                                    // off.
                                    itemPositionMap.put(categoryId,0);
                                    share51Adapter.setNewData(setDate(advBeans, dataBeans));
                                    //延时获取列表第一项的view
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Runs 300 ms after the new rows are set so the
                                            // RecyclerView has had time to lay them out;
                                            // findViewByPosition returns null for a row that is
                                            // not laid out.
                                            View view = linearLayoutManager.findViewByPosition(0);
                                            item = view;
                                            //第一项不在屏幕上（页面已移走）时没有引导
                                            if (view == null) {
                                                return;
                                            }
                                            // View types 0 and 1 each select their own guide
                                            // layout; any other type shows no guide.
                                            int itemViewType = linearLayoutManager.getItemViewType(view);
                                            //只在该分类下显示引导
                                            if (categoryId.equals("17")) {
                                                if (itemViewType == 0) {
                                                    isNovice(R.layout.share51_activity_guide_layout);
                                                } else if (itemViewType == 1) {
                                                    isNovice(R.layout.share51_media_guide_layout);
                                                }
                                            }
                                        }
                                    }, 300);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Builds the rows for one page and advances the category counter. i starts from the stored
     * count and rises by one per article, and each time it reaches a multiple of 6 the next ad
     * from this page's advBeans follows that article. Example: page 1 with 10 articles puts ad 0
     * after article 6 and stores 10; page 2 starts at 10, so its ad 0 follows its 2nd article (i =
     * 12) and ad 1 its 8th (i = 18).
     */
    private List<Share51NewModel.DataBean> setDate(List<Share51Model.DataBean.AdvBean> advBeans, List<Share51Model.DataBean.ArticleInfoBean> dataBeans) {
        List<Share51NewModel.DataBean> newData = new ArrayList<Share51NewModel.DataBean>();
        int i = 0;
        if (itemPositionMap.containsKey(categoryId)) {

            i = itemPositionMap.get(categoryId);
        }
        int j = 0;
        //每6篇文章后插入一条广告
        for (Share51Model.DataBean.ArticleInfoBean articleInfoBean : dataBeans) {
            i++;
            Share51NewModel.DataBean dataBean = new Share51NewModel.DataBean();
            dataBean.setId(articleInfoBean.getId());
            dataBean.setCovermap(articleInfoBean.getCovermap());
            dataBean.setCreatetime(articleInfoBean.getCreatetime());
            dataBean.setLayout(articleInfoBean.getLayout());
            dataBean.setMoney(articleInfoBean.getMoney());
            dataBean.setReadnum(articleInfoBean.getReadnum());
            dataBean.setTitle(articleInfoBean.getTitle());
            newData.add(dataBean);
            if (i % 6 == 0) {
                // If advBeans has no entry left at j, get throws, the exception is caught, the ad
                // is skipped and the loop carries on with the articles.
                try {
                    Share51NewModel.DataBean dataBean1 = new Share51NewModel.DataBean();
                    dataBean1.setId(String.valueOf(advBeans.get(j).getId()));
                    dataBean1.setTitle(advBeans.get(j).getTitle());
                    dataBean1.setCreator(advBeans.get(j).getBusiness());
                    dataBean1.setLink(advBeans.get(j).getLink());
                    dataBean1.setLayout(2);
                    j++;
                    newData.add(dataBean1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Stored even when no ad was placed, so the next page continues the count.
        itemPositionMap.put(categoryId,i);
        return newData;
    }

    private void loadMoreData() {
        if (NetWorksUtils.netWorkIsOk(mActivity)) {
            // Requests page pageNumber at 10 items per page.
            OkHttpUtils
                    .get()
                    .url(Constants.BASE_URL + "/v2/shareArticle/getListByCategoryPlusApp/" + categoryId + "/" + pageNumber + "/" + 10 + "")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toastUtils.show(e.getMessage(), true);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            share51Model = gson.fromJson(response, Share51Model.class);
                            if (share51Model.getCode() == 0) {
                                dataBeans = share51Model.getData().getArticleInfo();
                                advBeans = share51Model.getData().getAdv();
                                if (dataBeans.size() == 0) {
                                    // An empty page turns off pull-to-load, which ends paging
                                    // until loadData turns it back on.
                                    xRefreshView.setPullLoadEnable(false);
                                } else {
                                    // Appends the new rows and keeps the ones already shown.
                                    share51Adapter.addData(setDate(advBeans, dataBeans));
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        // Pull-down reloads from page 1; the refresh indicator is stopped as soon as the request
        // is sent, not when its reply arrives.
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                loadData();
                xRefreshView.stopRefresh();
            }
        }, 500);
    }

    /**
     * Only the boolean overload of onRefresh is used; this one does nothing.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore(boolean isSilence) {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // The page number moves forward before the request goes out, and the load-more
                // indicator is stopped right after sending. Appended rows appear whenever the
                // reply lands.
                pageNum++;
                pageNumber = pageNum + "";
                loadMoreData();
                xRefreshView.stopLoadMore();
            }
        }, 500);
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }
}
