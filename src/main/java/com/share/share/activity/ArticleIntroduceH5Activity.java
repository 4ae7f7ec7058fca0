/*
 * Shows an article's web page in a WebView and lets the user go on to share it. initData reads the
 * intent extras and sets up the WebView. It then either loads the given url directly (isBanner
 * "true") or asks the server's getH5Url endpoint for one, wires the click handlers, and may show a
 * one-time guide. The menu icon and the share bar both call gotoShare, which asks getShareUrl for
 * a share link with the stored token and then opens the login screen, clears stored data, or opens
 * ShareTypeActivity. onStart registers a layout listener that hides the share hint and moves the
 * web container when isOnline is "true"; initData relies on the views found in initView, so
 * initView must run first.
 */
package com.share.share.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lordara.lancelibrary.app.base.BaseActivity;
import com.lordara.lancelibrary.utils.LogUtils;
import com.lordara.lancelibrary.utils.NetWorksUtils;
import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.share.share.R;
import com.share.share.data.Constants;
import com.share.share.model.ShareUrlModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 文章详情H5界面
 */
public class ArticleIntroduceH5Activity extends BaseActivity {

    private ImageView leftBackIv, menuIv;

    private TextView finishTv;

    //分享按钮
    private LinearLayout appShareLl;
    //h5数据
    private WebView webView;

    private WebSettings settings;
    //title 数据
    private String title;

    /**
     * id is sent to both getH5Url and getShareUrl; gotoShare treats an empty id as an article that
     * is not available yet and sends no request.
     */
    private String id,isActivity;

    private String pic;

    private Intent intent;

    /**
     * Only the exact string "true" changes the layout in isShow; null or any other value leaves
     * the share hint and margins as laid out.
     */
    private String isOnline;

    //新手引导 分享的容器
    private LinearLayout shareHintLl;
    //主要的标题区域
    private LinearLayout mainTitleLl;
    //H5容器
    private LinearLayout webLl;

    /**
     * Set from the intent, and replaced by the server's url whenever the getH5Url request returns
     * code 0.
     */
    private String url;

    /**
     * Only the exact string "true" loads the intent's url directly; null or any other value
     * fetches the url from getH5Url instead.
     */
    private String isBanner;
    @Override
    protected void initView() {
        setCustomContentView(R.layout.article_introduce_h5_layout);

        leftBackIv = findViewById(R.id.leftback_iv);

        finishTv = findViewById(R.id.finish_tv);

        menuIv = findViewById(R.id.menu_iv);

        webView = findViewById(R.id.web_view);

        appShareLl = findViewById(R.id.share_ll);

        //新手引导
        shareHintLl = findViewById(R.id.share_hint_ll);

        webLl = findViewById(R.id.web_ll);

        mainTitleLl = findViewById(R.id.main_title_ll);

    }

    @Override
    protected void initData() {

        leftBackIv.setVisibility(View.VISIBLE);

        menuIv.setVisibility(View.VISIBLE);

        finishTv.setVisibility(View.GONE);

        id = getIntent().getStringExtra("id");

        title = getIntent().getStringExtra("title");

        pic = getIntent().getStringExtra("pic");

        isActivity = getIntent().getStringExtra("isActivity");

        isOnline = getIntent().getStringExtra("isOnline");

        isBanner = getIntent().getStringExtra("isBanner");

        url = getIntent().getStringExtra("url");

        settings = webView.getSettings();

        //设置Web视图
        settings.setUseWideViewPort(true);

        settings.setLoadWithOverviewMode(true);

        settings.setJavaScriptEnabled(true);

        //支持通过JS打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        //设置编码格式
        settings.setDefaultTextEncodingName("UTF-8");

        //不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setDomStorageEnabled(true);

        settings.setLoadsImagesAutomatically(true);

        settings.setSupportZoom(false);

        settings.setAppCacheEnabled(true);

        // Renders the WebView into a hardware layer.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        //如果没有网络就不在加载H5

        if(isBanner != null){
            // equals is case-sensitive, so "True" or "TRUE" takes the server path in loadH5Data.
            if (isBanner.equals("true")){

                webView.setVisibility(View.VISIBLE);

                webView.loadUrl(url);
                VdsAgent.loadUrl(webView, url);

            }else {
                //加载H5数据
                loadH5Data();

            }
        }else{
            //加载H5数据
            loadH5Data();
        }

        //初始化事件
        initEvent();

        //判断是不是第一次启动

        isNovice();

    }


    /**
     * 新手引导页面
     */
    private void isNovice() {

        //判断是否是第一次
        if (SharedPreferenceUtils.getBooleanData(baseContext,"hintH5")){
            // The guide appears only while the stored "hintH5" flag reads true; it highlights
            // shareHintLl with a rounded rectangle and uses h5_guide_layout for its page.
            NewbieGuide.with(this)
                    .setLabel("h5Guide")
                    .alwaysShow(false)
                    .addGuidePage(GuidePage.newInstance()
                            .addHighLight(shareHintLl, HighLight.Shape.ROUND_RECTANGLE, 2)
                            .setLayoutRes(R.layout.h5_guide_layout)
                    )
                    .show();
            // Clearing the flag right after show() means later openings of this screen skip the
            // guide.
            SharedPreferenceUtils.putBooleanData(baseContext,"hintH5",false);
        }
    }

    @Override
    public void onStart() {
        // Registers the listener before the base onStart runs; each onStart adds another listener,
        // and each one calls isShow.
        measure();

        super.onStart();
    }
    /**
     * 测量
     *
     */
    private void measure() {
        // A global layout listener fires after layout passes of the view tree, so isShow runs once
        // the views are measured and again after later layouts.
        mainTitleLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                isShow();
            }
        });
    }

    /**
     * 判断是是否是上线了 在线了之后就不会现实新手引导
     */
    private void isShow() {
        if (isOnline != null){
            if (isOnline.equals("true")) {
                shareHintLl.setVisibility(View.GONE);
                // New params are built from webLl's current params, and only the top margin is set
                // on them before they replace the old ones.
                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(webLl.getLayoutParams());
                // Layout param margins are in raw pixels, so 69 px is 23 dp on a 3x-density screen
                // and 46 dp on a 1.5x screen.
                lp2.topMargin = 69;
                webLl.setLayoutParams(lp2);
            }
        }
    }
    private void initEvent() {
        // The menu icon and the share bar lead to the same gotoShare flow.
        menuIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                //跳转到分享二级界面
                gotoShare();
            }
        });

        leftBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

        appShareLl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //跳转到分享二级界面
                gotoShare();
            }
        });
    }

    /**
     * 跳转到分享二级界面
     */
    private void gotoShare() {

        // An empty id shows a coming-soon toast and skips the request entirely.
        if (id.equals("")){
            toastUtils.show("即将上线，敬请期待！",false);
        }else {
            if (NetWorksUtils.netWorkIsOk(baseContext)) {
                // GET BASE_URL/getShareUrl with the stored token as a header and the article id
                // plus distinguish=1 as query parameters.
                OkHttpUtils
                        .get()
                        .url(Constants.BASE_URL + "/getShareUrl")
                        .addHeader("token",SharedPreferenceUtils.getStringData(baseContext,"token"))
                        .addParams("id",id)
                        .addParams("distinguish","1")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                // Request failures are only logged, so the user gets no feedback
                                // on this path.
                                LogUtils.d("zhuo","请求出错");
                            }

                            @Override
                            public void onResponse(String response, int i) {

                                // The response code picks the branch: 1 opens the login screen, 2
                                // clears stored preferences and asks the user to log in again, any
                                // other code opens the share screen.
                                ShareUrlModel urlModel = gson.fromJson(response,ShareUrlModel.class);

                                //分享的窗口
                                //分享前先要判断你是否登录
                                if (urlModel.getCode() == 1){
                                    toastUtils.show("要先登录才能纷享哦!!!",false);
                                    intent = new Intent(baseContext, CodeLoginActivity.class);
                                    startActivity(intent);

                                }else if (urlModel.getCode() ==2){
                                    // Stored preference data is cleared here, but the screen stays
                                    // open and no login screen is started.
                                    SharedPreferenceUtils.clearData();
                                    toastUtils.show("账号已在其他设备登录，请重新登录！",true);
                                }else {
                                    // The share screen gets title, id, imageUrl (from pic), the
                                    // server's share url and isActivity, packed in one Bundle
                                    // under "shareData".
                                    Bundle shareData = new Bundle();
                                    shareData.putString("title",title);
                                    shareData.putString("id",id);
                                    shareData.putString("imageUrl",pic);
                                    shareData.putString("url",urlModel.getData().getUrl());
                                    shareData.putString("isActivity",isActivity);
                                    intent = new Intent(baseContext, ShareTypeActivity.class);
                                    intent.putExtra("shareData",shareData);
                                    startActivity(intent);
                                    // The share screen slides in from the bottom.
                                    overridePendingTransition(R.anim.slide_bottom_in,R.anim.slide_bottom_out);
                                }

                            }
                        });
            }else {
                toastUtils.show("你的网络有问题哦！",true);
            }
        }

    }

    /**
     * 加载H5页面数据
     */
    private void loadH5Data() {


        if (NetWorksUtils.netWorkIsOkNoTishi(baseContext)){
            // Unlike getShareUrl, this request sends only the id and no token header.
            OkHttpUtils
                    .get()
                    .url(Constants.BASE_URL + "/getH5Url")
                    .addParams("id",id)
                    .build()
                    .execute(new StringCallback() {
                        // Failures are ignored, so the WebView keeps its layout visibility and no
                        // page is loaded.
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            ShareUrlModel urlModel = gson.fromJson(response,ShareUrlModel.class);

                            // Only code 0 loads a page; any other code leaves url at the intent's
                            // value and the WebView unloaded.
                            if (urlModel.getCode() == 0){
                                url = urlModel.getData().getUrl();

                                webView.setVisibility(View.VISIBLE);

                                webView.loadUrl(url);
                                VdsAgent.loadUrl(webView, url);

                            }
                        }
                    });

        }else {

            //没有网络就不加载H5数据
            webView.setVisibility(View.GONE);
            // With no network the WebView is hidden and the toast is the only feedback.
            toastUtils.show("你的网络有问题哦！",true);

        }

    }
}
