/*
 * Drives a home screen fragment. It fetches the home data over HTTP and fills two carousels, each
 * with a row of page-indicator dots, plus a hot-recommendation list, and sends taps on the
 * shortcut entries to other screens. initData sets up the views, starts the request and registers
 * listeners. The response rebuilds the dots through addPoints and then the pager adapters.
 * Page-change listeners restyle the dots while pages move. Executors created in onResume and shut
 * down in onPause advance the shared page-index fields off the main thread, and Handlers apply the
 * new page on the main thread. A pull-down reloads the data after a short delay.
 */
package com.share.share.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lordara.lancelibrary.utils.DisplayUtils;
import com.lordara.lancelibrary.utils.NetWorksUtils;
import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.lordara.lancelibrary.utils.ThreadUtils;
import com.share.share.MyLinearLayoutManager;
import com.share.share.R;
import com.share.share.activity.ArticleIntroduceH5Activity;
import com.share.share.activity.CodeLoginActivity;
import com.share.share.activity.DeliveryAdvertisementActivity;
import com.share.share.activity.InviteFriendActivity;
import com.share.share.activity.InvitingActivity;
import com.share.share.activity.MyMessageActivity;
import com.share.share.activity.NoviceKnowActivity;
import com.share.share.adapter.HomeBottomVpAdapter;
import com.share.share.adapter.HomeHotRecommendAdapter;
import com.share.share.adapter.HomeTopVpAdapter;
import com.share.share.data.Constants;
import com.share.share.model.HomeDataModel;
import com.share.share.utils.WeChatShareManager;
import com.share.share.view.xrefresh.XRefreshView;
import com.share.share.view.xrefresh.XRefreshViewHeaderTop;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

/**
 * Acts as its own XRefreshView listener, so a pull-down reaches onRefresh(boolean) below.
 */
public class HomeFragment extends BaseFragment implements XRefreshView.XRefreshViewListener{
    private XRefreshView xRefreshView;
    private TextView titleTv;

    private ViewPager homeTopVp;//首页顶部轮播图viewpager
    private ViewPager homeBottomVp;//首页底部轮播图viewpager
    private List<HomeDataModel.DataBean.SowingMapTopBean> topLists = new ArrayList<>();//顶部轮播图集合
    private List<HomeDataModel.DataBean.SowingMapBottomBean> bottomLists = new ArrayList<>();//底部轮播图集合
    /**
     * Written both by onPageSelected after a swipe and by TopViewPageTask on the executor thread,
     * so auto-advance carries on from whatever page the user left.
     */
    private int topCurrentIndex = 0;//顶部轮播图当前的页面下标
    private int bottomCurrentIndex = 0;//底部轮播图当前的页面下标
    private ScheduledExecutorService topScheduledExecutorService;//顶部轮播图任务
    private ScheduledExecutorService bottomScheduledExecutorService;//底部轮播图任务
    private ImageView topPointIv;//顶部轮播图坐标点ImageView
    private LinearLayout.LayoutParams topPointParams;//顶部轮播图坐标点layoutParams
    private LinearLayout topPointsLl;//顶部轮播图坐标点
    private ImageView topPointIvCurrent;//顶部轮播图当前的坐标点ImageView
    private ImageView topPointIvNext;//顶部轮播图下一个坐标点ImageView
    private ImageView topPointOtherIv;//除了顶部轮播图当前之外的其他坐标点ImageView

    private ImageView bottomPointIv;//底部轮播图坐标点ImageView
    private LinearLayout.LayoutParams bottomPointParams;//底部轮播图坐标点layoutParams
    private LinearLayout bottomPointsLl;//底部轮播图坐标点
    private ImageView bottomPointIvCurrent;//底部轮播图当前的坐标点ImageView
    private ImageView bottomPointIvNext;//底部轮播图下一个坐标点ImageView
    private ImageView bottomPointOtherIv;//除了底部轮播图当前之外的其他坐标点ImageView

    private RelativeLayout messageRl;//消息
    private LinearLayout noviceKnowLl;//新手必知
    private LinearLayout deliveryAdvertisementLl;//投放广告
    private LinearLayout joinLl;//加入我们
    private LinearLayout inviteFriendLl;//邀请好友
    private HomeTopVpAdapter homeTopVpAdapter;
    /**
     * Pixel width moved from the current bottom dot to the next one during a swipe, from 0 up to
     * 7dp scaled by positionOffset.
     */
    private int transPx;
    private HomeBottomVpAdapter homeBottomVpAdapter;
    private ImageView signIv;//签到赚钱
    private ImageView orangeCircleIv;//橙色圆点
    private LinearLayout.LayoutParams bottomPointParamsCurrent;//底部轮播图当前的坐标点layoutParams
    private LinearLayout.LayoutParams bottomPointParamsNext;//底部轮播图下一个坐标点layoutParams
    private LinearLayout.LayoutParams bottomPointParamsOther;//除了底部轮播图当前之外的其他坐标点layoutParams
    /**
     * Kept after the response is parsed because the recommendation item click reads titles, ids
     * and covers from it later.
     */
    private HomeDataModel homeDataModel;//首页接口数据封装类
    private WeChatShareManager weChatShareManager;

    private RecyclerView hotRecommendRcv;//热门推荐
    /**
     * Null until the first response arrives; the adapter is built with it and receives the parsed
     * list through setNewData.
     */
    private List<HomeDataModel.DataBean.PlayHomePageBean> list;
    private HomeHotRecommendAdapter homeHotRecommendAdapter;
    /**
     * Reused by every click handler below; each handler overwrites it before starting an activity.
     */
    private Intent intent;
    private String id;
    private String title;
    private String pic;
    private Boolean visibleToUser;

    @Override
    protected void onLazyLoad() {
        // The flag is set just before it is tested, so every lazy load reaches isNovice, and
        // isNovice itself limits the guide to a single showing.
        visibleToUser = true;
        if(visibleToUser){
            isNovice();
        }
    }

    @Override
    protected void onInVisibleToUser() {
        super.onInVisibleToUser();
        visibleToUser = false;
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.home_layout;
    }

    @Override
    protected void initView() {
        xRefreshView = findViewById(R.id.xRefresh_view);
        titleTv = findViewById(R.id.title_tv);
        homeTopVp = findViewById(R.id.home_top_vp);
        homeBottomVp = findViewById(R.id.home_bottom_vp);
        topPointsLl = findViewById(R.id.top_points_ll);
        bottomPointsLl = findViewById(R.id.bottom_points_ll);
        messageRl = findViewById(R.id.message_rl);
        noviceKnowLl = findViewById(R.id.novice_know_ll);
        deliveryAdvertisementLl = findViewById(R.id.delivery_advertisement_ll);
        joinLl = findViewById(R.id.join_ll);
        inviteFriendLl = findViewById(R.id.inviting_friend_ll);
        signIv = findViewById(R.id.sign_iv);
        orangeCircleIv = findViewById(R.id.orange_circle_iv);
        hotRecommendRcv = findViewById(R.id.hot_recommend_rcv);
        super.initView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Pull-down refresh with a custom header only; pull-up loading is off, and the header
        // stays pinned for 500 ms after a refresh ends.
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setCustomHeaderView(new XRefreshViewHeaderTop(mActivity));
        xRefreshView.setPullRefreshEnable(true);//刷新
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setMoveHeadWhenDisablePullRefresh(true);
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setPinnedTime(500);

        titleTv.setVisibility(View.VISIBLE);
        orangeCircleIv.setVisibility(View.GONE);

        // Keeps up to four pages on each side of the current one alive, so timed page changes do
        // not rebuild page views.
        homeTopVp.setOffscreenPageLimit(4);
        homeBottomVp.setOffscreenPageLimit(4);

        weChatShareManager = WeChatShareManager.getInstance(mActivity);

        // The adapter exists before any data arrives so that the click listener in initEvent has
        // something to attach to.
        homeHotRecommendAdapter = new HomeHotRecommendAdapter(list);
        MyLinearLayoutManager manager = new MyLinearLayoutManager(mActivity);
        // With scrolling turned off in the manager, the list does not scroll on its own inside the
        // page.
        manager.setScrollEnabled(false);//禁止滑动
        hotRecommendRcv.setLayoutManager(manager);
        hotRecommendRcv.setAdapter(homeHotRecommendAdapter);

        // The request is asynchronous; listener registration in initEvent does not depend on its
        // result.
        initLoadData();

        initEvent();
    }

    private void isNovice() {
        // The guide appears only while the stored "hintHome" flag is true; it is cleared right
        // after, so later calls skip it.
        boolean hintHome = SharedPreferenceUtils.getBooleanData(mActivity, "hintHome");
        if(hintHome){
            // alwaysShow(true) makes the library show the guide whenever show() is called; the
            // preference flag is what limits it to one showing.
            NewbieGuide.with(this)
                    .setLabel("homeGuide")
                    .alwaysShow(true)//总是显示
                    .addGuidePage(GuidePage.newInstance()
                            .addHighLight(inviteFriendLl, HighLight.Shape.CIRCLE, 5)
                            .setLayoutRes(R.layout.home_guide_layout))
                    .show();
            SharedPreferenceUtils.putBooleanData(mActivity,"hintHome",false);
        }
    }

    private void initLoadData() {
        // When there is no network, noNetWork runs instead and no request is sent, so the screen
        // keeps whatever it already shows.
        if(NetWorksUtils.netWorkIsOk(mActivity)){
            OkHttpUtils
                    .get()
                    .url(Constants.BASE_URL + "/getHomeInfo")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Any request failure is only reported as a toast of the exception
                            // message; the existing data and views stay as they are.
                            toastUtils.show(e.getMessage(),true);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The whole body is parsed into HomeDataModel; the carousel data is
                            // applied before the recommendation list.
                            homeDataModel = gson.fromJson(response, HomeDataModel.class);

                            //轮播图数据处理
                            rotationChartDataOperation();
                            //热门推荐
                            list = homeDataModel.getData().getPlayHomePage();
                            homeHotRecommendAdapter.setNewData(list);
                        }
                    });
        }else {
            noNetWork();
        }
    }

    private void rotationChartDataOperation() {
        // Both lists are replaced outright; the timer tasks read these same fields, so their next
        // tick uses the new page counts.
        topLists = homeDataModel.getData().getSowingMapTop();
        bottomLists = homeDataModel.getData().getSowingMapBottom();

        // The dots are rebuilt before the adapters are set, so the dot count matches the page
        // count of the new data.
        addPoints();

        homeTopVpAdapter = new HomeTopVpAdapter(mActivity, topLists);
        homeTopVp.setAdapter(homeTopVpAdapter);

        homeBottomVpAdapter = new HomeBottomVpAdapter(mActivity, bottomLists);
        homeBottomVp.setAdapter(homeBottomVpAdapter);
    }

    /**
     * 添加小圆点
     */
    private void addPoints() {
        // Clearing both rows first keeps a refresh from appending a second set of dots after the
        // old ones.
        topPointsLl.removeAllViews();
        bottomPointsLl.removeAllViews();
        //顶部轮播图小圆点
        for (int i = 0; i < topLists.size(); i++) {
            topPointIv = new ImageView(mActivity);
            // Every top dot is 6dp square; only the first starts with the selected drawable,
            // matching page 0.
            if (i == 0) {
                topPointParams = new LinearLayout.LayoutParams(
                        DisplayUtils.dip2px(mActivity, 6), DisplayUtils.dip2px(mActivity, 6));
                topPointIv.setBackgroundResource(R.drawable.white_select_point);
            } else {
                topPointParams = new LinearLayout.LayoutParams(
                        DisplayUtils.dip2px(mActivity, 6), DisplayUtils.dip2px(mActivity, 6));
                topPointIv.setBackgroundResource(R.drawable.white_normal_point);
            }

            //设置顶部小圆点左间距
            if (i != 0) {
                // Each dot after the first gets a 9dp left margin, so three pages take 6+9+6+9+6 =
                // 36dp.
                topPointParams.leftMargin = DisplayUtils.dip2px(mActivity, 9);
            }

            topPointsLl.addView(topPointIv, topPointParams);
        }

        //底部轮播图坐标点
        for (int i = 0; i < bottomLists.size(); i++) {
            bottomPointIv = new ImageView(mActivity);
            // The first bottom dot starts as a 12x5dp selected pill and the others as 5x5dp gray
            // dots.
            if (i == 0) {
                bottomPointParams = new LinearLayout.LayoutParams(
                        DisplayUtils.dip2px(mActivity, 12), DisplayUtils.dip2px(mActivity, 5));
                bottomPointIv.setBackgroundResource(R.drawable.black_select_point);
            } else {
                bottomPointParams = new LinearLayout.LayoutParams(
                        DisplayUtils.dip2px(mActivity, 5), DisplayUtils.dip2px(mActivity, 5));
                bottomPointIv.setBackgroundResource(R.drawable.gray_normal_point);
            }

            //设置底部小圆点左间距
            if (i != 0) {
                // With a 4dp gap, three pages take 12+4+5+4+5 = 30dp, and the swipe code keeps
                // that sum because the current dot shrinks by exactly what the next one grows.
                bottomPointParams.leftMargin = DisplayUtils.dip2px(mActivity, 4);
            }

            bottomPointsLl.addView(bottomPointIv, bottomPointParams);
        }
    }

    private void initEvent() {
        xRefreshView.setXRefreshViewListener(this);

        //顶部轮播图滑动监听
        homeTopVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The next dot wraps to child 0 while the last page is shown, so the highlight can
                // move from the last dot to the first during the jump back.
                if(topPointsLl.getChildCount() != 0){
                    topPointIvCurrent = (ImageView) topPointsLl.getChildAt(position);
                    if (position + 1 == topPointsLl.getChildCount()) {
                        topPointIvNext = (ImageView) topPointsLl.getChildAt(0);
                    } else {
                        topPointIvNext = (ImageView) topPointsLl.getChildAt(position + 1);
                    }
                }
                //设置当前坐标点
                if (positionOffset <= 0.5) {
                    topPointIvCurrent.setBackgroundResource(R.drawable.white_select_point);
                } else {
                    topPointIvCurrent.setBackgroundResource(R.drawable.white_normal_point);
                }
                //设置下一个坐标点
                if (positionOffset <= 0.5) {
                    topPointIvNext.setBackgroundResource(R.drawable.white_normal_point);
                } else {
                    topPointIvNext.setBackgroundResource(R.drawable.white_select_point);
                }

                // Settled on page 0, every dot but the first is set back to normal, so a highlight
                // left on a later dot by the jump back from the last page does not linger.
                if (position == 0 && positionOffset == 0) {
                    topResetPoints();
                }
            }

            // Recording the index here lets TopViewPageTask advance from the page the user swiped
            // to.
            @Override
            public void onPageSelected(int position) {
                //记录顶部轮播图viewpager当前页面下标
                topCurrentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //底部轮播图滑动监听
        homeBottomVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Assuming dip2px(7) gives 14px on a 2x screen, an offset of 0.5 gives transPx 7,
                // so the current dot shrinks from 24px to 17px and the next grows from 10px to
                // 17px; the int cast truncates, so offsets below 1/14 give 0.
                transPx = (int)(DisplayUtils.dip2px(mActivity,7) * positionOffset);
                if(bottomPointsLl.getChildCount() != 0){
                    bottomPointIvCurrent = (ImageView) bottomPointsLl.getChildAt(position);
                    if (position + 1 == bottomPointsLl.getChildCount()) {
                        bottomPointIvNext = (ImageView) bottomPointsLl.getChildAt(0);
                    } else {
                        bottomPointIvNext = (ImageView) bottomPointsLl.getChildAt(position + 1);
                    }
                }

                // Each call builds a fresh params object, which carries no margin of its own, so
                // the 4dp left margin of every dot but the first has to be set again here.
                bottomPointParamsCurrent = new LinearLayout.LayoutParams(
                        DisplayUtils.dip2px(mActivity, 12) - transPx, DisplayUtils.dip2px(mActivity, 5));
                bottomPointParamsCurrent.leftMargin = position == 0 ? 0 : DisplayUtils.dip2px(mActivity, 4);
                // Width and margin are applied on every scroll callback, so the pill width follows
                // the finger continuously.
                bottomPointIvCurrent.setLayoutParams(bottomPointParamsCurrent);
                //设置当前坐标点
                if (positionOffset <= 0.2) {
                    bottomPointIvCurrent.setBackgroundResource(R.drawable.black_select_point);
                } else if (0.2 < positionOffset && positionOffset <= 0.4) {
                    bottomPointIvCurrent.setBackgroundResource(R.drawable.black_gray_center90);
                } else if (0.4 < positionOffset && positionOffset <= 0.6) {
                    bottomPointIvCurrent.setBackgroundResource(R.drawable.black_gray_center60);
                } else if (0.6 < positionOffset && positionOffset <= 0.8) {
                    bottomPointIvCurrent.setBackgroundResource(R.drawable.black_gray_center30);
                } else {
                    bottomPointIvCurrent.setBackgroundResource(R.drawable.gray_normal_point);
                }

                bottomPointParamsNext = new LinearLayout.LayoutParams(
                        DisplayUtils.dip2px(mActivity, 5) + transPx, DisplayUtils.dip2px(mActivity, 5));
                // The next dot gets no margin when it is the wrapped-to first dot, matching the
                // layout built in addPoints.
                bottomPointParamsNext.leftMargin = position + 1 == bottomPointsLl.getChildCount() ? 0 : DisplayUtils.dip2px(mActivity, 4);
                bottomPointIvNext.setLayoutParams(bottomPointParamsNext);
                //设置下一个坐标点
                if (positionOffset <= 0.2) {
                    bottomPointIvNext.setBackgroundResource(R.drawable.gray_normal_point);
                } else if (0.2 < positionOffset && positionOffset <= 0.4) {
                    bottomPointIvNext.setBackgroundResource(R.drawable.gray_black_center30);
                } else if (0.4 < positionOffset && positionOffset <= 0.6) {
                    bottomPointIvNext.setBackgroundResource(R.drawable.gray_black_center60);
                } else if (0.6 < positionOffset && positionOffset <= 0.8) {
                    bottomPointIvNext.setBackgroundResource(R.drawable.gray_black_center90);
                } else {
                    bottomPointIvNext.setBackgroundResource(R.drawable.black_select_point);
                }

                // True when the pager rests on page 0 or barely moves from it; every dot but the
                // first then returns to 5dp gray with a 4dp margin.
                if (transPx == 0 && position == 0) {
                    bottomResetPoints();
                }
            }

            @Override
            public void onPageSelected(int position) {
                //记录底部轮播图viewpager当前页面下标
                bottomCurrentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //新手必知
        noviceKnowLl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Each click handler first forwards the click to the GrowingIO tracking agent and
                // then opens its screen.
                VdsAgent.onClick(this, view);
                intent = new Intent(mActivity, NoviceKnowActivity.class);
                startActivity(intent);
            }
        });

        //投放广告
        deliveryAdvertisementLl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                intent = new Intent(mActivity, DeliveryAdvertisementActivity.class);
                // This screen receives a title and a state of "0" as string extras.
                intent.putExtra("title","投放广告");
                intent.putExtra("state","0");
                startActivity(intent);
            }
        });

        messageRl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                intent = new Intent(mActivity, MyMessageActivity.class);
                startActivity(intent);
            }
        });

        //加入我们
        joinLl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                intent = new Intent(mActivity, InvitingActivity.class);
                startActivity(intent);

            }
        });

        //邀请好友
        inviteFriendLl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // An empty stored token sends the user to the login screen with a prompt; any
                // other token opens the invite screen.
                String token = SharedPreferenceUtils.getStringData(mActivity, "token");
                if(token.equals("")){
                    toastUtils.show("请先登录",true);
                    intent = new Intent(mActivity, CodeLoginActivity.class);
                    startActivity(intent);
                }else {
                    intent = new Intent(mActivity, InviteFriendActivity.class);
                    startActivity(intent);
                }
            }
        });

        signIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The sign-in image only shows a "not yet available" toast.
                toastUtils.show("暂未开放签到功能，敬请期待！",true);
            }
        });
        homeHotRecommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Fields are read from the parsed model by list position, and that same list was
                // handed to the adapter, so positions match.
                id = homeDataModel.getData().getPlayHomePage().get(position).getId();
                title= homeDataModel.getData().getPlayHomePage().get(position).getTitle();
                pic = homeDataModel.getData().getPlayHomePage().get(position).getCovermap();
                intent = new Intent(mActivity, ArticleIntroduceH5Activity.class);
                intent.putExtra("id",id);
                intent.putExtra("title",title);
                intent.putExtra("pic",pic);
                // isActivity and isOnline are passed as strings, "1" and "false", not as a number
                // or a boolean.
                intent.putExtra("isActivity","1");
                intent.putExtra("isOnline","false");
                startActivity(intent);
            }
        });
    }

    private void topResetPoints() {
        // Dot 0 is skipped because the scroll callback that called this has just styled it.
        for (int i = 0; i < topPointsLl.getChildCount(); i++) {
            if (i != 0) {
                topPointOtherIv = (ImageView) topPointsLl.getChildAt(i);
                topPointOtherIv.setBackgroundResource(R.drawable.white_normal_point);
            }
        }
    }

    private void bottomResetPoints() {
        for (int i = 0; i < bottomPointsLl.getChildCount(); i++) {
            if (i != 0) {
                bottomPointOtherIv = (ImageView) bottomPointsLl.getChildAt(i);
                // This runs only when transPx is 0, so every dot after the first is reset to 5dp
                // wide.
                bottomPointParamsOther = new LinearLayout.LayoutParams(
                        DisplayUtils.dip2px(mActivity, 5) + transPx, DisplayUtils.dip2px(mActivity, 5));
                bottomPointParamsOther.leftMargin = DisplayUtils.dip2px(mActivity, 4);
                bottomPointOtherIv.setLayoutParams(bottomPointParamsOther);
                bottomPointOtherIv.setBackgroundResource(R.drawable.gray_normal_point);
            }
        }
    }

    @Override
    public void onResume() {
        // A new executor is made on each resume because onPause shuts the old one down and clears
        // the field; a fixed delay counts from the end of each run.
        topScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // 延迟3秒后开始执行TopViewPageTask，之后每隔3秒循环执行TopViewPageTask
        topScheduledExecutorService.scheduleWithFixedDelay(new TopViewPageTask(), Constants.VIEWPAGER_TIME, Constants.VIEWPAGER_TIME, TimeUnit.SECONDS);

        bottomScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // 延迟3秒后开始执行BottomViewPageTask，之后每隔3秒循环执行BottomViewPageTask
        bottomScheduledExecutorService.scheduleWithFixedDelay(new BottomViewPageTask(), Constants.VIEWPAGER_TIME, Constants.VIEWPAGER_TIME, TimeUnit.SECONDS);
        super.onResume();
    }

    @Override
    public void onPause() {
        // shutdown stops further ticks but lets a running task finish, and clearing the field lets
        // onResume start fresh.
        if (topScheduledExecutorService != null) {
            topScheduledExecutorService.shutdown();
            topScheduledExecutorService = null;
        }
        if (bottomScheduledExecutorService != null) {
            bottomScheduledExecutorService.shutdown();
            bottomScheduledExecutorService = null;
        }
        super.onPause();
    }

    private void noNetWork() {
    }

    /**
     * 顶部轮播图无限轮询
     */
    private class TopViewPageTask implements Runnable {
        @Override
        public void run() {
            // 数据未加载时跳过，避免除零异常终止定时任务
            if (topLists == null || topLists.isEmpty()) {
                return;
            }
            // The modulo wraps the index, so with four pages index 3 becomes (3+1)%4 = 0 and the
            // pager jumps back to the first page; this jump is what the reset in the scroll
            // listener handles.
            topCurrentIndex = (topCurrentIndex + 1) % topLists.size();
            // The task runs on the executor thread, so it only updates the index and posts a
            // message; the page change happens in the handler.
            topHandler.sendEmptyMessage(0);
        }
    }

    /**
     * A Handler made with no arguments binds to the looper of the thread constructing the
     * fragment, which is where setCurrentItem runs.
     */
    private Handler topHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 设置当前页面（跳转）
            homeTopVp.setCurrentItem(topCurrentIndex);
        }
    };

    /**
     * 底部轮播图无限轮询
     */
    private class BottomViewPageTask implements Runnable {
        @Override
        public void run() {
            // 数据未加载时跳过，避免除零异常终止定时任务
            if (bottomLists == null || bottomLists.isEmpty()) {
                return;
            }
            // Same wrap as the top carousel, using the bottom page count.
            bottomCurrentIndex = (bottomCurrentIndex + 1) % bottomLists.size();
            bottomHandler.sendEmptyMessage(0);
        }
    }

    private Handler bottomHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 设置当前页面（跳转）
            homeBottomVp.setCurrentItem(bottomCurrentIndex);
        }
    };

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRefresh(boolean isPullDown) {
        // The reload and stopRefresh both run after the 500 ms delay; stopRefresh does not wait
        // for the new response, which later updates the views on its own.
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                initLoadData();
                //设置为不刷新状态，将下拉头部隐藏
                xRefreshView.stopRefresh();
            }
        }, 500);//延时500毫秒停止刷新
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
