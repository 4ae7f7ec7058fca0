/*
 * Robolectric test of BaseSoftKeyActivity keyboard detection. The test changes the shadow display
 * height and dispatches global layout passes. It checks that a shrink of 100 px is ignored, a
 * shrink of 600 px reports keyBoardShow with 600, and restoring the height reports keyBoardHide
 * with 600.
 */
package com.lordara.lancelibrary.app.base;

import android.view.ViewTreeObserver;

import com.lordara.lancelibrary.R;
import com.lordara.lancelibrary.utils.SoftKeyBoardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/* 软键盘基类：可见高度变小超过200px时通知键盘弹出，恢复时通知收起 */
@RunWith(RobolectricTestRunner.class)
public class SoftKeyActivityTest {

    /**
     * Records the heights passed to the listener, so 0 means it was never called.
     */
    public static class KeyScreen extends BaseSoftKeyActivity {
        int shown;
        int hidden;

        @Override
        protected void initView() {
            setCustomContentView(R.layout.xrefreshview_header_top);
            softKeyBoardUtils.setOnSoftKeyBoardChangeListener(new SoftKeyBoardUtils.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                    shown = height;
                }

                @Override
                public void keyBoardHide(int height) {
                    hidden = height;
                }
            });
        }

        @Override
        protected void initData() {
        }
    }

    @Test
    public void hearsKeyboardOpenAndClose() {
        KeyScreen screen = Robolectric.buildActivity(KeyScreen.class).setup().get();
        ViewTreeObserver observer = screen.getWindow().getDecorView().getViewTreeObserver();
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        int height = ShadowDisplay.getDefaultDisplay().getHeight();

        // The first pass at full height sets the baseline that later heights are compared with.
        observer.dispatchOnGlobalLayout();
        /* 小于200px的变化不算键盘 */
        display.setHeight(height - 100);
        // Only 100 px smaller, under the 200 px threshold, so no show is reported.
        observer.dispatchOnGlobalLayout();
        assertEquals(0, screen.shown);
        display.setHeight(height - 600);
        // 600 px smaller, past the threshold, so keyBoardShow receives 600.
        observer.dispatchOnGlobalLayout();
        assertEquals(600, screen.shown);
        display.setHeight(height);
        // Back at full height, keyBoardHide receives the same 600 px difference.
        observer.dispatchOnGlobalLayout();
        assertEquals(600, screen.hidden);
    }
}
