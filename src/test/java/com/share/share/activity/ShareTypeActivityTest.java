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

    @Before
    public void signInFirst() throws Exception {
        signIn(RuntimeEnvironment.getApplication(), "13800000001", "123456");
    }

    /* 从搜索来的文章没有图片 */
    static ShareTypeActivity sheet() {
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
    public void weChatFriendsAndMomentsAreRecordedOnceByTheAnswer() {
        for (int way : new int[]{R.id.wechat_friend_ll, R.id.wechat_circle_ll}) {
            long before = shares();
            ShareTypeActivity sheet = sheet();
            click(sheet, way);
            assertTrue(sheet.isFinishing());
            settle();
            assertEquals(before, shares());
            WXEntryActivity entry = follow(sheet, WXEntryActivity.class);
            waitFor("createShare", () -> shares() > before);
            settle();
            assertEquals(before + 1, shares());
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
            assertTrue(Backend.requests().stream().filter(r -> r.path.equals("/createShare"))
                    .allMatch(r -> r.body.equals("id=101") && r.token.equals(Backend.member("13800000001").get("label"))));
        }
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
        assertEquals("2", Backend.member("13800000001").get("credit"));
        assertFalse(sheet.isFinishing());
        click(sheet, R.id.cancle_tv);
        assertTrue(sheet.isFinishing());
        assertEquals(2, shares());
    }
}
