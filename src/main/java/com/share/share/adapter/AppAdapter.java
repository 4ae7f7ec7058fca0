/*
 * Binds each shared app entry to an app_share_item row: a rounded cover image loaded by Glide, a
 * remaining-share bar with its percentage label, and the app's name, size and remaining count.
 */
package com.share.share.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.share.share.R;
import com.share.share.interfaces.GlideRoundTransform;
import com.share.share.model.AppModel;

import java.util.List;

/**
 * Function：APP页面的APP分享适配
 */

public class AppAdapter extends BaseQuickAdapter<AppModel.DataBean.ArticleInfoBean, BaseViewHolder> {

    /**
     * Scratch value rewritten on every bind that has a percentage.
     */
    private int width;

    public AppAdapter(@Nullable List<AppModel.DataBean.ArticleInfoBean> data) {
        super(R.layout.app_share_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final AppModel.DataBean.ArticleInfoBean item) {
        ImageView imageView = helper.getView(R.id.pic_iv);
        TextView progressBarTv = helper.getView(R.id.progressBar_tv);

        //设置图片
        Glide.with(mContext).
                load(item.getApppicurl()).
                transform(new GlideRoundTransform(mContext, 18)).
                placeholder(R.mipmap.media_default).
                error(R.mipmap.media_default).into(imageView);

        //设置进度条
        if (item.getAppshengbaifenbi() == null || "".equals(item.getAppshengbaifenbi())) {
            // A null or empty percentage shows 0% and a zero-width bar.
            helper.setText(R.id.percent_tv, "0%");
            progressBarTv.setWidth(0);
        } else {
            // The bar shows the share not yet used and the value must parse as a number: for "30",
            // 100 − 30 = 70, 194 × 0.70 = 135.8 is cut to width 135, and the label reads "70.00%".
            width = (int) (194 * ((100 - Double.parseDouble(item.getAppshengbaifenbi())) / 100));//可变长度
            helper.setText(R.id.percent_tv, String.format("%.2f", 100 - Double.parseDouble(item.getAppshengbaifenbi())) + "%");
            progressBarTv.setWidth(width);
        }

        //设置详情
        helper.setText(R.id.app_name_tv, item.getAppname());
        // Size is shown in MB and the remaining count as "仅剩N次".
        helper.setText(R.id.app_size_tv, item.getAppsize() + "MB");
        helper.setText(R.id.remain_tv, "仅剩" + item.getAppshengyu() + "次");
    }
}
