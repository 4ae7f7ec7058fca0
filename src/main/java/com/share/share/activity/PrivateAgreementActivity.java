/*
 * Shows the privacy policy page from the server in a WebView, reusing the novice_know_layout with
 * its own title. initData configures the WebView, requests the page when connectivity is reported
 * and wires the back button and WebViewClient. If there is no connection or the load fails, the
 * WebView is hidden and the network fallback layout is shown.
 */
package com.share.share.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordara.lancelibrary.app.base.BaseActivity;
import com.lordara.lancelibrary.utils.NetWorksUtils;
import com.share.share.R;
import com.share.share.data.Constants;

public class PrivateAgreementActivity extends BaseActivity {


    private ImageView leftBackIv;
    private TextView titleTv;
    private WebView webView;
    private LinearLayout netWorkDefaultLl;
    private WebSettings settings;

    @Override
    protected void initView() {
        // Shares its layout with NoviceKnowActivity, so the ids title_tv, leftback_iv, webView and
        // network_default_ll must all exist in that layout.
        setCustomContentView(R.layout.novice_know_layout);
        titleTv = findViewById(R.id.title_tv);
        leftBackIv = findViewById(R.id.leftback_iv);
        webView = findViewById(R.id.webView);
        netWorkDefaultLl = findViewById(R.id.network_default_ll);
    }

    @Override
    protected void initData() {
        titleTv.setText(R.string.private_agreement);
        leftBackIv.setVisibility(View.VISIBLE);
        settings = webView.getSettings();

        // Fits the page to the screen width, allows JavaScript, decodes as UTF-8 and bypasses the
        // cache, so a changed policy on the server shows the next time the screen opens.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("UTF-8");// 设置默认编码
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//无缓存
        settings.setSupportZoom(false);//不支持缩放

        loadH5Data();
        initEvent();
    }

    private void initEvent() {
        leftBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivateAgreementActivity.this.finish();
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loadUrl keeps link navigation inside this WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Uses the webView field rather than the callback's view parameter; here both
                // refer to the same WebView.
                webView.setVisibility(View.GONE);
                netWorkDefaultLl.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadH5Data() {
        if (NetWorksUtils.netWorkIsOkNoTishi(baseContext)) {
            webView.setVisibility(View.VISIBLE);
            // The policy page path is appended to Constants.BASE_URL.
            webView.loadUrl(Constants.BASE_URL + "/privacyPolicy.share");
        } else {
            webView.setVisibility(View.GONE);
            netWorkDefaultLl.setVisibility(View.VISIBLE);
        }
    }

}
