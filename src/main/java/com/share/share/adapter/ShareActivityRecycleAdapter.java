/*
 * Lists share activities with a rounded cover, a title and a deadline, and turns a tap on a row
 * into a share flow. When the network check passes, the tap asks the getShareUrl endpoint for the
 * item's share URL, sending the stored token and the item id. Gson parses the JSON reply, and its
 * code decides the next screen. The user is sent to the code-login screen, with stored data
 * cleared first for code 2, or ShareTypeActivity opens with the share data.
 */
package com.share.share.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lordara.lancelibrary.utils.LogUtils;
import com.lordara.lancelibrary.utils.NetWorksUtils;
import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.share.share.R;
import com.share.share.activity.CodeLoginActivity;
import com.share.share.activity.ShareTypeActivity;
import com.share.share.data.Constants;
import com.share.share.interfaces.GlideRoundTransform;
import com.share.share.model.ShareActivityModel;
import com.share.share.model.ShareUrlModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * description:
 * 分享活动适配器
 */

public class ShareActivityRecycleAdapter extends BaseQuickAdapter<ShareActivityModel.DataBean.PlayShareBean,BaseViewHolder>{



    /**
     * These fields are shared by all rows and overwritten on every click, so the response callback
     * reads the clicked item instead.
     */
    private RequestManager glideRequest;
    /**
     * Reassigned for each screen launched from a reply.
     */
    private Intent intent;
    /**
     * Id of the most recently clicked item, set just before its request is built.
     */
    private String id;
    /**
     * Share URL taken from the last reply that opened the share screen.
     */
    private String url;

    public ShareActivityRecycleAdapter(@Nullable List<ShareActivityModel.DataBean.PlayShareBean> data) {
        // Every row uses share_activity_item, which must contain activity_iv, introduce_tv,
        // deadline_tv and share_activity_ll.
        super(R.layout.share_activity_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareActivityModel.DataBean.PlayShareBean item) {
        ImageView imageView = helper.getView(R.id.activity_iv);

        // A non-empty cover URL is loaded with corners rounded by GlideRoundTransform (radius
        // argument 4), with defalt_image shown while loading and on error.
        if (!TextUtils.isEmpty(item.getCovermap())){
            glideRequest = Glide.with(mContext);
            glideRequest.load(item.getCovermap())
                    .transform(new BitmapTransformation[]{new GlideRoundTransform(mContext,4)})
                    .placeholder(R.mipmap.defalt_image)
                    .error(R.mipmap.defalt_image).into(imageView);

        }else {
            // A recycled view drops the cover of the row it showed before.
            Glide.clear(imageView);
            imageView.setImageDrawable(null);
            imageView.setBackgroundResource(R.mipmap.store_icon_default);
        }


        helper.setText(R.id.introduce_tv, item.getTitle());
        // The deadline is shown after a fixed prefix exactly as the model returns it, with no
        // formatting.
        helper.setText(R.id.deadline_tv, "活动截止：" + item.getDeadline());

        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so a tap uses the item the row shows now.
        helper.setOnClickListener(R.id.share_activity_ll, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                id = item.getId();

                // With no network the tap does nothing: no request is sent and no message is
                // shown.
                if (NetWorksUtils.netWorkIsOk(mContext)) {

                    // GET to BASE_URL + /getShareUrl, with the token header read from shared
                    // preferences under the key token and the clicked id as a query parameter.
                    OkHttpUtils

                            .get()//
                            .url(Constants.BASE_URL + "/getShareUrl")
                            .addHeader("token", SharedPreferenceUtils.getStringData(mContext, "token"))
                            .addParams("id", id)
                            .build()//
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int i) {
                                    // Request errors are logged and shown, and no screen is opened.
                                    LogUtils.d("devlog","请求出错");
                                    Toast.makeText(mContext, "请求出错", Toast.LENGTH_SHORT).show();

                                }

                                @Override
                                public void onResponse(String response, int i) {
                                    Gson gson = new Gson();
                                    // The whole body is parsed into ShareUrlModel; a body that is
                                    // not valid JSON makes Gson throw here.
                                    ShareUrlModel shareUrlModel = gson.fromJson(response, ShareUrlModel.class);
                                    int code = shareUrlModel.getCode();
                                    // Code 1 sends the user to CodeLoginActivity without touching
                                    // stored data. Code 2 first calls
                                    // SharedPreferenceUtils.clearData and then opens the same
                                    // login screen.
                                    if (code == 1) {
                                        intent = new Intent(mContext, CodeLoginActivity.class);
                                        mContext.startActivity(intent);
                                    } else if (code == 2) {
                                        SharedPreferenceUtils.clearData();
                                        intent = new Intent(mContext, CodeLoginActivity.class);
                                        mContext.startActivity(intent);
                                    } else {

                                        // Any other code opens the share screen. It passes title,
                                        // id, image URL, share URL and the flag isActivity "1" in
                                        // a bundle under "shareData". Only this branch reads the
                                        // url: login replies may carry no data.
                                        url = shareUrlModel.getData().getUrl();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("title", item.getTitle());
                                        bundle.putString("id", item.getId());
                                        bundle.putString("imageUrl", item.getCovermap());
                                        bundle.putString("url", url);
                                        bundle.putString("isActivity", "1");
                                        intent = new Intent(mContext, ShareTypeActivity.class);
                                        intent.putExtra("shareData", bundle);
                                        mContext.startActivity(intent);
                                    }

                                }
                            });
                }
            }
        });



    }
}
