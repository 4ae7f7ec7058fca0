/*
 * Hosts the app's three main pages in a ViewPager with a bottom bar of three tabs, keeping each
 * tab's icon and label in step with the visible page. initData highlights the home tab, builds the
 * fragments and adapter, checks for an upgrade, wires the listeners, shows a one-time guide
 * overlay and sends users without a stored token to RedPacketActivity. Tab clicks and page swipes
 * both go through changeTab, which switches the page, updates the selected states and plays a
 * bounce on the current icon. A second back press within one second clears WebView cookies and
 * ends the process.
 */
package com.share.share.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nineoldandroids.animation.ObjectAnimator;
import com.lordara.lancelibrary.app.base.BaseActivity;
import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.share.share.R;
import com.share.share.adapter.MainFragmentPagerAdapter;
import com.share.share.fragment.HomeFragment;
import com.share.share.fragment.MyFragment;
import com.share.share.fragment.Share51Fragment;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页tab切换Activity
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {


    private ViewPager viewPager;

    /**
     * The order is the page order: 0 home, 1 share51, 2 my. changeTab's page numbers depend on it.
     */
    private List<Fragment> fLists = new ArrayList<>();

    private MainFragmentPagerAdapter mfpa;

    private HomeFragment homeFragment;

    private Share51Fragment share51Fragment;

    private MyFragment myFragment;

    /**
     * Written only by the position branch of changeTab, that is, after a page has been selected.
     */
    private int currentIndex = 0;

    private ImageView ivCurrent;

    private TextView tvCurrent;

    /**
     * Kept so that a running bounce can be cancelled before a new one starts or when the activity
     * is destroyed.
     */
    private ObjectAnimator animX;
    private ObjectAnimator animY;

    private TextView homeTv;

    private ImageView homeIv;

    private LinearLayout homeLl;

    private ImageView share51Iv;

    private TextView share51Tv;

    private LinearLayout share51Ll;

    private LinearLayout myLl;

    private TextView myTv;

    private ImageView myIv;

    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show the hint.
     */
    private long firstTime = 0;

    private long secondTime = 0;

    private Intent intent;

    private String webToken;

    private LinearLayout highLightLl;


    @Override
    protected void initView() {
        setCustomContentView(R.layout.main_layout);
        viewPager = findViewById(R.id.content_vp);

        // ViewPager raises any limit below 1 up to 1, so the neighbouring pages are still kept
        // alive.
        viewPager.setOffscreenPageLimit(0);

        //首页
        homeLl = findViewById(R.id.home_ll);
        //51海营
        share51Ll = findViewById(R.id.share51_ll);
        //高亮
        highLightLl = findViewById(R.id.high_light_ll);
        //我的
        myLl = findViewById(R.id.my_ll);

        homeIv = findViewById(R.id.home_iv);
        share51Iv = findViewById(R.id.share51_iv);
        myIv = findViewById(R.id.my_iv);

        homeTv = findViewById(R.id.home_tv);
        share51Tv = findViewById(R.id.share51_tv);
        myTv = findViewById(R.id.my_tv);

    }

    @Override
    protected void initData() {
        // Home starts selected because the pager opens on page 0, and onPageSelected is not
        // registered until initEvent runs.
        homeIv.setSelected(true);
        homeTv.setSelected(true);
        loadInitFg();

        checkVersionUpdate();
        initEvent();
        isNovice();
        checkIsNewCustomer();
    }

    /**
     * 更新检查
     *
     * */
    private void checkVersionUpdate(){
        // The upgrade check runs only when Bugly already holds upgrade info.
        if (Beta.getUpgradeInfo() != null) {
            Beta.checkUpgrade(true,false);
        }
    }


    /**
     *判断是否是新手进入
     *
     * */
    private void isNovice(){
        // When the "hintMain" flag is true, the guide is shown once and the flag is cleared.
        // Because onResume also calls this method, clearing the flag stops the guide from
        // returning on every resume.
        if(SharedPreferenceUtils.getBooleanData(baseContext, "hintMain")){
            NewbieGuide.with(this)
                    .setLabel("mainGuide")

                    .alwaysShow(true)
                    .addGuidePage(GuidePage.newInstance()
                            .addHighLight(highLightLl, HighLight.Shape.CIRCLE,15)
                            .setLayoutRes(R.layout.main_guide_layout)
                    )
                    .setOnGuideChangedListener(new OnGuideChangedListener() {
                        @Override
                        public void onShowed(Controller controller) {
                        }

                        @Override
                        public void onRemoved(Controller controller) {
                            //通知引导已关闭
                            EventBus.getDefault().post("mainShowOff");
                        }
                    })
                    .show();
            SharedPreferenceUtils.putBooleanData(baseContext, "hintMain",false);
        }

    }

    /**
     *
     * 判断是否是新用户
     * */
    private void checkIsNewCustomer(){
        // A missing or empty token counts as a new user, and the red-packet screen is opened on
        // top of this one.
        if(SharedPreferenceUtils.getStringData(baseContext,"token") ==null
                ||"".equals(SharedPreferenceUtils.getStringData(baseContext,"token"))){
            intent = new Intent(baseContext,RedPacketActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 首次加载主页面，加载Fragment
     */
    private void loadInitFg() {
        homeFragment = new HomeFragment();
        share51Fragment = new Share51Fragment();
        myFragment = new MyFragment();

        //添加到Fragment集合中
        fLists.add(homeFragment);
        fLists.add(share51Fragment);
        fLists.add(myFragment);

        //设置数据适配器
        mfpa = new MainFragmentPagerAdapter(getSupportFragmentManager(), fLists);

        // This local intent shadows the intent field and holds the extras this activity was
        // started with.
        Intent intent = getIntent();
        viewPager.setAdapter(mfpa);
        int position = intent.getIntExtra("tomy",0);
        // Only the value 3 is handled; a missing or different "tomy" extra leaves home selected.
        // The page listener is not yet registered, so the tab states are set by hand here.
        if (position == 3){
            viewPager.setCurrentItem(position);

            myIv.setSelected(true);
            myTv.setSelected(true);

            homeIv.setSelected(false);
            homeTv.setSelected(false);
            share51Iv.setSelected(false);
            share51Tv.setSelected(false);

            ivCurrent = myIv;
            tvCurrent = myTv;
        }
    }

    /**
     * 初始化事件
     */
    private void initEvent() {

        //首页
        homeLl.setOnClickListener(this);
        //51海营
        share51Ll.setOnClickListener(this);
        // 我的
        myLl.setOnClickListener(this);

        //ViewPager滑动监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Passes a page position from 0 to 2, which matches no view id and so reaches the
                // switch in changeTab.
                changeTab(position);

            }
        });
    }


    /**
     * 点击事件
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Passes the clicked layout's view id, which matches one of the id checks in changeTab.
        changeTab(v.getId());
    }

    /**
     * @param viewId 点击的控件id或滑动到的页面位置
     */
    private void changeTab(int viewId) {
        //首页
        if (viewId == R.id.home_ll) {
            // setCurrentItem fires onPageSelected when the page actually changes. That call
            // re-enters changeTab with the position, and it is the only path that sets
            // currentIndex.
            viewPager.setCurrentItem(0, false);

            homeIv.setSelected(true);
            homeTv.setSelected(true);

            share51Iv.setSelected(false);
            share51Tv.setSelected(false);
            myIv.setSelected(false);
            myTv.setSelected(false);

            ivCurrent = homeIv;
            tvCurrent = homeTv;
        }

        //51海营
        if (viewId == R.id.share51_ll) {
            viewPager.setCurrentItem(1, false);

            share51Iv.setSelected(true);
            share51Tv.setSelected(true);

            homeIv.setSelected(false);
            homeTv.setSelected(false);
            myIv.setSelected(false);
            myTv.setSelected(false);

            ivCurrent = share51Iv;
            tvCurrent = share51Tv;
        }


        // 我的
        if (viewId == R.id.my_ll) {
            viewPager.setCurrentItem(2, false);

            myIv.setSelected(true);
            myTv.setSelected(true);

            homeIv.setSelected(false);
            homeTv.setSelected(false);
            share51Iv.setSelected(false);
            share51Tv.setSelected(false);

            ivCurrent = myIv;
            tvCurrent = myTv;
        }

        //首页
        if (viewId == R.id.home_ll) {
            viewPager.setCurrentItem(0, false);
        }
        // 我的
        else if (viewId == R.id.my_ll) {
            viewPager.setCurrentItem(2, false);
        }
        // 51海营
        else if (viewId == R.id.share51_ll) {
            viewPager.setCurrentItem(1, false);
        }
        //滑动页面位置
        else {
            switch (viewId) {
                //首页
                case 0:
                    homeIv.setSelected(true);
                    homeTv.setSelected(true);

                    share51Iv.setSelected(false);
                    share51Tv.setSelected(false);
                    myIv.setSelected(false);
                    myTv.setSelected(false);

                    ivCurrent = homeIv;
                    tvCurrent = homeTv;
                    currentIndex = 0;
                    break;
                //51海营
                case 1:

                    share51Iv.setSelected(true);
                    share51Tv.setSelected(true);

                    homeIv.setSelected(false);
                    homeTv.setSelected(false);
                    myIv.setSelected(false);
                    myTv.setSelected(false);

                    ivCurrent = share51Iv;
                    tvCurrent = share51Tv;
                    currentIndex = 1;
                    break;

                // 我的
                case 2:
                    myIv.setSelected(true);
                    myTv.setSelected(true);

                    homeIv.setSelected(false);
                    homeTv.setSelected(false);
                    share51Iv.setSelected(false);
                    share51Tv.setSelected(false);

                    ivCurrent = myIv;
                    tvCurrent = myTv;
                    currentIndex = 2;
                    break;

                // A position outside 0 to 2 leaves the selection unchanged, but the bounce below
                // still plays on the previous ivCurrent.
                default:
                    break;
            }
        }
        // Every call bounces the current icon, whether it came from a click or a position, so
        // tapping the tab already shown still animates it.
        startScale(ivCurrent);
    }

    /**
     * Cancelling the previous pair first stops two bounces from driving the same or different
     * icons at the same time when tabs change quickly.
     */
    private void startScale(View view) {
        if (animX != null) {
            animX.cancel();
        }
        if (animY != null) {
            animY.cancel();
        }
        // Seven keyframes overshoot to 1.20, dip to 0.90 and settle back at 1.0 over 618 ms; X and
        // Y share the values, so the icon scales evenly.
        animX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.20f, 0.90f, 1.15f, 0.95f, 1.02f, 1f);
        animY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.20f, 0.90f, 1.15f, 0.95f, 1.02f, 1f);
        animX.setDuration(618);
        animY.setDuration(618);
        animX.start();
        animY.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on every resume, so a flag that is set to true while the screen is paused
        // shows the guide on return.
        isNovice();
    }

    @Override
    protected void onDestroy() {
        // Stops any running bounce so no animator keeps working on this activity's views after it
        // is destroyed.
        if (animX != null) {
            animX.cancel();
        }
        if (animY != null) {
            animY.cancel();
        }
        super.onDestroy();
    }

    /**
     * 监听back退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            secondTime = System.currentTimeMillis();
            // For example, if firstTime is 0 and a press comes at 5000, the difference of 5000
            // shows the hint and stores 5000; a second press at 5600 gives 600 and exits.
            if (secondTime - firstTime > 1000) {
                toastUtils.show(getString(R.string.exit_app_info), false);
                firstTime = secondTime;
                return true;
            } else {
                // WebView cookies are removed before the process ends, so their sessions do not
                // carry into the next launch.
                CookieSyncManager.createInstance(baseContext);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                System.exit(0);
            }
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
