/*
 * Swipe-to-go-back that moves the whole decor view under the finger. The host passes touch events
 * to processTouchEvent, which returns true for events the drag consumed. SlideBackManager supplies
 * the activity and says whether sliding is allowed. A drag starting within 20 dp of the left edge
 * follows the finger; on release, past a third of the width it slides off and finishes the
 * activity, otherwise it slides back to 0.
 */
package com.lordara.lancelibrary.view.swipeback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 左侧边缘右滑返回：页面跟手移动，超过三分之一宽度松手即结束页面
 */
public class SwipeBackHelper {
    private SlideBackManager manager;
    private float downX;
    /**
     * tracking means the gesture began in the edge zone and may become a drag; dragging means the
     * touch slop was passed and the page is moving.
     */
    private boolean tracking;
    private boolean dragging;
    /**
     * Non-null while a settle animation runs; no new gesture is tracked until it ends.
     */
    private ValueAnimator animator;

    public interface SlideBackManager {
        Activity getSlideActivity();

        boolean supportSlideBack();

        boolean canBeSlideBack();
    }

    public SwipeBackHelper(SlideBackManager manager) {
        this.manager = manager;
    }

    /*返回true表示事件已被滑动消费*/
    public boolean processTouchEvent(MotionEvent event) {
        Activity activity = manager.getSlideActivity();
        if (activity == null || !manager.supportSlideBack()) {
            return false;
        }
        View page = activity.getWindow().getDecorView();
        float density = activity.getResources().getDisplayMetrics().density;
        switch (event.getActionMasked()) {
            // Down is never consumed, so child views still receive it; the edge zone is 20 dp, or
            // 30 px at density 1.5.
            case MotionEvent.ACTION_DOWN:
                // 只有下面还有页面时才能滑动返回
                tracking = event.getX() < 20 * density && manager.canBeSlideBack()
                        && !activity.isTaskRoot() && animator == null;
                downX = event.getX();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    return false;
                }
                // Leftward movement is clamped to 0, so the page never moves left of its resting
                // position.
                float dx = Math.max(0, event.getX() - downX);
                // Once movement passes the system touch slop, the drag starts and one cancel event
                // goes to the window's views, so a child that got the down stops handling the
                // gesture.
                if (!dragging && dx > ViewConfiguration.get(activity).getScaledTouchSlop()) {
                    dragging = true;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    activity.getWindow().superDispatchTouchEvent(cancel);
                    // The copy made by obtain is recycled after dispatch.
                    cancel.recycle();
                }
                if (dragging) {
                    page.setTranslationX(dx);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean consumed = dragging;
                if (dragging) {
                    // The threshold is a third of the page width: on a 1080 px page, a release
                    // past 360 px finishes, and anything less slides back.
                    boolean finish = page.getTranslationX() > page.getWidth() / 3f;
                    slideTo(activity, page, finish ? page.getWidth() : 0, finish);
                }
                // Both flags reset even when no drag happened, ready for the next down.
                tracking = false;
                dragging = false;
                return consumed;
            default:
                // Other actions, such as extra pointers, are consumed only while dragging.
                return dragging;
        }
    }

    private void slideTo(final Activity activity, final View page, float target, final boolean finish) {
        // Starts from the current offset, so the 200 ms slide covers only the remaining distance.
        animator = ValueAnimator.ofFloat(page.getTranslationX(), target).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                page.setTranslationX((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the field lets the next down start tracking again.
                animator = null;
                if (finish && !activity.isFinishing()) {
                    activity.finish();
                    // Zero transition resources suppress the default exit animation, since the
                    // page has already slid away.
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
        animator.start();
    }

    /*立即结束正在进行的滑动*/
    public void finishSwipeImmediately() {
        // Resets the gesture flags and jumps any running animation to its end. end() still runs
        // the update listener, so the page snaps to the target offset, but removeAllListeners has
        // dropped the end listener, so the activity is not finished here.
        tracking = false;
        dragging = false;
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.removeAllListeners();
            running.end();
        }
    }
}
