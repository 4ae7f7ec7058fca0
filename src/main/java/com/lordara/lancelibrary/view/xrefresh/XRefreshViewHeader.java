/*
 * Pull-to-refresh header view that inflates xrefreshview_header into itself, starts the frame
 * animation on its image's background at once, and then answers IHeaderCallBack calls from
 * whatever view owns it. In the normal, ready and refreshing states only the animated image shows;
 * on finish the image is hidden and the text view shows a success or failure message.
 * setRefreshTime writes an elapsed-time message into that same text view.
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

public class XRefreshViewHeader extends LinearLayout implements IHeaderCallBack {
    private final int ROTATE_ANIM_DURATION = 180;
    private ViewGroup mContent;
    private ImageView pullCarIv;
    private TextView stateTv;
    private AnimationDrawable animationDrawable;

    public XRefreshViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XRefreshViewHeader(Context context) {
        super(context);
        initView(context);
    }

    /**
     * init view
     */
    private void initView(Context context) {
        // With this as root, the layout is attached to the header itself, so the returned
        // ViewGroup is this LinearLayout and the lookups below search its new children.
        mContent = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.xrefreshview_header, this);
        pullCarIv = mContent.findViewById(R.id.pull_car_iv);
        // The cast needs the image background to be an AnimationDrawable; any other drawable makes
        // construction throw ClassCastException.
        animationDrawable = (AnimationDrawable) pullCarIv.getBackground();
        animationDrawable.start();
        stateTv = mContent.findViewById(R.id.state_tv);
    }

    @Override
    public void setRefreshTime(long lastRefreshTime) {
        // Whole minutes since lastRefreshTime, truncated; a timestamp in the future gives a
        // negative value and falls into the just-now branch.
        int time = (int) ((Calendar.getInstance().getTimeInMillis() - lastRefreshTime) / 1000 / 60);

        String timeText;
        Resources resources = getContext().getResources();
        if (time < 1) { //1分钟以内
            timeText = resources.getString(R.string.refresh_justnow);
        } else if (time < 60) { //1小时内
            timeText = Utils.format(resources.getString(R.string.refresh_minutes_ago), time);
        } else if (time < 60 * 24) { //1天内
            // Integer division truncates, e.g. 90 minutes gives 90 / 60 = 1 hour.
            timeText = Utils.format(resources.getString(R.string.refresh_hours_ago), time / 60);
        } else {
            // For example 3000 minutes gives 3000 / 60 = 50 hours, then 50 / 24 = 2 days.
            timeText = Utils.format(resources.getString(R.string.refresh_days_ago), (time / 60) / 24);
        }
        // This text view is hidden in the normal, ready and refreshing states, and onStateFinish
        // overwrites its text, so whichever of the two calls runs last decides what shows.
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
        // The measured height is 0 until the view has gone through a measure pass.
        return getMeasuredHeight();
    }

}
