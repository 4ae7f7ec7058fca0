/*
 * Multi-type adapter over share items: each DataBean's item type selects one of three layouts
 * registered in the constructor, and convert fills that layout's views. Type 0 is an activity card
 * with a release date and a rounded, centre-cropped cover. Type 1 is a media card, and type 2 an
 * advertisement whose image is loaded from the item's link. All three layouts must contain pic_iv,
 * since it is looked up before the switch.
 */
package com.share.share.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.share.share.R;
import com.share.share.interfaces.GlideRoundTransform;
import com.share.share.model.Share51NewModel;

import java.util.List;

/**
 * description:
 * 分享51的适配器
 */

public class Share51Adapter extends BaseMultiItemQuickAdapter<Share51NewModel.DataBean,BaseViewHolder> {



    /**
     * The type numbers registered here must match the item type each model reports; a type that is
     * not registered has no layout to inflate.
     */
    public Share51Adapter(@Nullable List<Share51NewModel.DataBean> data) {
        super(data);
        addItemType(0, R.layout.share_51_item);
        addItemType(1, R.layout.media_coverage_item);
        addItemType(2, R.layout.adv_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Share51NewModel.DataBean model) {
        ImageView imageView = helper.getView(R.id.pic_iv);
        switch (helper.getItemViewType()){
            case 0:
                helper.setText(R.id.introduce_tv, model.getTitle());
                // Keeps the first ten characters of createtime, so the value must be at least ten
                // characters long or substring throws.
                helper.setText(R.id.release_time_tv, model.getCreatetime().substring(0, 10));
                helper.setText(R.id.browse_tv, model.getReadnum());
                helper.setText(R.id.add_money_tv, "+" + model.getMoney());
                Glide.with(mContext)
                        .load(model.getCovermap())
                        .transform(new BitmapTransformation[]{new CenterCrop(mContext), new GlideRoundTransform(mContext, 5)})
                        .placeholder(R.mipmap.activity_default)
                        .error(R.mipmap.activity_default)
                        .into(imageView);
                break;
            case 1:
                helper.setText(R.id.title_tv, model.getTitle());
                helper.setText(R.id.browse_tv, model.getReadnum());
                helper.setText(R.id.add_money_tv, "+" + model.getMoney());
                Glide.with(mContext)
                        .load(model.getCovermap())
                        .placeholder(R.mipmap.media_default)
                        .error(R.mipmap.media_default)
                        .into(imageView);
                break;
            case 2:
                helper.setText(R.id.title_tv, model.getTitle());
                helper.setText(R.id.adv_tv, model.getCreator());
                Glide.with(mContext)
                        .load(model.getLink())
                        .placeholder(R.mipmap.media_default)
                        .error(R.mipmap.media_default)
                        .into(imageView);
                break;
                default:
                    break;
        }

    }


}
