/*
 * Lists information entries in information_item rows with cover, title and update time, and turns
 * a tap on a row's share icon into a share flow. The tap asks the server for the entry's share URL
 * using the stored token. The numeric code in the reply sends the user to CodeLoginActivity (code
 * 1, or code 2 after stored data is cleared) or to ShareTypeActivity with a bundle describing the
 * entry.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lordara.lancelibrary.utils.NetWorksUtils;
import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.share.share.R;
import com.share.share.activity.CodeLoginActivity;
import com.share.share.activity.ShareTypeActivity;
import com.share.share.data.Constants;
import com.share.share.model.InformationModel;
import com.share.share.model.ShareUrlModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * Function：开始页面的资讯adapter
 */
public class BeginInformationAdapter extends BaseQuickAdapter<InformationModel.DataBean.PlayConsultationReadyBean, BaseViewHolder> {

    /**
     * Shared by all rows and overwritten on each tap and each successful reply; only the latest
     * values are kept.
     */
    private String id, url;
    private Intent intent;

    public BeginInformationAdapter(@Nullable List<InformationModel.DataBean.PlayConsultationReadyBean> data) {
        super(R.layout.information_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final InformationModel.DataBean.PlayConsultationReadyBean item) {
        ImageView imageView = helper.getView(R.id.pic_iv);

        // A non-empty cover URL is loaded by Glide, with the default image as placeholder and for
        // load errors.
        if (!TextUtils.isEmpty(item.getCovermap())) {
            Glide.with(mContext)
                    .load(item.getCovermap())
                    .placeholder(R.mipmap.defalt_image)
                    .error(R.mipmap.defalt_image)
                    .into(imageView);
        } else {
            // A recycled view drops the cover of the row it showed before.
            Glide.clear(imageView);
            imageView.setImageDrawable(null);
            // The default picture is set as the background, not through Glide, so it shows behind
            // the cleared image.
            imageView.setBackgroundResource(R.mipmap.defalt_image);
        }

        // Title and update time are shown as the server sends them, with no formatting.
        helper.setText(R.id.title_tv, item.getTitle());
        helper.setText(R.id.time_tv, item.getUpdatetime());
        // The listener is set again on every bind, so the one in place belongs to the item the row
        // currently shows.
        helper.setOnClickListener(R.id.share_iv, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The row's id is copied into an adapter field when tapped. The response callback
                // reads the tapped item, so a later tap on another row does not change what this
                // one shares.
                id = item.getId();

                // Without a network connection the tap does nothing. A request error shows a
                // toast and the screen stays as it is.
                if (NetWorksUtils.netWorkIsOk(mContext)) {
                    // GET to Constants.BASE_URL + "/getShareUrl" with the stored token in the
                    // "token" header and the entry id as the "id" parameter.
                    OkHttpUtils
                            .get()
                            .url(Constants.BASE_URL + "/getShareUrl")
                            .addHeader("token", SharedPreferenceUtils.getStringData(mContext, "token"))
                            .addParams("id", id)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int i) {
                                    Toast.makeText(mContext, "请求出错", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(String response, int i) {
                                    // The reply is parsed as a ShareUrlModel, and its code picks
                                    // one of the three outcomes below.
                                    ShareUrlModel shareUrlModel = new Gson().fromJson(response, ShareUrlModel.class);

                                    if (shareUrlModel.getCode() == 1) {
                                        // Code 1 opens the login screen without touching stored
                                        // data.
                                        intent = new Intent(mContext, CodeLoginActivity.class);
                                        mContext.startActivity(intent);
                                    } else if (shareUrlModel.getCode() == 2) {
                                        // Code 2 first clears the data kept through
                                        // SharedPreferenceUtils, where the token header was read
                                        // from, then opens the login screen.
                                        SharedPreferenceUtils.clearData();
                                        intent = new Intent(mContext, CodeLoginActivity.class);
                                        mContext.startActivity(intent);
                                    } else {
                                        // ShareTypeActivity reads these keys from the "shareData"
                                        // bundle. This adapter always sets isActivity to "0". Only
                                        // this branch reads the url: login replies may carry no data.
                                        url = shareUrlModel.getData().getUrl();
                                        // Any code other than 1 or 2 reaches here and is handled
                                        // as a successful reply.
                                        Bundle bundle = new Bundle();
                                        bundle.putString("title", item.getTitle());
                                        bundle.putString("id", item.getId());
                                        bundle.putString("imageUrl", item.getCovermap());
                                        bundle.putString("url", url);
                                        bundle.putString("isActivity", "0");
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
