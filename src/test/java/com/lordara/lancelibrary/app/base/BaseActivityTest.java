/*
 * Robolectric test of a BaseActivity subclass. It checks that the layout set in initView lands
 * inside content_container and that success and error toasts show their text with different
 * backgrounds. It also checks that a Home-key close-dialogs broadcast cancels toasts and the
 * loading toast, that a lost network reaches onNetChange as -1, and that destroying the activity
 * cancels the last toast.
 */
package com.lordara.lancelibrary.app.base;

import com.lordara.lancelibrary.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/* 基于BaseActivity的页面：布局放进基础容器，Toast与Loading弹框可用，Home键与离开页面时关闭弹框 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class Screen extends BaseActivity {
        /**
         * Starts at -2, so reading -1 proves the callback actually ran.
         */
        int netState = -2;

        @Override
        protected void initView() {
            setCustomContentView(R.layout.xrefreshview_header_top);
        }

        @Override
        protected void initData() {
            // Runs during setup, so a success toast already exists when the test starts checking.
            toastUtils.show("已保存", false);
        }

        @Override
        public void onNetChange(int netMobile) {
            netState = netMobile;
        }
    }

    private static TextView toastText() {
        // Finds the message view that the toast helper puts in the toast's custom layout.
        return (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg_tv);
    }

    /**
     * Assumes the toast background is a ColorDrawable, so success and error colours can be
     * compared as ints.
     */
    private static int background(Toast toast) {
        return ((ColorDrawable) toast.getView().getBackground()).getColor();
    }

    @Test
    public void screenShowsLayoutInContainerWithPopups() {
        // setup() drives create, start and resume, which runs initView and initData.
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();

        ViewGroup container = (ViewGroup) screen.findViewById(R.id.content_container);
        assertEquals(1, container.getChildCount());
        assertNotNull(container.getChildAt(0).findViewById(R.id.pull_tv));

        /* initData里弹出的成功提示 */
        assertEquals("已保存", toastText().getText().toString());
        int successColor = background(ShadowToast.getLatestToast());
        screen.toastUtils.show("出错了", true);
        Toast error = ShadowToast.getLatestToast();
        assertEquals("出错了", toastText().getText().toString());
        // The second argument of show selects a different background for errors.
        assertNotEquals(successColor, background(error));

        /* Home键关闭Toast和Loading */
        screen.loadingToastUtils.show(0);
        Toast loading = ShadowToast.getLatestToast();
        assertEquals(screen.getString(R.string.progressing_waiting),
                ((TextView) loading.getView().findViewById(R.id.waiting_dialog_textview)).getText().toString());
        // The extra "reason" value homekey is what marks the broadcast as a Home press.
        screen.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // Broadcasts are delivered on the main looper, so it is idled before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(error).isCancelled());
        assertTrue(shadowOf(loading).isCancelled());

        /* 断网时通知页面 */
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, screen.netState);

        /* 离开页面时关闭弹框 */
        screen.toastUtils.show("再见", false);
        Toast last = ShadowToast.getLatestToast();
        // The last toast is expected to be cancelled somewhere along pause, stop and destroy.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(last).isCancelled());
    }
}
