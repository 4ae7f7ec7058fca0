/*
 * Abstract base screen for activities. onCreate locks portrait orientation, sets a shared
 * container layout, tints the status bar, adds the activity to the ActivityManager stack, builds
 * the toast and loading dialogs, then calls the subclass's initView and initData before starting a
 * home-key watcher. Subclasses put their own layout into the container through
 * setCustomContentView, which works from initView on because the container is looked up first.
 * onStart registers a connectivity receiver once per instance that reports to onNetChange.
 * onDestroy undoes the watcher, the stack entry, OkHttp requests tagged with this context and the
 * receiver, and every touch first passes through a lazily created SwipeBackHelper.
 */
package com.lordara.lancelibrary.app.base;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.annotation.TargetApi;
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
import com.lordara.lancelibrary.utils.StatusInDarkUtils;
import com.lordara.lancelibrary.utils.SystemBarTintManager;
import com.lordara.lancelibrary.utils.ToastUtils;
import com.lordara.lancelibrary.view.swipeback.SwipeBackHelper;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Field;

/*
 * 全局Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements SwipeBackHelper.SlideBackManager, NetEvent {

    /**
     * Stored before initView and initData run, so they can read restored state; null on a fresh
     * start.
     */
    protected Bundle savedInstanceState;
    protected Gson gson = new Gson();
    /*子类如果需要使用context的话，可以优先调用baseContext*/
    protected Context baseContext;
    /*Loading弹框*/
    protected LoadingToastUtils loadingToastUtils;
    /*toast弹框*/
    protected ToastUtils toastUtils;
    /*Home键监听*/
    protected HomeWatcher homeWatcher;
    /**
     * Created in onCreate from this activity; only setCustomContentView uses it.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * The content_container view of the base layout; subclass layouts are added here instead of
     * replacing the whole content view.
     */
    private FrameLayout mContentLayout;
    /**
     * Replaced by a new instance on every applyKitKatTranslucency call, including each
     * setStatusColor.
     */
    private SystemBarTintManager tintManager;
    /**
     * Created on the first touch in dispatchTouchEvent and set back to null in finish.
     */
    private SwipeBackHelper mSwipeBackHelper;

    /*网络监听*/
    private NetBroadcastReceiver netBroadcastReceiver;
    /**
     * Matches only connectivity-change broadcasts; built together with the receiver in onStart.
     */
    private IntentFilter filter;


    /**
     * Called from onCreate after the container, dialogs and baseContext exist, so a subclass can
     * call setCustomContentView and use toastUtils here.
     */
    protected abstract void initView();

    /**
     * Runs right after initView and before the home watcher starts.
     */
    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        /*禁止横屏*/
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        /*保存bundle对象*/
        this.savedInstanceState = savedInstanceState;

        /*创建视图布局*/
        mLayoutInflater = LayoutInflater.from(this);
        // Must come before findViewById below, which looks up content_container inside this
        // layout.
        setContentView(R.layout.ui_baselayout_container);

        /*设置状态栏颜色*/
        applyKitKatTranslucency(R.color.statusColor);

        /*设置ContaView*/
        mContentLayout = findViewById(R.id.content_container);

        /*把当前Activity加入管理栈*/
        ActivityManager.getInstance().addActivity(this);

        /*初始化global context*/
        baseContext = this;

        /*初始化Toast弹框*/
        toastUtils = new ToastUtils((Activity) baseContext, R.layout.msg_ycl_dialog);
        // Both dialog helpers exist before initView, so subclasses can show them during setup, and
        // before the home listener that hides them.
        loadingToastUtils = new LoadingToastUtils((Activity) baseContext, R.layout.load_ycl_dialog);

        /*声明子类所属调试log*/
        LogUtils.d("wang", "--------BaseActiviy--------" + this.getClass().getSimpleName());

        /*初始化控件*/
        initView();
        /*初始化数据*/
        initData();

        /*开启Home键监听*/
        homeWatcher = new HomeWatcher(this);
        // Both short and long Home presses hide any visible toast and loading dialog.
        homeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                /*取消toast，loading弹框展示*/
                toastUtils.hide();
                loadingToastUtils.hide();
            }

            @Override
            public void onHomeLongPressed() {
                /*取消toast，loading弹框展示*/
                toastUtils.hide();
                loadingToastUtils.hide();
            }
        });
        // Watching begins only after initData returns and is stopped in onDestroy.
        homeWatcher.startWatch();
    }

    /**
     * onStart runs on every return to the foreground, so the null check makes registration happen
     * only once per instance; the receiver stays registered until onDestroy.
     */
    @Override
    protected void onStart() {
        /*注册网络广播*/
        if (netBroadcastReceiver == null) {
            netBroadcastReceiver = new NetBroadcastReceiver();
            filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netBroadcastReceiver, filter);
            // Connectivity changes are forwarded to this activity's onNetChange.
            netBroadcastReceiver.setNetEvent(this);
        }
        super.onStart();
    }

    /*状态栏设置*/
    private void applyKitKatTranslucency(int color) {
        // The dark-icon helpers run first, then the window is made translucent and a tint view is
        // drawn with the given color.
        StatusInDarkUtils.setMeizuStatusBarDarkIcon(this, true);
        StatusInDarkUtils.setMiuiStatusBarDarkMode(this, true);
        StatusInDarkUtils.setAllUpSixVersion(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            setTranslucentStatus(true);
        }
        // On API 24 and up, the DecorView's private semi-transparent status bar color is set to
        // transparent by reflection; any exception, such as a missing class or field, is ignored
        // and the system default remains.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);  //改为透明
            } catch (Exception e) {
            }
        }
        // 创建状态栏的管理实例
        tintManager = new SystemBarTintManager(this);
        // Tinting is enabled before the color is applied; color is a color resource ID such as
        // R.color.statusColor, not an ARGB value.
        tintManager.setStatusBarTintEnabled(true);
        // 设置一个仿颜色
        tintManager.setStatusBarTintResource(color);

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // With on, FLAG_TRANSLUCENT_STATUS is OR-ed into the flags; otherwise only that bit is
        // masked out, leaving the other window flags as they were.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 用于在代码里面直接改变状态栏颜色
     */
    protected void setStatusColor(int color) {
        // Reruns the whole status bar setup with the new color resource ID.
        applyKitKatTranslucency(color);
    }

    /**
     * 替换子布局，把传递进来的ID，通过inflater加载到container中
     */
    protected void setCustomContentView(int layoutID) {
        // Inflating with a null parent drops the layout_ attributes of the XML root; each call
        // appends, so two calls stack both layouts in the container.
        mContentLayout.addView(mLayoutInflater.inflate(layoutID, null));
    }


    /**
     * Cleanup mirrors onCreate and onStart, and all of it runs before the framework's own
     * teardown.
     */
    @Override
    protected void onDestroy() {
        /*移除Home键*/
        homeWatcher.stopWatch();
        /*移除Activity*/
        ActivityManager.getInstance().removeActivity(this);
        /*取消当前Activity发起的网络请求*/
        OkHttpUtils.getInstance().cancelTag(baseContext);
        /* 释放网络广播 */
        if (netBroadcastReceiver != null) {
            unregisterReceiver(netBroadcastReceiver);
        }
        super.onDestroy();
    }

    /*定义一个设置Title的空方法，由子类进行重写*/
    protected void setCustomTitle(int titleType) {

    }

    /*定义一个设置左边执行动作空方法，由Activity进行重写*/
    protected void onLeftTitleClick() {

    }

    /*定义一个右边执行动作空方法，由Activity进行重写*/
    protected void onRightTitleClick() {

    }

    /*控制左边BarLeft为隐藏状态,由子布局进行重写此方法，来控制显示，控制最上层页面的Titlebar隐藏时使用*/
    protected void goneBarLeft() {

    }

    /*控制右边BarRight为隐藏状态,由子布局进行重写此方法，来控制显示，控制最上层页面的Titlebar隐藏时使用*/
    protected void goneBarRight() {

    }

    /*清理返回栈Activity的方法*/
    protected void clearAllActivity() {
        // Delegates to the shared ActivityManager singleton, whose stack onCreate adds each
        // activity to.
        ActivityManager.getInstance().clearAllActivity();
    }

    /*清除栈内除了当前指定的Activity外的其他Activity*/
    public void clearAllExceptThis(Activity mActivity) {
        // Public, unlike the other stack helpers, so code outside subclasses can pass the activity
        // to keep.
        ActivityManager.getInstance().clearAllExceptThis(mActivity);
    }

    /*清理返回栈Activity内指定Activity方法*/
    protected void removeActivity(Activity mActivity) {
        ActivityManager.getInstance().removeActivity(mActivity);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // After finish sets the helper to null, a later touch creates a new one here.
        if (mSwipeBackHelper == null) {
            mSwipeBackHelper = new SwipeBackHelper(this);
        }
        // If the helper consumes the event as part of a swipe-back gesture, normal dispatch to the
        // views is skipped.
        return mSwipeBackHelper.processTouchEvent(event) || super.dispatchTouchEvent(event);
    }

    @Override
    public void finish() {
        // Ends any swipe in progress at once and drops the helper before the normal finish.
        if (mSwipeBackHelper != null) {
            mSwipeBackHelper.finishSwipeImmediately();
            mSwipeBackHelper = null;
        }
        super.finish();
    }

    /*关闭Activity时，需要把小的弹框都关闭*/
    @Override
    protected void onPause() {
        /*取消dialog展示*/
        toastUtils.hide();
        // Hidden on every pause, not only when the activity is closing.
        loadingToastUtils.hide();

        super.onPause();
    }

    /* 网络监听事件 */
    @Override
    public void onNetChange(int netMobile) {

    }

    /**
     * Scroll the content can slide back
     */
    @Override
    public boolean supportSlideBack() {
        // Both slide-back checks return true, so swipe-back is on for every subclass that does not
        // override them.
        return true;
    }

    /**
     * If the content can't scroll, slide the whole page
     */
    @Override
    public boolean canBeSlideBack() {
        return true;
    }

    @Override
    public Activity getSlideActivity() {
        // SwipeBackHelper slides and closes this activity.
        return this;
    }
}
