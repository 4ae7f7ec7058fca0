/*
 * Robolectric tests of the loading popups. LoadingDialogUtils keeps one static dialog: repeated
 * shows reuse it, dismiss clears it and may be called twice, and a dialog cancelled with back on a
 * destroyed activity is not reused on the next one. LoadingToastUtils shows a toast whose text is
 * chosen by code, with unknown codes keeping the current text and a spinner animation that hide
 * clears. A later show must survive the five-minute timer started by an earlier show.
 */
package com.lordara.lancelibrary.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.lordara.lancelibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/* 加载弹框与加载Toast的显示和关闭 */
@RunWith(RobolectricTestRunner.class)
public class LoadingPopupTest {

    @Test
    public void loadingDialogShowsOnceAndDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialogUtils.showDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.progressing_waiting),
                ((TextView) dialog.findViewById(R.id.waiting_dialog_textview)).getText().toString());
        /* 再次显示用同一个弹框 */
        LoadingDialogUtils.showDialog(activity);
        // A second show while the dialog is showing returns the same instance rather than stacking
        // a new one.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        LoadingDialogUtils.dismissDialog();
        assertFalse(dialog.isShowing());
        // loadDialog is the static holder that dismissDialog resets to null.
        assertNull(LoadingDialogUtils.loadDialog);
        // A second dismiss with nothing showing is expected not to throw.
        LoadingDialogUtils.dismissDialog();
        LoadingDialogUtils.showDialog(activity);
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        LoadingDialogUtils.dismissDialog();

        /* 按返回取消弹框后关掉页面，下一页显示自己的弹框 */
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        LoadingDialogUtils.showDialog(first.get());
        Dialog old = ShadowDialog.getLatestDialog();
        // Back cancels the dialog, and then its activity is destroyed, so the next activity must
        // get a dialog of its own.
        old.onBackPressed();
        first.pause().stop().destroy();
        LoadingDialogUtils.showDialog(Robolectric.buildActivity(Activity.class).setup().get());
        assertNotSame(old, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        LoadingDialogUtils.dismissDialog();
    }

    @Test
    public void loadingToastShowsTextByCodeUntilHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingToastUtils loading = new LoadingToastUtils(activity, R.layout.load_ycl_dialog);
        // hide before any show is expected to be harmless.
        loading.hide();
        loading.show(1);
        Toast toast = ShadowToast.getLatestToast();
        TextView text = (TextView) toast.getView().findViewById(R.id.waiting_dialog_textview);
        assertEquals(activity.getString(R.string.address_waiting), text.getText().toString());
        // While shown, the wheel view carries a running animation.
        assertTrue(toast.getView().findViewById(R.id.ycl_wheel1).getAnimation() != null);
        /* 未知代码保留原文字 */
        loading.show(9);
        assertEquals(activity.getString(R.string.address_waiting), text.getText().toString());
        loading.show(3);
        assertEquals(activity.getString(R.string.clear_alling), text.getText().toString());

        loading.hide();
        assertTrue(shadowOf(toast).isCancelled());
        // hide cancels the toast and also clears the wheel animation.
        assertNull(toast.getView().findViewById(R.id.ycl_wheel1).getAnimation());

        /* 再次显示不被上一次的五分钟计时关掉 */
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(295));
        loading.show(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNotNull(ShadowToast.getLatestToast().getView().findViewById(R.id.ycl_wheel1).getAnimation());
        loading.hide();
    }
}
