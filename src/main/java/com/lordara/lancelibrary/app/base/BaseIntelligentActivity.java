/*
 * Abstract base screen that repeats the base activity setup (container layout, status bar tint,
 * activity stack, dialogs, home watcher, connectivity receiver, swipe-back) and adds a speech
 * synthesizer and a speech recognition dialog. onCreate runs initView, then initXunfei, then
 * initData. When either speech component's init listener reports success, the matching
 * startSpeeking or startTingxie hook is called with it, so subclasses start speech there. onResume
 * and onPause report page start and end to FlowerCollector under one fixed TAG. onDestroy stops
 * and destroys both speech objects after the shared cleanup.
 */
package com.lordara.lancelibrary.app.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.sunflower.FlowerCollector;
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
 * 智能笔系列全局Activity基类
 */
public abstract class BaseIntelligentActivity extends AppCompatActivity implements SwipeBackHelper.SlideBackManager, NetEvent {

    protected Gson gson = new Gson();
    /*子类如果需要使用context的话，可以优先调用baseContext*/
    protected Context baseContext;
    /*Loading弹框*/
    protected LoadingToastUtils loadingToastUtils;
    /*toast弹框*/
    protected ToastUtils toastUtils;
    /*Home键监听*/
    protected HomeWatcher homeWatcher;
    /*语音合成器*/
    private SpeechSynthesizer speecher;
    /*语音听写弹框*/
    private RecognizerDialog tingxieDialog;
    /*保存的bundle对象*/
    protected Bundle savedInstanceState;
    /**
     * Created in onCreate from this activity; only setCustomContentView uses it.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Created on the first touch in dispatchTouchEvent and set back to null in finish.
     */
    private SwipeBackHelper mSwipeBackHelper;
    /*container*/
    private FrameLayout mContentLayout;
    /**
     * Replaced by a new instance on every applyKitKatTranslucency call, including each
     * setStatusColor.
     */
    private SystemBarTintManager tintManager;
    /*网络监听*/
    private NetBroadcastReceiver netBroadcastReceiver;
    /**
     * Matches only connectivity-change broadcasts; built together with the receiver in onStart.
     */
    private IntentFilter filter;

    /*标记：Activity对应的TAG,主要用作科大讯飞查看使用情况*/
    private static String TAG = "BaseIntelligentActivity";

    /**
     * Runs after the container and dialogs are ready but before initXunfei, so the speech objects
     * do not exist yet.
     */
    protected abstract void initView();

    /**
     * Runs after initXunfei has created both speech objects.
     */
    protected abstract void initData();

    /**
     * Hook called by initSpeecherListener only when init succeeds; it is empty here, so nothing is
     * spoken unless a subclass overrides it.
     */
    protected void startSpeeking(SpeechSynthesizer speeker) {

    }

    /**
     * Called by initTingxieListener with the configured dialog once recognizer init succeeds;
     * empty unless a subclass overrides it.
     */
    protected void startTingxie(RecognizerDialog tingxieDialog) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature has to run before setContentView, because calling it after content is
        // added throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            /* 启用基于内容改变的过渡动画 */
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }

        /* 保存全局bundle对象 */
        this.savedInstanceState = savedInstanceState;

        /* 创建视图布局 */
        mLayoutInflater = LayoutInflater.from(this);
        // Must come before findViewById below, which looks up content_container inside this
        // layout.
        setContentView(R.layout.ui_baselayout_container);

        /* 设置状态栏颜色 */
        applyKitKatTranslucency(R.color.statusColor);

        /* 设置ContaView */
        mContentLayout = findViewById(R.id.content_container);

        /* 把当前Activity加入管理栈 */
        ActivityManager.getInstance().addActivity(this);

        /* 初始化global context */
        baseContext = this;

        /* 初始化Toast弹框 */
        toastUtils = new ToastUtils((Activity) baseContext, R.layout.msg_ycl_dialog);
        // Both dialog helpers exist before initView and before the home listener that hides them.
        loadingToastUtils = new LoadingToastUtils((Activity) baseContext, R.layout.load_ycl_dialog);

        /* 初始化控件 */
        initView();
        /* 初始化语音合成 语音识别 */
        initXunfei();
        /* 初始化数据 */
        initData();

        /* 开启Home键监听 */
        homeWatcher = new HomeWatcher(this);
        // Both short and long Home presses hide any visible toast and loading dialog.
        homeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {

            @Override
            public void onHomePressed() {
                /* 取消toast，loading弹框展示 */
                toastUtils.hide();
                loadingToastUtils.hide();
            }

            @Override
            public void onHomeLongPressed() {
                /* 取消toast，loading弹框展示 */
                toastUtils.hide();
                loadingToastUtils.hide();
            }
        });
        // Watching begins only after initData returns and is stopped in onDestroy.
        homeWatcher.startWatch();
    }

    /**
     * onStart runs on every return to the foreground; the null check registers the receiver only
     * once per instance, and it stays registered until onDestroy.
     */
    @Override
    public void onStart() {
        /* 注册网络广播 */
        if (netBroadcastReceiver == null) {
            netBroadcastReceiver = new NetBroadcastReceiver();
            filter = new IntentFilter();
            filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netBroadcastReceiver, filter);
            // Connectivity changes are forwarded to this activity's onNetChange.
            netBroadcastReceiver.setNetEvent(this);
        }
        super.onStart();
    }

    /* 状态栏设置 */
    private void applyKitKatTranslucency(int color) {
        // The dark-icon helpers run first, then the window is made translucent and a tint view is
        // drawn with the given color.
        StatusInDarkUtils.setMeizuStatusBarDarkIcon(this, true);
        StatusInDarkUtils.setMiuiStatusBarDarkMode(this, true);
        StatusInDarkUtils.setAllUpSixVersion(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            /* 透明状态栏 */
            setTranslucentStatus(true);
        }
        // On API 24 and up, the DecorView's private semi-transparent status bar color is set to
        // transparent by reflection; any exception is ignored and the system default remains.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                /* 改为透明 */
                field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);
            } catch (Exception e) {
            }
        }
        tintManager = new SystemBarTintManager(this);
        // color is a color resource ID such as R.color.statusColor, not an ARGB value.
        tintManager.setStatusBarTintEnabled(true);
        /* 设置一个仿颜色 */
        tintManager.setStatusBarTintResource(color);

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // With on, FLAG_TRANSLUCENT_STATUS is OR-ed into the flags; otherwise only that bit is
        // masked out.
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
     * 替换子布局，把传递进来的ID，通过inflater加载到相应的容器中
     */
    protected void setCustomContentView(int layoutID) {
        // Inflating with a null parent drops the layout_ attributes of the XML root; each call
        // appends another layout to the container.
        mContentLayout.addView(mLayoutInflater.inflate(layoutID, null));
    }


    /**
     * Order of release: home watcher, network receiver, stack entry, OkHttp requests tagged with
     * baseContext, then the speech objects, which are skipped if they were never created.
     */
    @Override
    protected void onDestroy() {
        /*移除Home键*/
        homeWatcher.stopWatch();
        /* 释放网络广播 */
        if (netBroadcastReceiver != null) {
            unregisterReceiver(netBroadcastReceiver);
        }
        /*移除Activity*/
        ActivityManager.getInstance().removeActivity(this);
        /*取消当前Activity发起的网络请求*/
        OkHttpUtils.getInstance().cancelTag(baseContext);

        /* 释放语音合成 */
        if (speecher != null) {
            // Playback is stopped before destroy releases the synthesizer.
            speecher.stopSpeaking();
            /* 退出时释放连接 */
            speecher.destroy();
        }
        if (tingxieDialog != null) {
            // The dialog is dismissed before it is destroyed, so a dialog still showing is closed
            // first.
            tingxieDialog.dismiss();
            tingxieDialog.destroy();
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

    /*清理返回栈Activity内指定Activity方法*/
    protected void removeActivity(Activity mActivity) {
        // Removes only the given activity from the shared stack.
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
        loadingToastUtils.hide();
        // Page end and pause are reported before the framework's onPause, mirroring onResume. Both
        // use the one static TAG, so every subclass is counted under the same page name.
        toastUtils.hide();
        // 讯飞统计页面结束
        FlowerCollector.onPageEnd(TAG);
        // 讯飞统计暂停
        FlowerCollector.onPause(baseContext);

        super.onPause();
    }

    /**
     * Reports page start and resume to FlowerCollector before the framework's onResume.
     */
    @Override
    protected void onResume() {
        // 讯飞统计页面开始
        FlowerCollector.onPageStart(TAG);
        // 讯飞统计恢复
        FlowerCollector.onResume(baseContext);

        super.onResume();
    }

    /**
     * 初始化讯飞事件
     */
    private void initXunfei() {
        /*合成参数设置*/
        setSpeechParam();
        /*语音听写参数设置*/
        setTingxieParam();
    }

    /**
     * 设置语音识别的参数
     */
    private void setTingxieParam() {
        // The dialog is created with initTingxieListener and then configured. PARAMS set to null
        // first clears earlier parameters. Then come the cloud engine, zh_cn Mandarin, 3000 for
        // both the front (VAD_BOS) and back (VAD_EOS) silence timeouts, and ASR_PTT "0" for
        // results without punctuation.
        tingxieDialog = new RecognizerDialog(baseContext, initTingxieListener);
        /*清空参数*/
        tingxieDialog.setParameter(SpeechConstant.PARAMS, null);
        /*设置识别引擎*/
        tingxieDialog.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        /*设置语言*/
        tingxieDialog.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        /*设置语言区域*/
        tingxieDialog.setParameter(SpeechConstant.ACCENT, "mandarin");
        /*设置前端超时*/
        tingxieDialog.setParameter(SpeechConstant.VAD_BOS, "3000");
        /*设置后端超时*/
        tingxieDialog.setParameter(SpeechConstant.VAD_EOS, "3000");
        /*设置标点符号，设置为"0"返回结果无标点,设置为"1"返回结果有标点*/
        tingxieDialog.setParameter(SpeechConstant.ASR_PTT, "0") ;
    }

    /*讯飞语音听写的监听*/
    private InitListener initTingxieListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // Any code other than SUCCESS is only logged, and startTingxie is never called for
            // this activity.
            if (code != ErrorCode.SUCCESS) {
                LogUtils.d("wang", "语音听写初始化失败,错误码：" + code);
            } else {
                LogUtils.d("wang", "语音听写初始化成功");
                /*调用开始语音听写方法*/
                startTingxie(tingxieDialog);
            }
        }
    };

    /**
     * 设置语音合成的参数
     */
    private void setSpeechParam() {
        // The synthesizer is kept in speecher and handed to startSpeeking by initSpeecherListener
        // on success; no voice parameters are set here.
        speecher = SpeechSynthesizer.createSynthesizer(baseContext, initSpeecherListener);
    }

    /*讯飞语音合成的监听*/
    private InitListener initSpeecherListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // A failed init is only logged with its code, so startSpeeking is never called.
            if (code != ErrorCode.SUCCESS) {
                LogUtils.d("wang", "语音合成初始化失败,错误码：" + code);
            } else {
                LogUtils.d("wang", "语音合成初始化成功");
                /*调用开始合成语音*/
                startSpeeking(speecher);
            }
        }
    };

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
