/*
 * Fills app_share_item rows from app search results. A remaining-percentage string drives both a
 * percent label and the width of a progress bar view. Glide loads the app icon when a URL exists,
 * and the name, the size in MB and the remaining count are shown.
 */
package com.share.share.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordara.lancelibrary.utils.StringUtils;
import com.share.share.R;
import com.share.share.model.SearchResultModel;

import java.util.List;

/**
 * description:
 * app搜索结果
 */

public class SearchAppResultAdapter extends BaseQuickAdapter<SearchResultModel.DataBean.QueryresultBean.TbAppsBean,BaseViewHolder> {



    /**
     * Bar width computed for the row being bound; convert writes it and reads it back within the
     * same call.
     */
    private int width;

    public SearchAppResultAdapter(@Nullable List<SearchResultModel.DataBean.QueryresultBean.TbAppsBean> data) {
        super(R.layout.app_share_item,data);

    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResultModel.DataBean.QueryresultBean.TbAppsBean appShareModel) {
        ImageView imageView = helper.getView(R.id.pic_iv);
        TextView progress = helper.getView(R.id.progressBar_tv);

        // A null or empty percentage sets the bar to zero width, so a recycled row does not keep
        // the previous row's bar.
        if (appShareModel.getAppshengbaifenbi() == null || "".equals(appShareModel.getAppshengbaifenbi())){
            helper.setText(R.id.percent_tv, "0%");
            progress.setWidth(0);
        }else {
            // The percentage text passes through StringUtils.getNumber and is parsed as an int.
            // The bar scales against a full width of 194 with integer division: 50 gives 50 * 194
            // / 100 = 97, 33 gives 6402 / 100 = 64, and 100 gives 194.
            int pro = Integer.parseInt(StringUtils.getNumber(appShareModel.getAppshengbaifenbi()));
            width = pro * 194 / 100;


            helper.setText(R.id.percent_tv, appShareModel.getAppshengbaifenbi() + "%");

            progress.setWidth(width);//通过setWidth设置对象宽度

        }


        if (!TextUtils.isEmpty(appShareModel.getApppicurl())) {

            Glide.with(mContext)
                    .load(appShareModel.getApppicurl())
                    .placeholder(R.mipmap.app_default)
                    .error(R.mipmap.app_default)
                    .into(imageView);

        } else {
            imageView.setBackgroundResource(R.mipmap.store_icon_default);
        }

        helper.setText(R.id.app_name_tv, appShareModel.getAppname());
        helper.setText(R.id.app_size_tv, appShareModel.getAppsize() + "MB");
        helper.setText(R.id.remain_tv, "仅剩" + appShareModel.getAppshengyu() + "次");

    }
}
