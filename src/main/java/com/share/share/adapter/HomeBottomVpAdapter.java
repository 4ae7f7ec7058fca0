/*
 * Pager adapter for the lower home carousel: each page inflates home_bottom_vp_item, loads the
 * entry's picture with rounded corners, and on tap opens a screen chosen by the entry's type.
 * instantiateItem adds the view to the container and returns it as the page key, isViewFromObject
 * compares by identity, and destroyItem removes it. The list passed in is kept, not copied, and is
 * read again when a page is tapped.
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
import com.bumptech.glide.RequestManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lordara.lancelibrary.utils.LogUtils;
import com.share.share.R;
import com.share.share.activity.ArticleIntroduceH5Activity;
import com.share.share.activity.BannerPicActivity;
import com.share.share.interfaces.GlideRoundTransform;
import com.share.share.model.HomeDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Function：首页下方轮播图的适配器
 */

public class HomeBottomVpAdapter extends PagerAdapter {

    /**
     * The empty list set here is always replaced by the constructor argument, which may be null;
     * getCount reports zero pages for null.
     */
    private List<HomeDataModel.DataBean.SowingMapBottomBean> mData = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * view, homeBottomIv and imageUrl hold only the most recently built page; the click handler
     * does not read them.
     */
    private View view;
    private ImageView homeBottomIv;
    private RequestManager requestManager;
    private String imageUrl;
    private Intent intent;

    public HomeBottomVpAdapter(Context mContext, List<HomeDataModel.DataBean.SowingMapBottomBean> mData) {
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
        view = inflater.inflate(R.layout.home_bottom_vp_item, container, false);

        homeBottomIv = view.findViewById(R.id.home_bottom_iv);

        // If anything here throws, for example a position outside the list, the error is only
        // logged and the view is returned without being added to the container.
        try {
            imageUrl = mData.get(position).getPicurl();

            requestManager = Glide.with(mContext);
            // Corner radius 5 for GlideRoundTransform; the same default image covers loading and
            // failure.
            requestManager.load(imageUrl)
                    .transform(new GlideRoundTransform(mContext, 5))
                    .placeholder(R.mipmap.bottom_default)
                    .error(R.mipmap.bottom_default)
                    .into(homeBottomIv);

            container.addView(view);
        } catch (Exception e) {
            LogUtils.d("数据加载", e.toString());
        }

        homeBottomIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Type 0 opens BannerPicActivity with url and title; type 1 opens
                // ArticleIntroduceH5Activity with the picture, "isBanner" as "true" and the
                // article id as well; any other type ignores the tap.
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
