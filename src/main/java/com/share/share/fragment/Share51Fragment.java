/*
 * Downloads the article category list when the page is lazily loaded and turns it into a
 * horizontal tab strip above a ViewPager that holds one TabFragment per category. loadTable
 * fetches the list, and on success initTab fills the strip through tabAdapter and builds the child
 * fragments, giving each its index, category id and category type as string arguments. initEvent
 * links the two views: a tab click moves the pager, and paging scrolls the strip, with both paths
 * resizing the tab text. initTab uses the tabAdapter and listeners set up in initData, so initData
 * has to have run before the response is handled.
 */
package com.share.share.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lordara.lancelibrary.utils.NetWorksUtils;
import com.share.share.R;
import com.share.share.activity.SearchActivity;
import com.share.share.adapter.TabAdapter;
import com.share.share.data.Constants;
import com.share.share.model.LabelModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 首页顶部ViewPager Fragment
 */

public class Share51Fragment extends BaseFragment {

    private ViewPager viewPager;
    private RecyclerView tabRcv;
    private LabelModel labelModel;
    /**
     * Category list from the last successful response; it is null until then and is read by
     * position in initTab and getPageTitle.
     */
    private List<LabelModel.DataBean> labelBean;
    /**
     * Number of categories, set together with labelBean; it bounds the fragment loop and is the
     * count the pager adapter reports.
     */
    private int tabNum;
    private TabAdapter tabAdapter;
    private int viewPagerIndex;
    private Intent intent;
    private LinearLayout searchLl;
    /**
     * Overwritten on every loop pass in initTab, so after the loop it holds the last category's
     * id.
     */
    private int categoryId;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.share51_fragment_layout;
    }

    @Override
    protected void onLazyLoad() {
        loadTable();
    }

    @Override
    protected void initView() {
        super.initView();
        searchLl = findViewById(R.id.search_ll);
        viewPager = findViewById(R.id.share51_vp);
        tabRcv = findViewById(R.id.tab_rcv);
        viewPager.setOffscreenPageLimit(0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // labelBean is normally still null at this point; initTab later hands the loaded list to
        // the adapter through setmData.
        tabAdapter = new TabAdapter(labelBean, mActivity);

        initEvent();

    }

    private void loadTable() {
        if (NetWorksUtils.netWorkIsOk(mActivity)) {
            OkHttpUtils
                    .get()
                    .url(Constants.BASE_URL + "/v2/shareArticle/get")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toastUtils.show(e.getMessage(), true);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The response is parsed before the success check, and only code 0
                            // builds the tabs; any other code leaves the strip and the pager
                            // empty.
                            labelModel = gson.fromJson(response, LabelModel.class);
                            //已离开页面（碎片已移除）时不再建立标签页
                            if (labelModel.getCode() == 0 && isAdded()) {
                                labelBean = labelModel.getData();
                                tabNum = labelModel.getData().size();

                                initTab();

                            }

                        }
                    });
        }
    }

    private void initEvent() {
        searchLl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                intent = new Intent(mActivity, SearchActivity.class);
                startActivity(intent);
            }
        });

        // The strip index is used directly as the pager position, so strip order and page order
        // must match; both come from labelBean in the same order.
        tabAdapter.setRecyclerViewOnItemClickListener(new TabAdapter.RecyclerViewOnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int tabSelectIndex) {
                //点击改变文字大小
                viewPager.setCurrentItem(tabSelectIndex, false);

                tabAdapter.setTextSize(tabSelectIndex, 18, 14);

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called repeatedly while a page moves, with position being the leftmost page on
                // screen, so the strip keeps following the swipe until it settles.
                tabRcv.smoothScrollToPosition(position);
            }

            @Override
            public void onPageSelected(int position) {
                //页面滑动改变文字大小
                tabAdapter.setTextSize(position, 18, 14);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Records the page that was showing at the moment a drag begins.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    viewPagerIndex = viewPager.getCurrentItem();
                }
            }
        });
    }

    private void initTab() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        // Horizontal orientation lets the category list scroll sideways like a tab bar.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        tabRcv.setLayoutManager(linearLayoutManager);

        tabRcv.setAdapter(tabAdapter);
        //设置item
        tabAdapter.setmData(labelBean);

        //初始化第一项
        viewPager.setCurrentItem(0, false);

        //动态添加Fragment
        final List<Fragment> fragments = new ArrayList<>();
        // Builds one page per category in labelBean order. Example: with three categories the
        // second page gets tabnum "1" plus its own id and type; TabFragment reads these back with
        // getString, so they must stay strings.
        for (int i = 0; i < tabNum; i++) {
            categoryId = labelBean.get(i).getId();
            TabFragment fragment = new TabFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tabnum", "" + i);
            bundle.putString("categoryId", String.valueOf(categoryId));
            bundle.putString("type", String.valueOf(labelBean.get(i).getCType()));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }


        // The child fragment manager ties the pages to this fragment's lifecycle.
        // FragmentPagerAdapter calls getItem only when a position's fragment is not already in
        // that manager, so the prebuilt list is normally consulted once per page.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {  //使用fragmentPagerAdapter
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                // Has to equal fragments.size(); both are derived from tabNum.
                return tabNum;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return labelBean.get(position).getCName();  //获取标签
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
