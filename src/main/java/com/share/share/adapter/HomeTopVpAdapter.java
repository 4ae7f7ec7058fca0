/*
 * Pager adapter for the top home carousel, built like the lower one but without rounded corners:
 * each page inflates home_top_vp_item, shows the entry's picture through Glide and, on tap, opens
 * a screen picked by the entry's type. The page key returned by instantiateItem is the inflated
 * view itself; destroyItem removes it and isViewFromObject matches it by identity. The constructor
 * keeps the given list itself, and a tap reads it at click time by the page's position.
 */
package com.share.share.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lordara.lancelibrary.utils.LogUtils;
import com.share.share.R;
import com.share.share.activity.ArticleIntroduceH5Activity;
import com.share.share.activity.BannerPicActivity;
import com.share.share.model.HomeDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Function：首页轮播图的适配器
 */

public class HomeTopVpAdapter extends PagerAdapter {

    /**
     * Replaced by the constructor argument; a null list gives zero pages.
     */
    private List<HomeDataModel.DataBean.SowingMapTopBean> mData = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Shared across pages, these fields hold only the page built last.
     */
    private View view;
    private ImageView homeTopIv;
    private String imageUrl;
    private Intent intent;

    public HomeTopVpAdapter(Context mContext, List<HomeDataModel.DataBean.SowingMapTopBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        view = inflater.inflate(R.layout.home_top_vp_item, container, false);

        homeTopIv = view.findViewById(R.id.home_top_iv);

        // A failure here, such as an out-of-range position, is logged, and the view is still
        // returned without being added to the container.
        try {
            imageUrl = mData.get(position).getPicurl();

            Glide.with(mContext)
                    .load(imageUrl)
                    .placeholder(R.mipmap.top_default)
                    .error(R.mipmap.top_default)
                    .into(homeTopIv);

            container.addView(view);
        } catch (Exception e) {
            LogUtils.d("数据加载", e.toString());
        }

        homeTopIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Type 0 goes to BannerPicActivity, and type 1 goes to ArticleIntroduceH5Activity
                // with the picture, "isBanner" and the article id added; any other type does
                // nothing.
                if (mData.get(position).getType() == 0) {
                    intent = new Intent(mContext, BannerPicActivity.class);
                    intent.putExtra("url", mData.get(position).getUrl());
                    intent.putExtra("title", mData.get(position).getTitle());
                    mContext.startActivity(intent);
                } else if (mData.get(position).getType() == 1) {
                    intent = new Intent(mContext, ArticleIntroduceH5Activity.class);
                    intent.putExtra("url", mData.get(position).getUrl());
                    intent.putExtra("title", mData.get(position).getTitle());
                    intent.putExtra("pic", mData.get(position).getPicurl());
                    intent.putExtra("isBanner", "true");
                    intent.putExtra("id", mData.get(position).getArticleId());
                    mContext.startActivity(intent);
                }
            }
        });

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
