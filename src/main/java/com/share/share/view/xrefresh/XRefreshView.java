/*
 * Vertical container for pull-to-refresh and load-more. Its first child is the content, and a
 * header added by setCustomHeaderView sits above it through a negative top margin. Touch
 * interception decides when a downward drag becomes a pull. The view then scrolls itself down by
 * half the finger travel to reveal the header, moving through NORMAL, READY, REFRESHING and
 * COMPLETE as the caller calls stopRefresh. Load-more fires when a RecyclerView content is
 * scrolled to its end or dragged up at its end. mLoadState blocks repeats until stopLoadMore.
 * Header animations run through a Scroller-driven runnable posted every 16 ms.
 */
package com.share.share.view.xrefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.lordara.lancelibrary.view.xrefresh.callback.IHeaderCallBack;

/**
 * 下拉刷新、上拉加载容器。
 * 第一个子控件是内容（RecyclerView，或装着列表的ScrollView），头部由setCustomHeaderView加在它上面；
 * 下拉时整个容器向下滚动露出头部。
 */
public class XRefreshView extends LinearLayout {
    /*手指移动距离与头部移动距离之比*/
    private static final float OFFSET_RATIO = 2f;
    /**
     * Length of every header animation, in milliseconds.
     */
    private static final int SCROLL_DURATION = 300;

    /**
     * Child 0 captured at inflation, before any header is inserted.
     */
    private View mContentView;
    private View mHeaderView;
    /**
     * The same object as mHeaderView, cast so the header can be driven through its callbacks.
     */
    private IHeaderCallBack mHeaderCallBack;
    private XRefreshViewListener mListener;

    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = false;
    /**
     * When true, the header still follows the finger with refresh disabled. It never reaches
     * READY, so it just springs back.
     */
    private boolean mMoveHeadWhenDisablePullRefresh = true;
    private boolean mMoveForHorizontal = false;
    private boolean mAutoRefresh = false;
    /**
     * Milliseconds the completed header stays visible before closing. The default 0 closes it on
     * the next message loop.
     */
    private int mPinnedTime;

    private XRefreshViewState mState = XRefreshViewState.STATE_NORMAL;
    /**
     * Kept apart from mState, so refreshing and loading more are tracked independently.
     */
    private XRefreshViewState mLoadState = XRefreshViewState.STATE_NORMAL;
    /**
     * Zero until the first stopRefresh. startPull only passes the time to the header once it is
     * set.
     */
    private long mLastRefreshTime;
    /*头部露出的高度*/
    private int mOffsetY;

    private final int mTouchSlop;
    /**
     * mDownX and mDownY mark the gesture start for slop checks. mLastY is the previous move
     * position used for incremental header movement.
     */
    private float mDownX, mDownY, mLastY;
    private boolean mIsPulling;
    /**
     * Latched for the rest of a gesture once it is judged sideways, and reset on the next
     * ACTION_DOWN.
     */
    private boolean mIsHorizontal;

    private final HeaderScrollRunner mHeaderRunner = new HeaderScrollRunner();
    /*刷新完成后收起头部*/
    private final Runnable mHideHeader = new Runnable() {
        @Override
        public void run() {
            mHeaderRunner.startScroll(0);
        }
    };

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Taken here, before setCustomHeaderView inserts the header at index 0.
        mContentView = getChildAt(0);
        if (mContentView instanceof RecyclerView) {
            ((RecyclerView) mContentView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Only downward content scrolling (dy > 0) can reach the list end, so upward
                    // scrolls skip the load-more check.
                    if (dy > 0) {
                        checkLoadMore();
                    }
                }
            });
        }
    }

    public void setCustomHeaderView(View headerView) {
        // A second call replaces the previous header instead of stacking it.
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = headerView;
        // The header must implement IHeaderCallBack, or this cast throws ClassCastException.
        mHeaderCallBack = (IHeaderCallBack) headerView;
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        if (mHeaderCallBack != null) {
            if (enable) {
                mHeaderCallBack.show();
            } else {
                mHeaderCallBack.hide();
            }
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
    }

    public void setMoveHeadWhenDisablePullRefresh(boolean moveHead) {
        mMoveHeadWhenDisablePullRefresh = moveHead;
    }

    public void setMoveForHorizontal(boolean moveForHorizontal) {
        mMoveForHorizontal = moveForHorizontal;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        mAutoRefresh = autoRefresh;
    }

    public void setPinnedTime(int pinnedTime) {
        mPinnedTime = pinnedTime;
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
    }

    /*结束刷新：头部显示完成状态，停留pinnedTime毫秒后收起*/
    public void stopRefresh() {
        // Calls made while not refreshing are ignored, so a repeated or early stopRefresh does
        // nothing.
        if (mState != XRefreshViewState.STATE_REFRESHING) {
            return;
        }
        mState = XRefreshViewState.STATE_COMPLETE;
        mHeaderCallBack.onStateFinish(true);
        mLastRefreshTime = System.currentTimeMillis();
        postDelayed(mHideHeader, mPinnedTime);
    }

    /*结束加载，可以再次触发加载更多*/
    public void stopLoadMore() {
        mLoadState = XRefreshViewState.STATE_NORMAL;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring with UNSPECIFIED height gives the header its natural height. That height is
        // applied as a negative top margin before LinearLayout measures, so a header of 120 px
        // ends up 120 px above the top edge.
        if (mHeaderView != null) {
            // 头部放在内容上方：上边距为负的头部高度
            measureChild(mHeaderView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            ((LayoutParams) mHeaderView.getLayoutParams()).topMargin = -mHeaderView.getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // One-shot: the flag is cleared before posting, so later layouts do not start another
        // refresh. Posting lets the current layout pass finish first.
        if (mAutoRefresh && mHeaderView != null) {
            mAutoRefresh = false;
            post(new Runnable() {
                @Override
                public void run() {
                    startRefresh();
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mIsPulling = false;
                mIsHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once checkPull returns true, this parent takes the gesture and later events
                // arrive in onTouchEvent.
                return checkPull(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 子控件不处理时也要收到后续事件（按下位置已在onInterceptTouchEvent记下）
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move that has not yet become a pull is consumed without moving anything.
                if (!mIsPulling && !checkPull(ev)) {
                    return true;
                }
                // Finger travel is halved and the total is clamped at 0, so the header never goes
                // above hidden. For example, offset 40 with a 60 px drag gives 70.
                int offsetY = Math.max(0, mOffsetY + (int) ((ev.getY() - mLastY) / OFFSET_RATIO));
                mLastY = ev.getY();
                moveHeaderTo(offsetY);
                updateHeaderState();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsPulling) {
                    release();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /*判断这次滑动是否开始下拉；上拉到底时检查加载更多*/
    private boolean checkPull(MotionEvent ev) {
        if (mIsPulling) {
            return true;
        }
        // A null content view makes canScrollVertically unusable, so no pull can start.
        if (mIsHorizontal || mContentView == null) {
            return false;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (mMoveForHorizontal && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            // 横向滑动交给子控件（轮播图、ViewPager）
            mIsHorizontal = true;
            return false;
        }
        // Moves within the system touch slop count as neither pull nor load-more.
        if (Math.abs(dy) <= mTouchSlop) {
            return false;
        }
        // An upward drag can hit the list end even when the RecyclerView itself no longer scrolls,
        // so load-more is checked here too.
        if (dy < 0) {
            checkLoadMore();
            return false;
        }
        // No pull starts without a header, during a refresh, with both refresh and header movement
        // disabled, or while the content can still scroll up.
        if (mHeaderView == null || mState == XRefreshViewState.STATE_REFRESHING
                || !(mPullRefreshEnable || mMoveHeadWhenDisablePullRefresh)
                || mContentView.canScrollVertically(-1)) {
            return false;
        }
        startPull(ev.getY());
        return true;
    }

    private void startPull(float y) {
        mIsPulling = true;
        mLastY = y;
        // Cancels a pending close and any running animation, so the header follows the finger from
        // where it currently is.
        removeCallbacks(mHideHeader);
        mHeaderRunner.stop();
        // A drag during the pinned COMPLETE period resets the header to NORMAL.
        if (mState == XRefreshViewState.STATE_COMPLETE) {
            mState = XRefreshViewState.STATE_NORMAL;
            mHeaderCallBack.onStateNormal();
        }
        if (mLastRefreshTime > 0) {
            mHeaderCallBack.setRefreshTime(mLastRefreshTime);
        }
    }

    /*拖动中：越过头部高度为松手刷新，退回则恢复*/
    private void updateHeaderState() {
        // With refresh disabled, the state stays NORMAL, so release always scrolls back to 0.
        if (!mPullRefreshEnable) {
            return;
        }
        // Reaching the full header height arms the refresh. With a 120 px header, that takes 240
        // px of finger travel.
        boolean overThreshold = mOffsetY >= mHeaderCallBack.getHeaderHeight();
        if (overThreshold && mState == XRefreshViewState.STATE_NORMAL) {
            mState = XRefreshViewState.STATE_READY;
            mHeaderCallBack.onStateReady();
        } else if (!overThreshold && mState == XRefreshViewState.STATE_READY) {
            mState = XRefreshViewState.STATE_NORMAL;
            mHeaderCallBack.onStateNormal();
        }
    }

    private void release() {
        mIsPulling = false;
        if (mListener != null) {
            mListener.onRelease(mOffsetY);
        }
        // Only an armed pull refreshes. Anything short of READY animates back to hidden.
        if (mState == XRefreshViewState.STATE_READY) {
            startRefresh();
        } else {
            mHeaderRunner.startScroll(0);
        }
    }

    private void startRefresh() {
        mState = XRefreshViewState.STATE_REFRESHING;
        mHeaderCallBack.onStateRefreshing();
        // The header animates to its full height and stays open while refreshing.
        mHeaderRunner.startScroll(mHeaderCallBack.getHeaderHeight());
        if (mListener != null) {
            mListener.onRefresh();
            // Both overloads are invoked on every refresh, whether it came from a pull or an auto
            // refresh.
            mListener.onRefresh(true);
        }
    }

    /*内容列表最后一项可见时加载更多，stopLoadMore前只触发一次*/
    private void checkLoadMore() {
        // Requires load-more enabled, no load in progress, a listener, and a RecyclerView as
        // content.
        if (!mPullLoadEnable || mLoadState == XRefreshViewState.STATE_LOADING || mListener == null
                || !(mContentView instanceof RecyclerView)) {
            return;
        }
        RecyclerView.Adapter adapter = ((RecyclerView) mContentView).getAdapter();
        // Fires only for a non-empty list that cannot scroll further down, meaning its end is
        // visible.
        if (adapter == null || adapter.getItemCount() == 0 || mContentView.canScrollVertically(1)) {
            return;
        }
        // Set before the callback, so further scroll events do not trigger another load until
        // stopLoadMore.
        mLoadState = XRefreshViewState.STATE_LOADING;
        mListener.onLoadMore(false);
    }

    private void moveHeaderTo(int offsetY) {
        int deltaY = offsetY - mOffsetY;
        mOffsetY = offsetY;
        // A negative scroll shifts the children down, bringing the header into view from above.
        scrollTo(0, -offsetY);
        // Capped at 1 for the callbacks. For example, offset 180 with a 120 px header reports
        // percent 1.0.
        double percent = Math.min(1.0, (double) offsetY / mHeaderCallBack.getHeaderHeight());
        mHeaderCallBack.onHeaderMove(percent, offsetY, deltaY);
        if (mListener != null) {
            mListener.onHeaderMove(percent, offsetY);
        }
    }

    /*头部滑到指定位置的动画*/
    private class HeaderScrollRunner extends ScrollRunner {
        private final Scroller scroller = new Scroller(getContext());

        void startScroll(int toOffsetY) {
            // Stopping first ensures only one chain of posted frames runs at a time.
            stop();
            // Interpolates from the current offset to the target. From 200 to 0, dy is -200 over
            // SCROLL_DURATION.
            scroller.startScroll(0, mOffsetY, 0, toOffsetY - mOffsetY, SCROLL_DURATION);
            post(this);
        }

        void stop() {
            removeCallbacks(this);
            scroller.forceFinished(true);
        }

        @Override
        public void run() {
            // computeScrollOffset returns false once the animation ends, which stops the
            // reposting.
            if (scroller.computeScrollOffset()) {
                moveHeaderTo(scroller.getCurrY());
                // Roughly one frame at 60 frames per second.
                postDelayed(this, 16);
            }
        }
    }

    public interface XRefreshViewListener {
        void onRefresh();

        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }
}
