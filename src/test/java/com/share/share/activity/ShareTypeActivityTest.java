/*
 * Tests the share sheet with a signed-in member and article 101. A WeChat tap records nothing by
 * itself; one /createShare is recorded only once WXEntryActivity handles the answer. QQ and Qzone
 * each record one share straight away. shares counts /createShare requests so that any duplicate
 * recording shows up.
 */
package com.share.share.activity;

import android.content.Intent;
import android.os.Bundle;

import com.share.backend.Backend;
import com.share.share.AppTest;
import com.share.share.R;
import com.share.share.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ShareTypeActivityTest extends AppTest {

    /**
     * Every test shares as 13800000001, so recorded requests carry that member's token.
     */
    @Before
    public void signInFirst() throws Exception {
        signIn(RuntimeEnvironment.getApplication(), "13800000001", "123456");
    }

    /* 从搜索来的文章没有图片 */
    static ShareTypeActivity sheet() {
        // The title, id and url go into a Bundle placed under the shareData extra.
        Bundle data = new Bundle();
        data.putString("title", "春季出游指南：十个好去处");
        data.putString("id", "101");
        data.putString("url", Backend.start() + "/h5/article/101");
        return Robolectric.buildActivity(ShareTypeActivity.class, new Intent().putExtra("shareData", data)).setup().get();
    }

    static long shares() {
        return Backend.requests().stream().filter(r -> r.path.equals("/createShare")).count();
    }


    @Test
    public void weChatShareIsRecordedOnceByTheAnswer() {
        ShareTypeActivity sheet = sheet();
        click(sheet, R.id.wechat_friend_ll);
        assertTrue(sheet.isFinishing());
        // Settling before counting shows the tap itself sent no /createShare; the share is
        // recorded only once the WeChat entry screen runs.
        settle();
        assertEquals(0, shares());
        WXEntryActivity entry = follow(sheet, WXEntryActivity.class);
        waitFor("createShare", () -> shares() > 0);
        // A second settle checks that no further /createShare follows the first.
        settle();
        assertEquals(1, shares());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        Backend.Req share = Backend.requests().stream().filter(r -> r.path.equals("/createShare")).findFirst().get();
        // The body names the article id, and the token is the member's label.
        assertEquals("id=101", share.body);
        assertEquals(Backend.member("13800000001").get("label"), share.token);
    }

    @Test
    public void qqAndQzoneAreRecordedOnceAndCancelCloses() {
        ShareTypeActivity sheet = sheet();
        click(sheet, R.id.qq_ll);
        assertTrue(sheet.isFinishing());
        waitFor("createShare", () -> shares() == 1);
        sheet = sheet();
        click(sheet, R.id.qq_space_ll);
        waitFor("createShare", () -> shares() == 2);
        settle();
        assertEquals(2, shares());
        // Two recorded shares leave the member's credit at 2.
        assertEquals("2", Backend.member("13800000001").get("credit"));
        // Unlike the QQ tap, the Qzone tap leaves the sheet open here, so cancel is what closes
        // it, and cancelling adds no share.
        assertFalse(sheet.isFinishing());
        click(sheet, R.id.cancle_tv);
        assertTrue(sheet.isFinishing());
        assertEquals(2, shares());
    }
}
