/*
 * Opens the withdrawal detail screen with id 999 without calling signIn, waits for the first
 * toast, and expects the sign-in error text to be shown instead of a record.
 */
package com.share.share.activity;

import android.content.Intent;

import com.share.share.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class PutCashDetailActivityTest extends AppTest {

    @Test
    public void anErrorAnswerIsNotShownAsARecord() {
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), PutCashDetailActivity.class).putExtra("id", "999");
        Robolectric.buildActivity(PutCashDetailActivity.class, unknown).setup().get();
        waitFor("answer", () -> ShadowToast.shownToastCount() > 0);
        assertEquals("请先登录", toast());
    }
}
