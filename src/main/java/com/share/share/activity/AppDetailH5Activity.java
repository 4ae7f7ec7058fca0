/*
 * Shows an app's detail page in a WebView and lets the user share the app or download it. The app
 * id, name, icon and online flag come from the launching intent, and the id keys each server call.
 * At setup the page URL is fetched and loaded, while a layout listener hides the share and
 * download bar and moves the web area under the title bar when the flag is "true". The share
 * button fetches a share link and opens the share screen. The download button fetches the download
 * URL, opens it with a view intent and reports the download to the server.
 */
package com.share.share.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lordara.lancelibrary.app.base.BaseActivity;
import com.lordara.lancelibrary.utils.LogUtils;
import com.lordara.lancelibrary.utils.NetWorksUtils;
import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.share.share.R;
import com.share.share.data.Constants;
import com.share.share.model.AppDetailModel;
import com.share.share.model.ShareUrlModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class AppDetailH5Activity extends BaseActivity {
    private TextView finishTv;
    private ImageView leftBackIv;
    private ImageView searchIv;
    private LinearLayout mainTitleLl;
    private LinearLayout appShareLl;
    private LinearLayout appLoadLl;
    private LinearLayout shareLoadLl;
    private LinearLayout webLl;
    private WebView webView;
    private Intent intent;
    private WebSettings settings;
    private AppDetailModel appDetailModel;

    /**
     * The four values here are read from intent extras in initData; appId is sent with the page,
     * share, detail and download-report requests.
     */
    private String appId;
    private String appName;
    private String appIv;
    /**
     * Compared with "true" in isShow; any other value leaves the share and download bar visible.
     */
    private String isOnline;
    private String loadUrl;//下载链接


    @Override
    protected void initView() {
        setCustomContentView(R.layout.app_detail_h5_layout);
        searchIv = findViewById(R.id.search_iv);
        finishTv = findViewById(R.id.finish_tv);
        leftBackIv = findViewById(R.id.leftback_iv);
        webView = findViewById(R.id.web_view);
        appShareLl = findViewById(R.id.app_share_ll);
        appLoadLl = findViewById(R.id.app_load_ll);
        shareLoadLl = findViewById(R.id.share_load_ll);
        webLl = findViewById(R.id.web_ll);
        mainTitleLl = findViewById(R.id.main_title_ll);
    }

    /**
     * The settings widen the viewport, fit the page to the screen, enable JavaScript and its
     * window opening, use UTF-8 and skip the cache, so each visit loads the page fresh.
     */
    @Override
    protected void initData() {
        searchIv.setVisibility(View.GONE);
        finishTv.setVisibility(View.GONE);
        leftBackIv.setVisibility(View.VISIBLE);
        appId = getIntent().getStringExtra("id");
        appName = getIntent().getStringExtra("appName");
        appIv = getIntent().getStringExtra("appIv");
        isOnline = getIntent().getStringExtra("isOnline");
        settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        loadH5Data();
        initEvent();
    }

    /**
     * measure only registers a listener; the resizing itself waits for the title bar's layout
     * pass, when its height is known.
     */
    @Override
    public void onStart() {
        measure();
        super.onStart();
    }

    private void measure() {
        // Fires after each global layout pass, so isShow runs again every time the view tree lays
        // out.
        mainTitleLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                isShow();
            }
        });
    }

    /**
     * For online apps, hides the share and download bar and gives webLl a top margin equal to the
     * title bar's height; for example, a 144px title bar puts the web area 144px below the top.
     */
    private void isShow() {
        if(isOnline.equals("true")) {
            shareLoadLl.setVisibility(View.GONE);
            // A RelativeLayout.LayoutParams built from the current params takes their width and
            // height, and the margin is then set on this new object.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(webLl.getLayoutParams());
            layoutParams.topMargin = mainTitleLl.getHeight();
            webLl.setLayoutParams(layoutParams);
        }
    }

    private void initEvent() {
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                intent = new Intent(baseContext, SearchActivity.class);
                startActivity(intent);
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
                // An empty id marks an app that is not yet available, and the tap only shows a
                // coming-soon toast.
                if ("".equals(appId)) {
                    toastUtils.show("即将上线，敬请期待！", false);
                } else {
                    if(NetWorksUtils.netWorkIsOk(baseContext)) {
                        // Sends the stored login token as a header together with the app id.
                        OkHttpUtils.
                                get().
                                url(Constants.BASE_URL + "/getShareUrl").
                                addHeader("token", SharedPreferenceUtils.getStringData(baseContext, "token")).
                                addParams("id", appId).
                                build().
                                execute(new StringCallback() {
                                    @Override
                                    public void onError(okhttp3.Call call, Exception e, int id) {
                                        LogUtils.d("dev", "请求出错");
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        ShareUrlModel shareUrlModel = gson.fromJson(response, ShareUrlModel.class);
                                        // Code 1 prompts for login and opens CodeLoginActivity.
                                        // Code 2 clears the stored preferences and asks the user
                                        // to log in again. Any other code passes the share data
                                        // on.
                                        if(shareUrlModel.getCode() == 1) {
                                            toastUtils.show("要先登录才能纷享哦!!!", false);
                                            intent = new Intent(baseContext, CodeLoginActivity.class);
                                            startActivity(intent);
                                        } else if(shareUrlModel.getCode() == 2) {
                                            SharedPreferenceUtils.clearData();
                                            toastUtils.show("账号已在其他设备登录，请重新登录！", true);
                                        } else {
                                            // Packs the title, id, imageUrl and the returned url
                                            // into one bundle, passed under the "shareData" extra.
                                            Bundle bundle = new Bundle();
                                            bundle.putString("title", appName);
                                            bundle.putString("id", appId);
                                            bundle.putString("imageUrl", appIv);
                                            bundle.putString("url", shareUrlModel.getData().getUrl());
                                            intent = new Intent(baseContext, ShareTypeActivity.class);
                                            intent.putExtra("shareData", bundle);
                                            startActivity(intent);
                                        }

                                    }
                                });
                    }
                }
            }
        });

        appLoadLl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(NetWorksUtils.netWorkIsOk(baseContext)) {
                    // Asks /appxiangxi for the app record with distinguish set to "1"; only a
                    // reply with code 0 goes on to the download.
                    OkHttpUtils.
                            get().
                            url(Constants.BASE_URL + "/appxiangxi").
                            addParams("appId", appId).
                            addParams("distinguish", "1").
                            build().
                            execute(new StringCallback() {
                                @Override
                                public void onError(okhttp3.Call call, Exception e, int id) {
                                    toastUtils.show(e.getMessage(), true);
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    appDetailModel = gson.fromJson(response, AppDetailModel.class);
                                    if(appDetailModel.getCode() == 0) {
                                        loadUrl = appDetailModel.getData().getApp().getDownloadurl();
                                        // download runs first. If the link is null or no activity
                                        // can open it, the exception skips addMoney and shows the
                                        // invalid-link toast, so the report is sent only after the
                                        // view intent has started.
                                        try {
                                            download();
                                            addMoney();
                                        } catch (Exception e) {
                                            toastUtils.show("下载链接无效", true);
                                        }
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Reports the download for appId with the user's token; the reply is ignored, and a failed
     * request only shows a toast.
     */
    private void addMoney() {
        if(NetWorksUtils.netWorkIsOk(baseContext)) {
            OkHttpUtils.
                    get().
                    url(Constants.BASE_URL + "/downSuccess").
                    addHeader("token", SharedPreferenceUtils.getStringData(baseContext, "token")).
                    addParams("sharegoodsId", appId).
                    build().
                    execute(new StringCallback() {
                        @Override
                        public void onError(okhttp3.Call call, Exception e, int id) {
                            toastUtils.show(e.getMessage(), true);
                        }

                        @Override
                        public void onResponse(String response, int id) {

                        }
                    });
        }
    }

    /**
     * 跳转浏览器下载
     */
    private void download() {
        // This local intent shadows the field, so the field keeps the last navigation intent.
        // ACTION_VIEW lets the system pick an app, such as a browser, for the URL.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(loadUrl);
        intent.setData(uri);
        startActivity(intent);
    }


    /**
     * netWorkIsOkNoTishi decides between requesting the page URL and hiding the WebView with a
     * network warning.
     */
    private void loadH5Data() {
        if(NetWorksUtils.netWorkIsOkNoTishi(baseContext)) {
            OkHttpUtils.get().
                    url(Constants.BASE_URL + "/getH5Url").
                    addParams("id", appId).
                    build().
                    execute(new StringCallback() {
                        // Request failures are ignored, leaving the WebView as the layout set it.
                        @Override
                        public void onError(okhttp3.Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            ShareUrlModel shareUrlModel = gson.fromJson(response, ShareUrlModel.class);
                            // Only code 0 shows the WebView and loads the returned URL; other
                            // codes leave it as the layout set it.
                            if(shareUrlModel.getCode() == 0) {
                                String h5Url = shareUrlModel.getData().getUrl();
                                webView.setVisibility(View.VISIBLE);
                                webView.loadUrl(h5Url);
                                // Also passes the URL to VdsAgent after the WebView has started
                                // loading it.
                                VdsAgent.loadUrl(webView, h5Url);
                            }
                        }
                    });
        } else {
            webView.setVisibility(View.GONE);
            toastUtils.show("你的网络有问题哦！", true);
        }

    }
}
