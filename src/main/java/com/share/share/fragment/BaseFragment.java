/*
 * Base class for the app's fragments. Its lifecycle hooks keep one inflated root view, create
 * toast helpers, call the subclass's initView and initData, and then run onLazyLoad if the
 * fragment is visible. The prepared flag set in onActivityCreated and the hint from
 * setUserVisibleHint together decide when onLazyLoad fires, so it can run again each time the
 * fragment becomes visible. It also registers a connectivity receiver that reports to onNetChange
 * and a Home key watcher that hides toasts and calls homeHandler. EventBus helpers skip duplicate
 * register and unregister calls.
 */
package com.share.share.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lordara.lancelibrary.broadcast.HomeWatcher;
import com.lordara.lancelibrary.broadcast.NetBroadcastReceiver;
import com.lordara.lancelibrary.interfaces.NetEvent;
import com.lordara.lancelibrary.utils.LoadingToastUtils;
import com.lordara.lancelibrary.utils.LogUtils;
import com.lordara.lancelibrary.utils.ToastUtils;
import com.share.share.R;

import org.greenrobot.eventbus.EventBus;

@Instrumented
public abstract class BaseFragment extends Fragment implements NetEvent {

    /**
     * True from the end of onActivityCreated until onDestroyView. onLazyLoad only runs while it is
     * set.
     */
    protected boolean mIsPrepare;
    protected boolean mIsVisibleToUser;
    protected Gson gson = new Gson();
    protected FragmentActivity mActivity;
    protected Bundle savedInstanceState;//保存状态信息
    protected View mRootView;//存放碎片布局的对象
    protected ToastUtils toastUtils;
    protected LoadingToastUtils loadingToastUtils;
    protected HomeWatcher homeWatcher;
    protected abstract int setLayoutResouceId();//设置布局
    protected abstract void onLazyLoad();//懒加载

    /**网络广播*/
    private NetBroadcastReceiver netBroadcastReceiver;
    private IntentFilter filter;

    protected void initView() {
    }

    /**
     * mRootView is null until onCreateView, so lookups made earlier return null instead of
     * throwing.
     */
    protected <T extends View> T findViewById(@IdRes int id) {
        if (mRootView == null) {
            return null;
        }
        return mRootView.findViewById(id);
    }

    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for receiver registration, the toast helpers and the Home watcher, which all run
        // after this point.
        mActivity = getActivity();
        this.savedInstanceState = savedInstanceState;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept when the view is recreated. Before it is returned again it
        // must leave its old parent, because Android refuses to add a view that already has one.
        if (mRootView == null) {
            mRootView = inflater.inflate(setLayoutResouceId(), container, false);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }
    @Override
    public void onStart() {
        // Registers once per instance: the receiver field stays set after this, so later onStart
        // calls skip the block.
        if (netBroadcastReceiver == null) {
            netBroadcastReceiver = new NetBroadcastReceiver();
            filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mActivity.registerReceiver(netBroadcastReceiver, filter);
            netBroadcastReceiver.setNetEvent(this);
        }
        super.onStart();
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Toast helpers are built before initView and initData so subclass code there can use
        // them. initData is passed getArguments(), while the saved state stays in the
        // savedInstanceState field.
        super.onActivityCreated(savedInstanceState);
        //吐司实例化
        toastUtils = new ToastUtils(mActivity, R.layout.msg_ycl_dialog);
        loadingToastUtils = new LoadingToastUtils(mActivity, R.layout.load_ycl_dialog);
        //initView
        initView();
        //initData
        initData(getArguments());
        //设置mIsPrepare = true表示视图已经加载完成。
        mIsPrepare = true;
        // A hint that came before the views were ready (the pager's first page), or none at all
        // (no pager), loads now.
        if (getUserVisibleHint()) {
            // mIsPrepare is set just before this, after initView and initData, so onLazyLoad
            // always finds the views bound.
            onLazyLoad();
        }
        //监听Home键
        homeWatcher = new HomeWatcher(mActivity);
        // Short and long Home presses are handled alike: visible toasts are hidden, and
        // homeHandler, which is empty here, lets subclasses add their own step.
        homeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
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

    //手动实现对应的home功能
    protected void homeHandler() {

    }

    @Override
    public void onDestroyView() {
        // onActivityCreated prepares the view again with a new Home watcher.
        mIsPrepare = false;
        if (homeWatcher != null) {
            homeWatcher.stopWatch();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (homeWatcher != null) {
            homeWatcher.stopWatch();
        }
        if (netBroadcastReceiver != null) {
            // Paired with the single registration in onStart. The null check skips unregistering
            // if onStart never ran.
            mActivity.unregisterReceiver(netBroadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onNetChange(int netMoblie) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        this.mIsVisibleToUser = isVisibleToUser;
        LogUtils.d("wang", "isVisibleToUser:" + isVisibleToUser);
        // A hint can arrive before the view exists. onVisibleToUser then does nothing because
        // mIsPrepare is false, and onActivityCreated loads instead. Each later true hint loads
        // again.
        if (isVisibleToUser) {
            onVisibleToUser();
        } else {
            onInVisibleToUser();
        }
    }

    protected void onInVisibleToUser() {

    }

    protected void onVisibleToUser() {
        if (mIsPrepare && mIsVisibleToUser) {
            onLazyLoad();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /* EventBus框架 */
    public boolean isEventBusRegisted(Object subscribe) {
        return EventBus.getDefault().isRegistered(subscribe);
    }

    public void registerEventBus(Object subscribe) {
        // Checking first makes repeated calls harmless, because EventBus rejects registering the
        // same subscriber twice.
        if (!isEventBusRegisted(subscribe)) {
            EventBus.getDefault().register(subscribe);
        }
    }

    public void unregisterEventBus(Object subscribe) {
        if (isEventBusRegisted(subscribe)) {
            EventBus.getDefault().unregister(subscribe);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This hook and the pause and resume hooks report fragment state to the GrowingIO SDK.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

}
