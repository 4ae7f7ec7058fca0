/*
 * Tests that the binding screen shows the account names cached in preferences. With nothing cached
 * it shows 未绑定, and its back arrow finishes it. After MainActivity, opened on tab 3 for a
 * signed-in member, has cached the names, a new instance shows the Alipay, WeChat and QQ ids.
 */
package com.share.share.activity;

import android.content.Intent;

import com.share.share.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BingActivityTest extends AccountTest {

    @Test
    public void showsTheNamesTheMyTabCachedAndItsBackArrowCloses() throws Exception {
        BingActivity bind = Robolectric.buildActivity(BingActivity.class).setup().get();
        assertEquals("未绑定", text(bind, R.id.qq_name_tv));
        click(bind, R.id.leftback_iv);
        assertTrue(bind.isFinishing());

        signIn(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        // The tomy extra 3 opens the My tab, whose load writes the names the binding screen reads.
        Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tomy", 3)).setup();
        // Only qqName is awaited; the test relies on the other two names being written together
        // with it.
        waitFor("the names cached", () -> !pref("qqName").isEmpty());
        bind = Robolectric.buildActivity(BingActivity.class).setup().get();
        assertEquals("2088000000000001", text(bind, R.id.alipay_name_tv));
        assertEquals("wxopenid0001", text(bind, R.id.wechat_name_tv));
        assertEquals("qqopenid0001", text(bind, R.id.qq_name_tv));
    }
}
