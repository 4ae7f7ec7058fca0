/*
 * Fills media_coverage_item rows from activity search results. The cover URL decides whether Glide
 * loads an image or the view is cleared to a default background. After that, title, read count and
 * money are set on every row, whichever image path ran.
 */
package com.share.share.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.share.share.R;
import com.share.share.model.SearchResultModel;

import java.util.List;

/**
 * description:
 * 搜索活动展示结果
 */

public class SearchActivityResultAdapter extends BaseQuickAdapter<SearchResultModel.DataBean.Queryresult1Bean.TbHuodongxiangqingsBean, BaseViewHolder> {

    public SearchActivityResultAdapter(@Nullable List<SearchResultModel.DataBean.Queryresult1Bean.TbHuodongxiangqingsBean> data) {
        super(R.layout.media_coverage_item, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResultModel.DataBean.Queryresult1Bean.TbHuodongxiangqingsBean shareActivityModel) {
        ImageView imageView = helper.getView(R.id.pic_iv);
        // A non-empty URL goes to Glide, which shows defalt_image while the image loads and again
        // if the load fails.
        if (!TextUtils.isEmpty(shareActivityModel.getCovermap())) {
            Glide.with(mContext)
                    .load(shareActivityModel.getCovermap())
                    .placeholder(R.mipmap.defalt_image)
                    .error(R.mipmap.defalt_image)
                    .into(imageView);
        } else {
            // With a null or empty cover URL no request is made, and store_icon_default is set as
            // the background instead. A recycled view drops the cover of the row it showed before.
            Glide.clear(imageView);
            imageView.setImageDrawable(null);
            imageView.setBackgroundResource(R.mipmap.store_icon_default);
        }
        helper.setText(R.id.title_tv, shareActivityModel.getTitle());
        helper.setText(R.id.browse_tv, shareActivityModel.getReadnum());
        // The plus sign is always put in front, so a money value of 5 shows as +5.
        helper.setText(R.id.add_money_tv, "+" + shareActivityModel.getMoney());


    }
}
