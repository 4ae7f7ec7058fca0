/*
 * Robolectric tests of NetWorksUtils and NetInfoUtils. The network check runs against a
 * ConnectivityManager whose active network is swapped through its shadow, and toasts are counted
 * after each call. The error-text mapping is fed English failure messages and compared with the
 * app's string resources, then the error log kept through SharedPreferenceUtils is read back.
 */
package com.lordara.lancelibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.lordara.lancelibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/* 网络检查与错误信息：有网、无网、网络不可用，以及服务器/连接错误信息的中文提示 */
@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {

    /**
     * Reads the message from the toast's custom layout (R.id.toast_msg_tv) rather than from a
     * plain toast text, so it can only be called after a toast has been shown.
     */
    private static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg_tv)).getText().toString();
    }

    @Test
    public void checksNetworkAndWarnsWhenOffline() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With Robolectric's default connectivity the check passes and shows no toast, so the
        // count stays 0.
        assertTrue(NetWorksUtils.netWorkIsOk(activity));
        assertEquals(0, ShadowToast.shownToastCount());

        // With no active network the NoTishi variant reports false without a toast, while
        // netWorkIsOk reports false and shows net_work_error.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetWorksUtils.netWorkIsOkNoTishi(activity));
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(NetWorksUtils.netWorkIsOk(activity));
        assertEquals(activity.getString(R.string.net_work_error), lastToast());

        // A WiFi network that exists but is DISCONNECTED also counts as offline; the count reaches
        // 2, one per failing netWorkIsOk call.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        assertFalse(NetWorksUtils.netWorkIsOk(activity));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void errorMessagesBecomeChineseAndAreLogged() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String failed = activity.getString(R.string.failed_cn);
        // HTTP errors, connect failures and timeouts all map to failed_cn; the second argument "1"
        // is the same in every call.
        assertEquals(failed, NetInfoUtils.showEnglishToCn(activity, "request failed: HTTP 500", "1"));
        assertEquals(failed, NetInfoUtils.showEnglishToCn(activity, "Failed to connect to /10.0.2.2:80", "1"));
        assertEquals(failed, NetInfoUtils.showEnglishToCn(activity, "timeout", "1"));
        // Host-resolution failures get their own socket_failed_cn text.
        assertEquals(activity.getString(R.string.socket_failed_cn),
                NetInfoUtils.showEnglishToCn(activity, "Unable to resolve host \"api.example\"", "1"));
        // Closed sockets, cancellations and null map to an empty string, and a message already in
        // Chinese passes through unchanged.
        assertEquals("", NetInfoUtils.showEnglishToCn(activity, "Socket closed", "1"));
        assertEquals("", NetInfoUtils.showEnglishToCn(activity, "Canceled", "1"));
        assertEquals("", NetInfoUtils.showEnglishToCn(activity, null, "1"));
        assertEquals("验证码错误", NetInfoUtils.showEnglishToCn(activity, "验证码错误", "1"));

        // The log is emptied first so the pattern below sees only these two entries.
        SharedPreferenceUtils.putStringData(activity, "errorLog", "");
        NetInfoUtils.saveLastErrorInfo(activity, "timeout", "A1");
        NetInfoUtils.saveLastErrorInfo(activity, "Canceled", "B2");
        String log = SharedPreferenceUtils.getStringData(activity, "errorLog");
        // Entries are code|message|third field, joined by & in call order; the third field may be
        // any text without | or &. Canceled is logged even though it maps to an empty message.
        assertTrue(log, log.matches("A1\\|timeout\\|[^|&]+&B2\\|Canceled\\|[^|&]+"));
    }
}
