/*
 * Pull-to-refresh header view that inflates its own layout, starts the frame animation held as the
 * image's background, and answers the IHeaderCallBack state methods by switching visibility. While
 * normal, ready or refreshing, only the animated image shows. On finish the image is hidden and
 * the text view shows a success or failure message. setRefreshTime writes an elapsed-time text
 * into that same text view, which stays hidden until a finish state makes it visible.
 */
package com.share.share.view.xrefresh;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.share.share.R;
import com.lordara.lancelibrary.view.xrefresh.callback.IHeaderCallBack;
import com.lordara.lancelibrary.view.xrefresh.utils.Utils;

import java.util.Calendar;

/**
 * 下拉刷新头
 */
public class XRefreshViewHeader extends LinearLayout implements IHeaderCallBack {
	private final int ROTATE_ANIM_DURATION = 180;
	private ViewGroup mContent;
	/** 动画 */
	private ImageView pullCarIv;
	private AnimationDrawable animationDrawable;
	private TextView stateTv;

	public XRefreshViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public XRefreshViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// With a non-null root, inflate attaches the layout to this LinearLayout and returns the
		// root, so mContent is this header itself.
		mContent = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.xrefreshview_header, this);
		pullCarIv = mContent.findViewById(R.id.pull_car_iv);
		// 启动动画
		animationDrawable = (AnimationDrawable) pullCarIv.getBackground();
		animationDrawable.start();

		stateTv = mContent.findViewById(R.id.state_tv);
	}

	@Override
	public void setRefreshTime(long lastRefreshTime) {
		// Elapsed whole minutes, truncated: 150000 ms ago gives 150 s, then 2 minutes. A time in
		// the future gives a negative value and falls into the "just now" branch.
		int lastTime = (int) ((Calendar.getInstance().getTimeInMillis() - lastRefreshTime) / 1000 / 60);
		String refreshTimeText;
		Resources resources = getContext().getResources();
		if (lastTime < 1) {
			refreshTimeText = resources.getString(R.string.refresh_justnow);
		} else if (lastTime < 60) {
			refreshTimeText = Utils.format(resources.getString(R.string.refresh_minutes_ago), lastTime);
		} else if (lastTime < 60 * 24) {
			// Hours are truncated too: 150 minutes gives 2 hours, and 3000 minutes reaches the
			// days branch as 2 days.
			refreshTimeText = Utils.format(resources.getString(R.string.refresh_hours_ago), lastTime / 60);
		} else {
			refreshTimeText = Utils.format(resources.getString(R.string.refresh_days_ago), lastTime / 60 / 24);
		}
		stateTv.setText(refreshTimeText);
	}

	public void hide() {
		setVisibility(GONE);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	@Override
	public void onStateNormal() {
		pullCarIv.setVisibility(View.VISIBLE);
		stateTv.setVisibility(View.GONE);
	}

	@Override
	public void onStateReady() {
		pullCarIv.setVisibility(View.VISIBLE);
		stateTv.setVisibility(View.GONE);
	}

	@Override
	public void onStateRefreshing() {
		pullCarIv.setVisibility(View.VISIBLE);
		stateTv.setVisibility(View.GONE);
	}

	@Override
	public void onHeaderMove(double offset, int offsetX, int deltaY) {
	}

	@Override
	public void onStateFinish(boolean success) {

		pullCarIv.setVisibility(View.GONE);
		stateTv.setVisibility(View.VISIBLE);
		stateTv.setText(success ? R.string.refresh_succeed : R.string.refresh_fail);
	}

	public int getHeaderHeight() {
		// The measured height is 0 until a measure pass has run.
		return getMeasuredHeight();
	}
}
