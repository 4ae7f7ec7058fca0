/*
 * Row holder for the activity list that looks up the cover image and the release time, browse
 * count, introduction and money text views once, when the holder is built, and keeps them in
 * private fields.
 */
package com.share.share.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.share.share.R;

/**
 * Function：活动首页页面自定义viewHolder
 */

public class ActivityViewHolder extends BaseViewHolder {

    private ImageView imageView;
    private TextView releaseTimeTv, browseTv, introduceTv, moneyTv;

    public ActivityViewHolder(View view) {
        super(view);
        imageView = view.findViewById(R.id.activity_iv);
        releaseTimeTv = view.findViewById(R.id.release_time_tv);
        browseTv = view.findViewById(R.id.browse_tv);
        introduceTv = view.findViewById(R.id.introduce_tv);
        moneyTv = view.findViewById(R.id.add_money_tv);
    }
}
