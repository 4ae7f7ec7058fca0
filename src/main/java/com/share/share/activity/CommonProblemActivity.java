/*
 * Shows the common-questions page, loaded from BASE_URL plus "/question.share", in a WebView with
 * JavaScript on and caching off. initData applies the settings, then calls loadH5Data and
 * initEvent. When there is no network, or the page reports a load error, the WebView is hidden and
 * the network_default_ll placeholder is shown instead.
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
import com.share.share.data.Constants;

/**
 * Description：常见问题
 */
public class CommonProblemActivity extends BaseActivity
{
    private WebView webView;
    private WebSettings settings;
    private ImageView leftBackIv;
    private TextView titleTv;
    private LinearLayout netWorkDefaultLl;

    /**
     * 加载布局视图
     */
    @Override
    protected void initView() {
        setCustomContentView(R.layout.novice_know_layout);
        titleTv= findViewById(R.id.title_tv);
        leftBackIv= findViewById(R.id.leftback_iv);
        webView= findViewById(R.id.webView);
        netWorkDefaultLl= findViewById(R.id.network_default_ll);
    }

    /**
     * 加载布局数据
     */
    @Override
    protected void initData() {
        leftBackIv.setVisibility(View.VISIBLE);
        titleTv.setText(R.string.common_problem);
        settings = webView.getSettings();
        // Wide viewport with overview mode fits the page to the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // LOAD_NO_CACHE fetches the page from the network on every visit.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(false);
        loadH5Data();
        initEvent();
    }


    /**
     * 设置事件监听
     */
    private void initEvent() {
        leftBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps each link inside this WebView;
                // VdsAgent.loadUrl reports each load.
                view.loadUrl(url);
                VdsAgent.loadUrl(view, url);
                return true;
            }
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Any load error replaces the page with the placeholder.
                webView.setVisibility(View.GONE);
                netWorkDefaultLl.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadH5Data() {
        // Uses the NoTishi variant of the network check; without network the placeholder shows at
        // once and no load is attempted.
        if(NetWorksUtils.netWorkIsOkNoTishi(baseContext))
        {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(Constants.BASE_URL + "/question.share");
            VdsAgent.loadUrl(webView, Constants.BASE_URL + "/question.share");
        }
        else {
            webView.setVisibility(View.GONE);
            netWorkDefaultLl.setVisibility(View.VISIBLE);
        }
    }


}
