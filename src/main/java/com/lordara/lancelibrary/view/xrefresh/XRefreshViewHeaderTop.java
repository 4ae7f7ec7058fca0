/*
 * Pull-to-refresh header view built from the xrefreshview_header_top layout, which it inflates
 * into itself in both constructors while starting the frame animation on the image background. Its
 * owner drives it through IHeaderCallBack: the normal, ready and refreshing states show only the
 * animated image, and onStateFinish swaps the image for a text line saying whether the refresh
 * succeeded. The same text view receives the relative time written by setRefreshTime.
 */
package com.lordara.lancelibrary.view.xrefresh;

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

import com.lordara.lancelibrary.R;
import com.lordara.lancelibrary.view.xrefresh.callback.IHeaderCallBack;
import com.lordara.lancelibrary.view.xrefresh.utils.Utils;

import java.util.Calendar;

public class XRefreshViewHeaderTop extends LinearLayout implements IHeaderCallBack {
    private final int ROTATE_ANIM_DURATION = 180;
    private ViewGroup mContent;
    private ImageView pullCarIv;
    private TextView stateTv;
    private AnimationDrawable animationDrawable;

    public XRefreshViewHeaderTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XRefreshViewHeaderTop(Context context) {
        super(context);
        initView(context);
    }

    /**
     * init view
     */
    private void initView(Context context) {
        // Inflating with this as root attaches the layout's views to the header and returns the
        // header itself as the container searched below.
        mContent = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.xrefreshview_header_top, this);
        pullCarIv = mContent.findViewById(R.id.pull_car_iv);
        // The background must be an AnimationDrawable, or this cast throws ClassCastException; the
        // animation is started once here.
        animationDrawable = (AnimationDrawable) pullCarIv.getBackground();
        animationDrawable.start();
        stateTv = mContent.findViewById(R.id.state_tv);
    }

    @Override
    public void setRefreshTime(long lastRefreshTime) {
        // Elapsed time in whole minutes, truncated toward zero; a future lastRefreshTime yields a
        // negative count, which is treated as just now.
        int time = (int) ((Calendar.getInstance().getTimeInMillis() - lastRefreshTime) / 1000 / 60);

        String timeText;
        Resources resources = getContext().getResources();
        if (time < 1) { //1分钟以内
            timeText = resources.getString(R.string.refresh_justnow);
        } else if (time < 60) { //1小时内
            timeText = Utils.format(resources.getString(R.string.refresh_minutes_ago), time);
        } else if (time < 60 * 24) { //1天内
            // Hours are truncated, e.g. 150 minutes gives 150 / 60 = 2.
            timeText = Utils.format(resources.getString(R.string.refresh_hours_ago), time / 60);
        } else {
            // Days come from two truncating divisions, e.g. 4000 minutes gives 66 hours, then 66 /
            // 24 = 2 days.
            timeText = Utils.format(resources.getString(R.string.refresh_days_ago), (time / 60) / 24);
        }
        // The text view stays gone until onStateFinish, which replaces this text with its own
        // message.
        stateTv.setText(timeText);
    }

    @Override
    public void onHeaderMove(double scale, int headerMovePosition, int mLastHeaderMovePosition) {

    }

    @Override
    public void hide() {
        this.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        this.setVisibility(View.VISIBLE);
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
    public void onStateFinish(boolean success) {
        pullCarIv.setVisibility(View.GONE);
        stateTv.setVisibility(View.VISIBLE);
        if (success) {
            stateTv.setText(R.string.refresh_succeed);
        } else {
            stateTv.setText(R.string.refresh_fail);
        }

    }

    @Override
    public int getHeaderHeight() {
        // Returns 0 before the first measure pass, so callers get a usable height only after
        // layout.
        return getMeasuredHeight();
    }

}
