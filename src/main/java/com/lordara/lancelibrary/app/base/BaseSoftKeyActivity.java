/*
 * Base AppCompat activity that installs a shared container layout and styles the status bar. It
 * registers itself with the global ActivityManager, builds toast and soft-keyboard helpers, then
 * runs the abstract initView and initData. Subclass content goes into the container through
 * setCustomContentView. A connectivity receiver registered on the first onStart reports to
 * onNetChange, and onDestroy unregisters it, removes the activity and cancels its tagged OkHttp
 * requests. Every touch passes through a SwipeBackHelper first so the activity can be closed by
 * sliding.
 */
package com.lordara.lancelibrary.app.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.lordara.lancelibrary.R;
import com.lordara.lancelibrary.app.global.ActivityManager;
import com.lordara.lancelibrary.broadcast.HomeWatcher;
import com.lordara.lancelibrary.broadcast.NetBroadcastReceiver;
import com.lordara.lancelibrary.interfaces.NetEvent;
import com.lordara.lancelibrary.utils.LoadingToastUtils;
import com.lordara.lancelibrary.utils.LogUtils;
import com.lordara.lancelibrary.utils.SoftKeyBoardUtils;
import com.lordara.lancelibrary.utils.StatusInDarkUtils;
import com.lordara.lancelibrary.utils.SystemBarTintManager;
import com.lordara.lancelibrary.utils.ToastUtils;
import com.lordara.lancelibrary.view.swipeback.SwipeBackHelper;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Field;

/**
 * function:软键盘的BaseActivity
 */
public abstract class BaseSoftKeyActivity extends AppCompatActivity implements SwipeBackHelper.SlideBackManager, NetEvent{
    private SystemBarTintManager tintManager;
    protected Context baseContext;
    protected SoftKeyBoardUtils softKeyBoardUtils;
    protected ToastUtils toastUtils;
    protected LoadingToastUtils loadingToastUtils;
    protected Gson gson = new Gson();
    protected Bundle savedInstanceState;
    protected HomeWatcher homeWatcher;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // requestFeature has to run before any content is set, which is why it precedes
            // setContentView.
            super.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        this.savedInstanceState = savedInstanceState;
        // Kept for setCustomContentView, which inflates subclass layouts into the container.
        mLayoutInflater = LayoutInflater.from(this);
        setContentView(R.layout.ui_baselayout_container);

        applyKitKatTranslucency(R.color.statusColor);

        // Looked up before initView, so a subclass can call setCustomContentView from initView.
        mContentLayout = findViewById(R.id.content_container);

        // 把当前Activity 添加到Activity管理器
        ActivityManager.getInstance().addActivity(BaseSoftKeyActivity.this);
        this.baseContext = BaseSoftKeyActivity.this;
        // The casts succeed because baseContext is this activity.
        toastUtils = new ToastUtils((Activity) baseContext,R.layout.msg_ycl_dialog);
        loadingToastUtils = new LoadingToastUtils((Activity) baseContext,R.layout.load_ycl_dialog);

        softKeyBoardUtils = new SoftKeyBoardUtils((Activity) baseContext);

        LogUtils.d("wang", "--------BaseActiviy--------" + getClass().getSimpleName());

        // Abstract hooks run in this order, after the helpers exist and before the Home watcher
        // starts.
        initView();
        initData();
        homeWatcher = new HomeWatcher(this);
        // Home presses only hide the toasts; there is no subclass hook here.
        homeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                toastUtils.hide();
                loadingToastUtils.hide();
            }
            @Override
            public void onHomeLongPressed() {
                toastUtils.hide();
                loadingToastUtils.hide();
            }
        });
        homeWatcher.startWatch();
    }
    private NetBroadcastReceiver netBroadcastReceiver;
    private IntentFilter filter;
    @Override
    protected void onStart() {
        //注册广播
        if (netBroadcastReceiver == null) {
            // The null check keeps onStart from registering twice; the receiver is unregistered
            // only in onDestroy.
            netBroadcastReceiver = new NetBroadcastReceiver();
            filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netBroadcastReceiver, filter);
            netBroadcastReceiver.setNetEvent(this);
        }
        super.onStart();
    }
    @Override
    public void onNetChange(int netState) {
        // 在基类中处理网络状态变化 针对全局
        // 子类不需要处理 则不用理会
    }

    private FrameLayout mContentLayout;
    private LayoutInflater mLayoutInflater;

    /**
     * 初始化View
     * 逻辑处理 事件绑定
     */
    protected abstract void initView();

    /**
     * 初始化data
     */
    protected abstract void initData();

    /**
     * 设置状态栏颜色
     */
    protected void setStatusColor(int color) {
        // Reruns the whole styling routine, which builds a new SystemBarTintManager each time.
        applyKitKatTranslucency(color);
    }

    /**
     * @param titleId
     * 设置标题
     */
    protected void setCustomTitle(int titleId) {

    }

    /**
     * 去掉右边的关闭按钮
     */
    protected void goneBarRight() {

    }

    /**
     * 去掉左边的返回按钮
     */
    protected void goneBarLeft() {

    }

    /**
     * 设置自定义的内容View
     * @param layoutResId
     */
    protected void setCustomContentView(int layoutResId){
        // Inflated with a null root, so the layout's own root layout parameters are not applied.
        // Each call adds another child, so views stack.
        mContentLayout.addView(mLayoutInflater.inflate(layoutResId,null));
    }

    /**
     * Vendor-specific dark icons are applied first, then the translucent status flag on KitKat and
     * later. On Android N and later, the framework's semi-transparent status scrim is cleared, and
     * finally a tint with the colour resource is drawn behind the bar.
     */
    private void applyKitKatTranslucency(int colorId) {
        // 针对魅族状态栏修改兼容
        // 设置状态栏深色浅色切换
        StatusInDarkUtils.setMeizuStatusBarDarkIcon(this,true);
        // 设置黑色图标
        StatusInDarkUtils.setMiuiStatusBarDarkMode(this,true);
        // 设置黑色图标
        StatusInDarkUtils.setAllUpSixVersion(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // 设置状态栏为透明
            setTranslucentStatus(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // Done through reflection on an internal class; any failure is swallowed, so on
                // devices without this field the scrim stays.
                Class<?> decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);  //改为透明
            } catch (Exception e) {
            }
        }
        // 创建状态栏的管理实例
        tintManager = new SystemBarTintManager(this);
        // 激活状态栏设置
        tintManager.setStatusBarTintEnabled(true);
        // 设置一个颜色给系统栏
        tintManager.setStatusBarTintResource(colorId);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Only the translucent-status bit changes. For example, on=true ORs it in, on=false ANDs
        // with its complement, and other window flags are kept.
        if (on) {
            winParams.flags |= bits;
        }
        else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onDestroy() {
        // Stops the Home broadcast listener before the activity is removed from the manager.
        homeWatcher.stopWatch();
        // 从栈中移除该Activity
        ActivityManager.getInstance().removeActivity(BaseSoftKeyActivity.this);
        // 取消OK的请求
        OkHttpUtils.getInstance().cancelTag(baseContext);
        //解除注册
        if (netBroadcastReceiver != null) {
            unregisterReceiver(netBroadcastReceiver);
        }

        super.onDestroy();
    }

    protected void clearAllActivity(){
        ActivityManager.getInstance().clearAllActivity();
    }
    protected void removeActivity(Activity baseSlideActivity){
        ActivityManager.getInstance().removeActivity(baseSlideActivity);
    }
    private SwipeBackHelper mSwipeBackHelper;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Created lazily on the first touch; finish sets it to null, so any later touch creates a
        // new one.
        if (mSwipeBackHelper == null) {
            mSwipeBackHelper = new SwipeBackHelper(this);
        }
        // When the helper consumes a swipe gesture, normal dispatch to views is skipped.
        if (mSwipeBackHelper.processTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        if (mSwipeBackHelper != null) {
            // Ends any swipe animation in progress before the activity finishes.
            mSwipeBackHelper.finishSwipeImmediately();
            mSwipeBackHelper = null;
        }
        super.finish();
    }

    @Override
    protected void onPause() {
        // Hides the toasts so they do not stay over other screens while this one is paused.
        toastUtils.hide();
        loadingToastUtils.hide();
        super.onPause();
    }

    /**
     * 关闭标题栏右边按钮的点击事件
     */
    protected void onRightTitleClick() {

    }

    /**
     * 关闭标题栏左边按钮的点击事件
     */
    protected void onLeftTitleClick() {

    }

    @Override
    public boolean canBeSlideBack() {
        // Slide-back is always allowed here; subclasses override this or supportSlideBack to turn
        // it off.
        return true;
    }


    @Override
    public Activity getSlideActivity() {
        return this;
    }

    @Override
    public boolean supportSlideBack() {
        return true;
    }

}
