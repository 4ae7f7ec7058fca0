/*
 * Holder that looks up a row's image, browse-count, introduction and money views once, when it is
 * built, and keeps them in private fields.
 */
package com.share.share.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.share.share.R;

public class MediaViewHolder extends BaseViewHolder {
    private ImageView imageView;
    private TextView browseTv;
    private TextView introduceTv;
    private TextView moneyTv;

    /**
     * Each lookup expects the inflated row to contain the id; if the id is missing, findViewById
     * returns null and that field stays null.
     */
    public MediaViewHolder(View view){
        super(view);
        imageView = view.findViewById(R.id.activity_iv);
        browseTv = view.findViewById(R.id.browse_tv);
        introduceTv = view.findViewById(R.id.introduce_tv);
        moneyTv = view.findViewById(R.id.add_money_tv);

    }
}
