/*
 * Pull-to-refresh header with a prompt text and an arrow image that flips once the pull passes the
 * header height. onHeaderMove picks the prompt text from the offset ratio. onStateReady rotates
 * the arrow to -180 degrees and onStateNormal rotates it back. isReturn records which way the
 * arrow points, so each rotation runs only once per crossing. onStateFinish hides the prompt and
 * arrows and shows a success or failure message in the state text, which setRefreshTime also
 * writes to.
 */
package com.share.share.view.xrefresh;

import android.animation.ObjectAnimator;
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
public class XRefreshViewHeaderTop extends LinearLayout implements IHeaderCallBack {
	private final int ROTATE_ANIM_DURATION = 180;
	private ViewGroup mContent;
	/** 动画 */
	private ImageView upIv;
	private ImageView downIv;
	private ImageView pullCarIv;
	private AnimationDrawable animationDrawable;
	private TextView stateTv;
	private TextView pullTv;
	/**
	 * True while the arrow is turned to -180. Without this flag, repeated ready or normal
	 * callbacks would restart the rotation every time.
	 */
	private boolean isReturn = false;

	public XRefreshViewHeaderTop(Context context) {
		super(context);
		initView(context);
	}

	public XRefreshViewHeaderTop(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// inflate returns this root view, so lookups search the layout just attached.
		mContent = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.xrefreshview_header_top, this);

		upIv = mContent.findViewById(R.id.up_iv);
		downIv = mContent.findViewById(R.id.down_iv);
		stateTv = mContent.findViewById(R.id.state_tv);
		pullTv = mContent.findViewById(R.id.pull_tv);
	}

	@Override
	public void setRefreshTime(long lastRefreshTime) {
		// Same truncated-minute rule as the other header: 90 minutes shows as 1 hour.
		int lastTime = (int) ((Calendar.getInstance().getTimeInMillis() - lastRefreshTime) / 1000 / 60);
		String refreshTimeText;
		Resources resources = getContext().getResources();
		if (lastTime < 1) {
			refreshTimeText = resources.getString(R.string.refresh_justnow);
		} else if (lastTime < 60) {
			refreshTimeText = Utils.format(resources.getString(R.string.refresh_minutes_ago), lastTime);
		} else if (lastTime < 60 * 24) {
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
		pullTv.setVisibility(View.VISIBLE);
		// upIv stays hidden in every state this class handles.
		upIv.setVisibility(View.GONE);
		downIv.setVisibility(View.VISIBLE);
		stateTv.setVisibility(View.GONE);
		// The arrow is rotated back only if onStateReady turned it earlier. For example, a
		// sequence of ready, normal, normal animates back just once.
		if (isReturn) {
			ObjectAnimator rotation = ObjectAnimator.ofFloat(downIv, "rotation", -180, 0); // 第一个，参数，设置控件的哪个属性，第二个参数，设置值，从-180到0
			rotation.setDuration(300);
			rotation.start();
			isReturn = false;
		}
	}

	@Override
	public void onStateReady() {
		pullTv.setVisibility(View.VISIBLE);
		upIv.setVisibility(View.GONE);
		downIv.setVisibility(View.VISIBLE);
		stateTv.setVisibility(View.GONE);
		if (!isReturn) {
			// Turns the arrow from 0 to -180 over 300 ms. The next onStateNormal undoes this turn.
			ObjectAnimator rotation = ObjectAnimator.ofFloat(downIv, "rotation", 0, -180);
			rotation.setDuration(300);
			rotation.start();
			isReturn = true;
		}
	}

	@Override
	public void onStateRefreshing() {
		pullTv.setVisibility(View.VISIBLE);
		// Arrow visibility is left as the previous state set it.
		stateTv.setVisibility(View.GONE);
	}

	public void onStateFinish(boolean success) {

		pullTv.setVisibility(View.GONE);
		downIv.setVisibility(View.GONE);
		upIv.setVisibility(View.GONE);
		stateTv.setVisibility(View.VISIBLE);
		stateTv.setText(success ? R.string.refresh_succeed : R.string.refresh_fail);

	}

	public void onHeaderMove(double offset, int offsetX, int deltaY) {
		// 下拉距离达到头部高度时提示释放
		if (offset >= 1.0) {
			pullTv.setText("释放更新");
		} else {
			pullTv.setText("下拉刷新");
		}
	}

	@Override
	public int getHeaderHeight() {
		return getMeasuredHeight();
	}
}
