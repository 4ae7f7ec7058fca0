/*
 * Drives the launch screen through its permission request to the main screen, then checks the
 * three-tab pager and its bottom bar. The test idles a second for the start screen and grants all
 * three permissions to the shadow application, so later checks pass. It then answers the recorded
 * request and follows the activity that was started. Tab taps and a direct page change are both
 * checked, so the bar's selection has to follow the pager either way.
 */
package com.share.share.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;

import com.share.share.AppTest;
import com.share.share.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartActivityTest extends AppTest {

    @Test
    public void startLeadsToMainWithItsThreeTabs() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION};
        // The request code the activity used must match the one passed back to
        // onRequestPermissionsResult below.
        assertEquals(2017, shadowOf(start).getLastRequestedPermission().requestCode);
        shadowOf(start.getApplication()).grantPermissions(asked);
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        start.onRequestPermissionsResult(2017, asked, granted);
        // With every permission granted, the start screen finishes itself, and follow picks up the
        // activity it started.
        assertTrue(start.isFinishing());

        MainActivity main = follow(start, MainActivity.class);
        ViewPager pager = main.findViewById(R.id.content_vp);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(main.findViewById(R.id.home_iv).isSelected());
        click(main, R.id.my_ll);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.my_tv).isSelected());
        click(main, R.id.share51_ll);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.share51_iv).isSelected());
        assertTrue(!main.findViewById(R.id.my_iv).isSelected());
        click(main, R.id.home_ll);
        assertEquals(0, pager.getCurrentItem());
        // Changing the page directly, not through the bar, checks that the bar tracks the pager's
        // page changes once the looper runs.
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.my_iv).isSelected());
        assertTrue(!main.findViewById(R.id.home_iv).isSelected());
    }
}
