/*
 * Shows a banner's web page whose title and url come from the intent. initData sets the title,
 * configures the WebView with JavaScript and no cache, and calls loadH5Data. loadH5Data loads the
 * url when a connection is present and otherwise shows the network placeholder. initEvent wires
 * the back button and a WebViewClient that keeps link navigation inside this WebView and swaps to
 * the placeholder when a load error is reported.
 */
package com.share.share.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lordara.lancelibrary.app.base.BaseActivity;
import com.lordara.lancelibrary.utils.NetWorksUtils;
import com.share.share.R;

/**
 * banner 页面
 */
public class BannerPicActivity extends BaseActivity {

    private TextView titleTv;
    private String title;

    private ImageView leftBackIv;

    private WebView webView;
    private WebSettings settings;
    private String url;
    /**
     * Placeholder shown in place of the WebView when there is no connection or a load fails.
     */
    private LinearLayout netWorkDefaultLl;
    @Override
    protected void initView() {
        setCustomContentView(R.layout.novice_know_layout);
        titleTv = findViewById(R.id.title_tv);
        leftBackIv = findViewById(R.id.leftback_iv);

        webView = findViewById(R.id.webView);
        netWorkDefaultLl = findViewById(R.id.network_default_ll);
    }

    @Override
    protected void initData() {
        leftBackIv.setVisibility(View.VISIBLE);

        title = getIntent().getStringExtra("title");

        titleTv.setText(title);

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

        settings.setSupportZoom(false);

        loadH5Data();

        initEvent();
    }

    private void initEvent() {
        leftBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                VdsAgent.loadUrl(view, url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                webView.setVisibility(View.GONE);
                netWorkDefaultLl.setVisibility(View.VISIBLE);
            }
        });
    }


    private void loadH5Data() {

        // Without a connection nothing is loaded, and the network placeholder shows instead of the page.
        if (NetWorksUtils.netWorkIsOkNoTishi(baseContext)){

            // Visibility is set explicitly so the page shows even if the layout starts with the
            // WebView hidden.
            webView.setVisibility(View.VISIBLE);

            webView.loadUrl(url);
            VdsAgent.loadUrl(webView, url);

        }else {

            //没有网络就不加载H5数据
            webView.setVisibility(View.GONE);

            netWorkDefaultLl.setVisibility(View.VISIBLE);

        }

    }
}
