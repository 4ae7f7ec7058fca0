/*
 * Tests the app detail web screen against the Backend. It loads the app page, opens the download
 * link, credits a download reward and builds the share data, and without a token it sends the user
 * to sign in.
 */
package com.share.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.share.backend.Backend;
import com.share.share.AppTest;
import com.share.share.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AppDetailH5ActivityTest extends AppTest {

    static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent it took; getNextStartedActivity removes that
        // intent from the queue, so each call returns the following start.
        waitFor("a started screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /* isOnline "true" 时每次布局都重设参数，Robolectric 里布局不停：只测 "false" */
    private static AppDetailH5Activity open() {
        // The id 901 has to match an app the Backend serves, since both the page URL and the share
        // URL below are built from it.
        Intent intent = new Intent().putExtra("id", "901").putExtra("appName", "天气助手").putExtra("isOnline", "false");
        return Robolectric.buildActivity(AppDetailH5Activity.class, intent).setup().get();
    }

    @Test
    public void showsTheAppPageItsDownloadAndItsShare() throws Exception {
        String base = Backend.start();
        AppDetailH5Activity page = open();
        // Stores a token for member 13800000001, so the download reward and the share below are
        // credited to that member.
        signIn(page, "13800000001", "123456");
        WebView web = page.findViewById(R.id.web_view);
        waitFor("the app page", () -> (base + "/h5/app/901").equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.share_load_ll).getVisibility());

        click(page, R.id.app_load_ll);
        Intent download = started(page);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://download.example/weather.apk", download.getDataString());
        // The reward arrives asynchronously; from the seeded 300 coins the download brings the
        // member to 310.
        waitFor("the download reward", () -> "310".equals(Backend.member("13800000001").get("sharemoney")));

        click(page, R.id.app_share_ll);
        Intent share = started(page);
        assertEquals(ShareTypeActivity.class.getName(), share.getComponent().getClassName());
        Bundle data = share.getBundleExtra("shareData");
        // The share URL is the page URL with from=SHARE1 appended.
        assertEquals(base + "/h5/app/901?from=SHARE1", data.getString("url"));
        assertEquals("天气助手", data.getString("title"));
        assertEquals("901", data.getString("id"));
    }

    @Test
    public void signedOutShareAsksToSignIn() {
        AppDetailH5Activity page = open();
        // An empty token counts as signed out, so the share click starts CodeLoginActivity instead
        // of the share sheet.
        SharedPreferenceUtils.putStringData(page, "token", "");
        click(page, R.id.app_share_ll);
        assertEquals(CodeLoginActivity.class.getName(), started(page).getComponent().getClassName());
    }
}
