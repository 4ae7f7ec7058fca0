/*
 * Binds hot-recommendation entries to one of two row layouts chosen by item type: type 0 uses
 * share_51_item and type 1 uses media_coverage_item. Both branches show the title, the read count
 * and the money with a leading "+", and load the cover with Glide; any other type gets no binding.
 */
package com.share.share.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.share.share.R;
import com.share.share.interfaces.GlideRoundTransform;
import com.share.share.model.HomeDataModel;

import java.util.List;

/**
 * Function：首页下方热门推荐adapter
 */

public class HomeHotRecommendAdapter extends BaseMultiItemQuickAdapter<HomeDataModel.DataBean.PlayHomePageBean, BaseViewHolder> {

    public HomeHotRecommendAdapter(@Nullable List<HomeDataModel.DataBean.PlayHomePageBean> data) {
        super(data);
        // Only types 0 and 1 have layouts registered, and BaseMultiItemQuickAdapter picks the
        // layout from each item's type.
        addItemType(0, R.layout.share_51_item);
        addItemType(1, R.layout.media_coverage_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeDataModel.DataBean.PlayHomePageBean item) {
        // Looked up before the switch, so both layouts must contain pic_iv.
        ImageView imageView = helper.getView(R.id.pic_iv);
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.introduce_tv, item.getTitle());
                // Keeps the first ten characters of the creation time, so "yyyy-MM-dd HH:mm:ss"
                // becomes "yyyy-MM-dd"; a shorter string throws.
                helper.setText(R.id.release_time_tv, item.getCreatetime().substring(0, 10));
                helper.setText(R.id.browse_tv, item.getReadnum());
                helper.setText(R.id.add_money_tv, "+" + item.getMoney());

                Glide.with(mContext)
                        .load(item.getCovermap())
                        .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 5))
                        .placeholder(R.mipmap.activity_default)
                        .error(R.mipmap.activity_default)
                        .into(imageView);
                break;
            case 1:
                helper.setText(R.id.title_tv, item.getTitle());
                helper.setText(R.id.browse_tv, item.getReadnum());
                helper.setText(R.id.add_money_tv, "+" + item.getMoney());

                Glide.with(mContext)
                        .load(item.getCovermap())
                        .placeholder(R.mipmap.media_default)
                        .error(R.mipmap.media_default)
                        .into(imageView);
                break;
        }
    }
}
