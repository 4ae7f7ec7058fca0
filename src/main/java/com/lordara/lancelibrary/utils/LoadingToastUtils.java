/*
 * Shows a toast-based loading indicator with two spinning wheel images that stays on screen until
 * hide is called or five minutes pass. The constructor inflates the layout on the main thread. The
 * show method sets the text and, if the indicator is not already running, starts the timer, the
 * animation and a loop that re-shows the toast every millisecond. The hide method stops all three
 * through the shared canceled flag.
 */
package com.lordara.lancelibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lordara.lancelibrary.R;

public class LoadingToastUtils {
    private ImageView imageView1,imageView2;	//需在布局文件中配置
    private TextView loadingTv;	//需在布局文件中配置
    private LinearInterpolator interpolator;
    private Animation circleAnim;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * True while nothing is shown; show sets it to false so a second show only changes the text,
     * and hide or the timer's finish sets it back, which ends the re-show loop.
     */
    private boolean canceled = true;
    private int layoutId;
    private Activity activity;
    private Toast mToast;
    private View view;
    private LayoutInflater inflater;
    private TimeCount timeCount;

    public LoadingToastUtils(Activity context, int layoutId){
        this.layoutId = layoutId;
        this.activity = context;
        // Views must be inflated on the UI thread, so other threads post setup to the activity;
        // the views then exist only after that posted run, which is why show checks loadingTv for
        // null.
        if ("main".equals(Thread.currentThread().getName())) {
            showToast();
        } else {
            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showToast();
                }
            });
        }

    }

    /**@param information - 提示文字类型
     *  0：progressing_waiting
     *  1：address_waiting
     *  2：app_version_waiting
     *  3：clear_alling
     */
    public void show(int information) {
        if (loadingTv!=null){
            // Codes outside 0–3 leave the current text unchanged.
            switch(information)
            {
                case 0:{
                    loadingTv.setText(activity.getApplicationContext().getResources().getString(R.string.progressing_waiting));
                    break;
                }
                case 1:{
                    loadingTv.setText(activity.getApplicationContext().getResources().getString(R.string.address_waiting));
                    break;
                }
                case 2:{
                    loadingTv.setText(activity.getApplicationContext().getResources().getString(R.string.app_version_waiting));
                    break;
                }
                case 3:{
                    loadingTv.setText(activity.getApplicationContext().getResources().getString(R.string.clear_alling));
                    break;
                }
                default:{
                    break;
                }
            }
        }
        if (canceled) {
            canceled = false;
            // Five minutes (300000 ms) with one-second ticks; on finish it calls hide, stopping
            // the indicator if the caller never does.
            timeCount = new TimeCount(5*60*1000, 1000);
            timeCount.start();
            startAnimation();
            showUntilCancel();
        }
    }
    /**初始化提示框所用到的一些组件，只是初始化，并没有显示viwe*/
    private void showToast(){
        inflater = (LayoutInflater) activity.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(layoutId, null);
        imageView1 = view.findViewById(R.id.ycl_wheel1);
        imageView2 = view.findViewById(R.id.ycl_wheel2);
        loadingTv = view.findViewById(R.id.waiting_dialog_textview);
        if (mToast == null) {
            mToast = new Toast(activity.getApplicationContext());
        }
    }
    /**加载动画*/
    private void startAnimation() {
        circleAnim = AnimationUtils.loadAnimation(activity, R.anim.car_progress_animation);
        interpolator = new LinearInterpolator();
        circleAnim.setInterpolator(interpolator);
        if (circleAnim != null) {
            imageView1.startAnimation(circleAnim);
            imageView2.startAnimation(circleAnim);
        }
    }
    /**停止动画*/
    private void stopAnimation() {
        // Checks circleAnim rather than the views, so before any show this does nothing.
        if (circleAnim != null) {
            imageView1.clearAnimation();
            imageView2.clearAnimation();
        }
    }
    /**取消显示提示框*/
    public void hide() {
        // Cancels the toast, then marks canceled so the pending repost exits, then stops the timer
        // so it won't fire hide again, and last clears the wheel animations.
        if (mToast != null) {
            mToast.cancel();
        }
        canceled = true;
        if (timeCount != null) {
            timeCount.cancel();
        }
        stopAnimation();
    }
    /**显示提示框，直到调用隐藏提示框的方法*/
    private void showUntilCancel() {
        // Checked on each pass so that a hide between reposts ends the loop.
        if (canceled) {
            return;
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setView(view);
        mToast.show();
        VdsAgent.showToast(mToast);
        // Re-shows the toast 1 ms later, repeatedly, so a LENGTH_LONG toast never times out while
        // loading continues.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                showUntilCancel();
            }
        }, 1);
    }
    /* 定义一个倒计时的内部类 */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Timeout takes the same path as a manual hide.
            hide();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

}
