/*
 * Tests the settings screen. Reached from the My tab of a signed-in MainActivity, its log-out row
 * finishes the screen, clears the token and turns the My tab header back to the slogan. The second
 * test shows the notification row toasting while notifications are enabled. Once the shadow
 * NotificationManager reports them off, the row starts the system app notification settings for
 * this package, and the privacy row opens the privacy page.
 */
package com.share.share.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.share.backend.Backend;
import com.share.share.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SetActivityTest extends AccountTest {

    @Test
    public void logOutClearsTheSessionAndTheMyTabShowsItsLoggedOutHeader() throws Exception {
        signIn(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        // tomy 3 opens MainActivity on the My tab, whose header is awaited until it shows the
        // member's name.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tomy", 3)).setup().get();
        waitFor("the member header", () -> "小纷".equals(text(main, R.id.user_name_tv)));
        click(main, R.id.setup_iv);
        SetActivity set = next(main, SetActivity.class);
        assertEquals("1.0", text(set, R.id.edition_tv));
        click(set, R.id.exit_login_ll);
        assertTrue(set.isFinishing());
        assertEquals("", pref("token"));
        // The same MainActivity instance is checked, so log-out must update the already open My
        // tab.
        assertEquals(View.VISIBLE, main.findViewById(R.id.slogan_ll).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.user_info_ll).getVisibility());
    }

    @Test
    public void notificationRowOpensTheSettingsWhenOffAndPrivacyRowItsPage() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        click(set, R.id.start_notice_ll);
        assertEquals("您已开启通知权限！", toast());
        shadowOf(set.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        click(set, R.id.start_notice_ll);
        Intent settings = shadowOf(set).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(set.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));

        click(set, R.id.private_agreement_ll);
        WebView page = follow(set, PrivateAgreementActivity.class).findViewById(R.id.webView);
        assertEquals(Backend.start() + "/privacyPolicy.share", shadowOf(page).getLastLoadedUrl());
    }
}
