/*
 * Share sheet launched with a "shareData" bundle carrying a title, id, image URL and target URL.
 * It offers WeChat friend or moments, QQ friend, QQ zone, copy link, return home and cancel. The
 * id is saved to shared preferences. After a copy, or a QQ share the SDK reports as complete, a
 * POST to /createShare with the token and id records the share, and response code 2 clears stored
 * data. QQ results reach BaseUiListener only because onActivityResult forwards them to the Tencent
 * instance. Every exit goes through the overridden finish, so each close plays the slide
 * animation.
 */
package com.share.share.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lordara.lancelibrary.utils.LogUtils;
import com.lordara.lancelibrary.utils.NetWorksUtils;
import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.lordara.lancelibrary.utils.ToastUtils;
import com.share.share.R;
import com.share.share.data.Constants;
import com.share.share.model.ChangeToCashModel;
import com.share.share.utils.ImageUtils;
import com.share.share.utils.WeChatShareManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class ShareTypeActivity extends Activity {
    private LinearLayout weChatFriendLl;
    private LinearLayout weChatCircleLl;
    private LinearLayout qqFriendLl;
    private LinearLayout qqSpaceLl;
    private LinearLayout weiBoLl;
    private LinearLayout copyLinkLl;
    private LinearLayout backToHomeLl;
    private String title;
    private String isActivity;
    private String url;
    private TextView cancleTv;
    private Tencent tencent;
    private String imageUrl;
    private WeChatShareManager weChatShareManager;
    private Context context;
    private String id;
    protected ToastUtils toastUtils;
    private Bitmap bitmap;
    private Intent intent;
    private Gson gson = new Gson();
    /**
     * Holds the last /createShare response; only its code field is checked.
     */
    private ChangeToCashModel baseModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_dialog_layout);
        weChatFriendLl = findViewById(R.id.wechat_friend_ll);
        weChatCircleLl = findViewById(R.id.wechat_circle_ll);
        qqFriendLl = findViewById(R.id.qq_ll);
        qqSpaceLl = findViewById(R.id.qq_space_ll);
        copyLinkLl = findViewById(R.id.copy_link);
        backToHomeLl = findViewById(R.id.back_to_home);
        cancleTv = findViewById(R.id.cancle_tv);
        //实例化
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        context = this;

        //获取WeChatShareManager对象
        weChatShareManager = WeChatShareManager.getInstance(context);

        //获取传递过来的数据
        Bundle bundle = getIntent().getBundleExtra("shareData");
         title = bundle.getString("title");
        id = bundle.getString("id");
        // Stored so that createRecord can read the id back from preferences instead of from the
        // bundle.
        SharedPreferenceUtils.putStringData(getBaseContext(),"id", id);
         imageUrl = bundle.getString("imageUrl");
         // A null or empty image URL is replaced by a default icon URL, so every share sends an
         // image.
         if (imageUrl == null || imageUrl.equals("")){
             imageUrl = "http://cdn.app-server.example/icon.png";
         }
         isActivity = bundle.getString("isActivity");
         url = bundle.getString("url");
        bitmap = ImageUtils.getLoacalBitmap("/mypicture/con/");
        initEvent();

    }

    private void initEvent() {

        //微信好友监听
        weChatFriendLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Content is the title, a fixed description, the target URL and the image. The
                // sheet closes right after handing off to WeChat, and no share record is created
                // on this path.
                WeChatShareManager.ShareContentWebpage shareContentWebpage = weChatShareManager.setShareContentWebpag(title, "来自51纷享", url, imageUrl);
                //shareType:0为分享到微信好友，1为分享到微信朋友圈
                weChatShareManager.shareByWebchat(shareContentWebpage, 0);
                finish();

            }
        });
        //朋友圈监听
        weChatCircleLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WeChatShareManager.ShareContentWebpage shareContentWebpage = weChatShareManager.setShareContentWebpag(title, "来自51纷享", url, imageUrl);
                //shareType:0为分享到微信好友，1为分享到微信朋友圈
                weChatShareManager.shareByWebchat(shareContentWebpage, 1);
                finish();

            }
        });
        //QQ好友监听
        qqFriendLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title", title);//分享标题
                bundle.putString("imageUrl", imageUrl);//分享的图片URL
                bundle.putString("targetUrl", url);//点击分享进入内容。
                // The keys title, imageUrl and targetUrl are passed to the QQ SDK. The share is
                // recorded only if the SDK later calls onComplete on the listener.
                tencent.shareToQQ(ShareTypeActivity.this, bundle,new BaseUiListener());
                finish();
            }
        });
        //QQ空间监听
        qqSpaceLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // QZone takes req_type 0 and expects the image as a string list rather than a
                // single string. Unlike the other share rows, this one does not call finish.
                Bundle shareParams = new Bundle();
                shareParams.putInt("req_type", 0);
                shareParams.putString("title", title);//分享标题
                shareParams.putString("targetUrl", url);//点击分享进入内容。

                ArrayList<String> imageUrls = new ArrayList<String>();
                imageUrls.add(imageUrl);
                shareParams.putStringArrayList("imageUrl", imageUrls);//分享的图片URL
                tencent.shareToQzone(ShareTypeActivity.this, shareParams, new BaseUiListener());

            }
        });
        //复制链接
        copyLinkLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The target URL is placed on the clipboard as plain text with the label "Label".
                // The share is then recorded and the sheet closed.
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("Label", url));
                Toast.makeText(ShareTypeActivity.this, "已复制到粘贴板", Toast.LENGTH_LONG).show();
                createRecord();
                finish();
            }
        });
        //返回首页
        backToHomeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MainActivity with a plain intent and then closes the sheet.
                intent = new Intent(ShareTypeActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        //取消
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * 记录分享
     */
    private void createRecord() {
        // Reloads the id that onCreate stored, and the request below reads it from preferences
        // again as a form parameter.
        id = SharedPreferenceUtils.getStringData(getBaseContext(),"id");
        SharedPreferenceUtils.getStringData(getBaseContext(),"token");
        //创建分享记录
            OkHttpUtils.post()
                    .url(Constants.BASE_URL + "/createShare")
                    .addHeader("token", SharedPreferenceUtils.getStringData(getBaseContext(), "token"))
                    .addParams("id", SharedPreferenceUtils.getStringData(getBaseContext(),"id"))
                    .build()
                    .execute(new StringCallback() {
                        // Failures are ignored here, so a failed record request gives the user no
                        // feedback.
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            baseModel = gson.fromJson(response,ChangeToCashModel.class);
                            if (baseModel.getCode() == 2){
                                //清空数据
                                SharedPreferenceUtils.clearData();

                            }

                        }
                    });

    }
    /**
     * Every close path, including cancel, uses this override and so plays the bottom slide
     * animation pair.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);

    }

    /**
     * QQ分享结果回调处理
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The QQ SDK delivers share results to the IUiListener only after this activity forwards
        // the result to it.
        if (tencent != null) {
            //如果tencent不为空则交给它的onActivityResult方法处理。
            tencent.onActivityResult(requestCode, resultCode, data);

        }
    }
    /**
     * Records a QQ or QZone share once the SDK reports it complete. Errors and cancellations do
     * nothing, so only completed shares are recorded.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            // If the network is down when the share completes, no record is sent. The request uses
            // the id field set in onCreate.
            if (NetWorksUtils.netWorkIsOk(ShareTypeActivity.this)){
                //创建分享记录
                OkHttpUtils.post()
                        .url(Constants.BASE_URL + "/createShare")
                        .addHeader("token", SharedPreferenceUtils.getStringData(getBaseContext(), "token"))
                        .addParams("id", id)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                LogUtils.d("dev", "请求出错");

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                baseModel = gson.fromJson(response,ChangeToCashModel.class);
                                if (baseModel.getCode() == 2){
                                    //清空数据
                                    SharedPreferenceUtils.clearData();

                                }

                            }
                        });
            }

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }

    }

}
