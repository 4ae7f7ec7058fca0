/*
 * Base fragment that inflates the subclass layout and, once the host activity is created, builds
 * the toast helpers and runs initView, iFlytek speech setup and initData. It then drives lazy
 * loading from two flags: mIsPrepare, set after setup and cleared when the view is destroyed, and
 * mIsVisibleToUser, set from the pager's visibility hint. A Home watcher hides both toasts and
 * calls homeHandler. A connectivity receiver registered on the first onStart reports to
 * onNetChange. onDestroy unregisters it and releases the synthesizer and the dictation dialog,
 * while pause, resume and hidden changes are reported to analytics.
 */
package com.lordara.lancelibrary.app.base;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.sunflower.FlowerCollector;
import com.lordara.lancelibrary.R;
import com.lordara.lancelibrary.broadcast.HomeWatcher;
import com.lordara.lancelibrary.broadcast.NetBroadcastReceiver;
import com.lordara.lancelibrary.interfaces.NetEvent;
import com.lordara.lancelibrary.utils.LoadingToastUtils;
import com.lordara.lancelibrary.utils.LogUtils;
import com.lordara.lancelibrary.utils.ToastUtils;

/**
 * function:带语音合成与听写的BaseFragment
 */
@Instrumented
public abstract class BaseIntelligentFragment extends Fragment implements NetEvent {

    protected ToastUtils toastUtils;
    protected LoadingToastUtils loadingToastUtils;
    /**
     * One Gson instance per fragment, shared by subclasses for JSON conversion.
     */
    protected Gson gson = new Gson();
    protected FragmentActivity mActivity;

    /**
     * Both flags must be true for onVisibleToUser to call onLazyLoad.
     */
    protected boolean mIsVisibleToUser; //是否对用户可见
    protected boolean mIsPrepare; //是否准备就绪

    protected View mRootView;  //加载布局

    private static String TAG = "BaseIntelligentFragment";
    /**
     * Created in setSpeechParam during onActivityCreated and released in onDestroy; null until
     * then.
     */
    private SpeechSynthesizer speecher; //语音合成


    protected Bundle savedInstanceState;
    /**
     * Rebuilt by each setTingxieParam call, which first dismisses and destroys the previous
     * instance.
     */
    private RecognizerDialog tingxieDialog;
    protected HomeWatcher homeWatcher;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here; the toast helpers, speech objects, Home watcher and receiver
        // registration all use this reference rather than calling getActivity again.
        mActivity = getActivity();
        this.savedInstanceState = savedInstanceState;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //加载布局
        mRootView = inflater.inflate(setLayoutResouceId(), container, false);
        return mRootView;
    }

    /**
     * Activity创建完成, Fragment也创建完成之后调用
     */
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters: the toast helpers exist before initView/initData so subclasses can use
        // them. mIsPrepare is set only after initData, so visibility hints arriving earlier do not
        // trigger onLazyLoad themselves.
        super.onActivityCreated(savedInstanceState);
        toastUtils = new ToastUtils(mActivity,R.layout.msg_ycl_dialog);
        loadingToastUtils = new LoadingToastUtils(mActivity,R.layout.load_ycl_dialog);
        initView();
        // Speech setup runs after initView, so the startSpeeking and startTingxie hooks, which
        // fire from the init listeners on success, can use views already found.
        initXunfei();
        initData(getArguments());
        // A hint that came before this point (the pager's first page), or none at all (no pager),
        // loads now; later hints load through setUserVisibleHint(true).
        mIsPrepare = true;
        if (getUserVisibleHint()) {
            onLazyLoad();
        }
        // A new watcher is built on every onActivityCreated; onDestroyView stops the previous one
        // first.
        homeWatcher = new HomeWatcher(mActivity);
        homeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                // Both Home callbacks do the same: hide any message or loading toast, then let the
                // subclass react through homeHandler.
                toastUtils.hide();
                loadingToastUtils.hide();
                homeHandler();
            }
            @Override
            public void onHomeLongPressed() {
                toastUtils.hide();
                loadingToastUtils.hide();
                homeHandler();
            }
        });
        homeWatcher.startWatch();
    }

    private NetBroadcastReceiver netBroadcastReceiver;
    private IntentFilter filter;
    @Override
    public void onStart() {
        //注册广播
        if (netBroadcastReceiver == null) {
            // The null check means repeated onStart calls register only once; the receiver stays
            // registered through onStop and is removed only in onDestroy.
            netBroadcastReceiver = new NetBroadcastReceiver();
            filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mActivity.registerReceiver(netBroadcastReceiver, filter);
            // After this call, connectivity broadcasts reach this fragment through onNetChange.
            netBroadcastReceiver.setNetEvent(this);
        }
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // onActivityCreated prepares the view again with a new Home watcher.
        mIsPrepare = false;
        homeWatcher.stopWatch();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        homeWatcher.stopWatch();
        //解除注册
        if (netBroadcastReceiver != null) {
            // Skipped when onStart never ran, since the receiver is only created there.
            mActivity.unregisterReceiver(netBroadcastReceiver);
        }
        //结束语音合成
        if (null != speecher) {
            // Speech is stopped before the engine is destroyed; the dictation dialog is likewise
            // dismissed before it is destroyed.
            speecher.stopSpeaking();
            speecher.destroy();
        }
        if (null != tingxieDialog) {
            tingxieDialog.dismiss();
            tingxieDialog.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Analytics hook, called before the state changes.
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before dispatch so onVisibleToUser sees the new value.
        mIsVisibleToUser = isVisibleToUser;
        LogUtils.d("wang","isVisibleToUser:"+isVisibleToUser);
        //显示在UI上
        if (isVisibleToUser) {
            onVisibleToUser();
        }else{
            onInVisibleToUser();
        }
    }

    /**
     * 对用户不可见时触发该方法
     */
    protected void onInVisibleToUser(){}

    protected void onVisibleToUser() {
        // onLazyLoad runs on each visible hint after preparation, not once. For example, with a
        // pager, swiping away and back calls it again. A hint arriving before onActivityCreated
        // finds mIsPrepare false, and the load then happens in onActivityCreated.
        if (mIsPrepare && mIsVisibleToUser) {
            onLazyLoad();
        }
    }

    /**
     * mRootView存在能找到的
     */
    protected <T extends View> T findViewById(int id) {
        // Returns null before onCreateView has run. A wrong T fails at the caller.
        if (mRootView == null) {
            return null;
        }
        return mRootView.findViewById(id);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * 懒加载
     */
    protected abstract void onLazyLoad();
    /**
     *设置布局
     */
    protected abstract  int setLayoutResouceId();

    /**
     * 初始化View
     */
    protected void initView() {
        // findViewById
    }

    /**
     * initData
     */
    protected void initData(Bundle bundle) {
    }

    /**
     * The synthesizer is created first, then the dictation dialog; each reports readiness through
     * its own InitListener.
     */
    private  void  initXunfei(){
        setSpeechParam();
        setTingxieParam();
    }


    private  void  setTingxieParam(){
        if (null != tingxieDialog) {
            tingxieDialog.dismiss();
            tingxieDialog.destroy();
        }
        tingxieDialog = new RecognizerDialog(mActivity, initTingxieListener);
        // Setting PARAMS to null clears earlier parameters. The dialog is then set to the cloud
        // engine, Mandarin Chinese, 4000 ms silence timeouts before and after speech, and
        // punctuation in results.
        tingxieDialog.setParameter(SpeechConstant.PARAMS,null);
        tingxieDialog.setParameter(SpeechConstant.ENGINE_TYPE,SpeechConstant.TYPE_CLOUD);
        tingxieDialog.setParameter(SpeechConstant.LANGUAGE,"zh_cn");
        tingxieDialog.setParameter(SpeechConstant.ACCENT,"mandarin");
        tingxieDialog.setParameter(SpeechConstant.VAD_BOS,"4000");
        tingxieDialog.setParameter(SpeechConstant.VAD_EOS,"4000");
        tingxieDialog.setParameter(SpeechConstant.ASR_PTT,"1");
    }
    /**
     * Empty hook called when dictation init succeeds; subclasses override it to show the dialog.
     */
    protected  void  startTingxie( RecognizerDialog tingxieDialog){

    }
    private InitListener initTingxieListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // A failure is only logged, so the hook is never called and no dictation starts.
            if (code != ErrorCode.SUCCESS) {
                LogUtils.d("wang","语音听写初始化失败,错误码："+code);
            } else {
                LogUtils.d("wang","语音听写初始化成功");
                startTingxie(tingxieDialog);
            }
        }
    };


    private  void  setSpeechParam(){
        //1.创建SpeechSynthesizer对象, 第二个参数：本地合成时传InitListener
        speecher = SpeechSynthesizer.createSynthesizer(mActivity, initSpeecherListener);
    }
    /**
     *功能描述：开始用户语音合成
     */
    protected void startSpeeking(SpeechSynthesizer speecher) {

    }

    private InitListener initSpeecherListener = new InitListener() {

		@Override
		public void onInit(int code) {
			// On success the current synthesizer is handed to startSpeeking; on failure only the
			// error code is logged.
			if (code != ErrorCode.SUCCESS) {
                LogUtils.d("wang","语音合成初始化失败,错误码："+code);
			} else {
                LogUtils.d("wang","语音合成初始化成功");
                startSpeeking(speecher);
			}
		}
	};

    public void onPause() {
        VdsAgent.onFragmentPause(this);
        // The page end is reported before the session pause, the reverse of the order in onResume.
        FlowerCollector.onPageEnd(TAG);
        FlowerCollector.onPause(mActivity);
        super.onPause();
    }
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        FlowerCollector.onPageStart(TAG);
        FlowerCollector.onResume(mActivity);
        super.onResume();
    }

    /**
     * Empty by default; subclasses override it to react to the receiver's network state.
     */
    @Override
    public void onNetChange(int netState) {
        // 在基类中处理网络状态变化 针对全局
        // 子类不需要处理 则不用理会
    }


    //在子类中处理homeHandler
    protected void homeHandler() {

    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden changes are forwarded to analytics after the framework handles them.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }
}
