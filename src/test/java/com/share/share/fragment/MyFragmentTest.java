/*
 * Covers the My tab of MainActivity in several states: signed out, signed in, and across logout
 * and re-login. It also covers a token replaced by a second sign-in and the customer-service call
 * with its permission request. openMyTab builds the activity and keeps the tab's view in the
 * fields that text, shown and opens read, so each test calls it first. opens taps a row and names
 * the screen it started, while getMembers counts /getMember calls to show that a signed-out tab
 * never asks for the member.
 */
package com.share.share.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.share.backend.Backend;
import com.share.share.AppTest;
import com.share.share.R;
import com.share.share.activity.CodeLoginActivity;
import com.share.share.activity.MainActivity;
import com.share.share.activity.SetActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyFragmentTest extends AppTest {

    /**
     * Set by openMyTab; the helpers below read main and my.
     */
    private MainActivity main;
    private View my;

    /** Starts MainActivity and opens the My tab; its view is kept in {@link #my}. */
    private void openMyTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.my_ll);
        ViewPager pager = main.findViewById(R.id.content_vp);
        // Page index 2 of the pager is the My tab, the same index StartActivityTest checks after
        // tapping my_ll.
        my = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
    }

    private String text(int id) {
        return ((TextView) my.findViewById(id)).getText().toString();
    }

    private int shown(int id) {
        return my.findViewById(id).getVisibility();
    }

    /** Taps a row of the tab and returns the activity it started (permission requests skipped). */
    private String opens(int id) {
        my.findViewById(id).performClick();
        Intent intent;
        // Intents without a component, such as a permission request, are drained until a component
        // intent or nothing is left, so a row that asks permission first still reports its screen.
        do {
            intent = shadowOf(main).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        // The short class name is relative to the package, for example ".activity.MyInfoActivity",
        // so removing ".activity." leaves "MyInfoActivity"; null means the tap started nothing.
        return intent == null ? null : intent.getComponent().getShortClassName().replace(".activity.", "");
    }

    private static long getMembers() {
        return Backend.requests().stream().filter(r -> r.path.equals("/getMember")).count();
    }

    @Test
    public void signedOutOffersLoginAndSendsGatedRowsToLogin() {
        openMyTab();
        assertEquals(View.VISIBLE, shown(R.id.slogan_ll));
        assertEquals(View.GONE, shown(R.id.user_info_ll));
        assertEquals(View.GONE, shown(R.id.one_rl));
        // While signed out, the login link and every gated row lead to CodeLoginActivity.
        for (int id : new int[]{R.id.login_register_tv, R.id.my_wallet_ll, R.id.put_cash_record_ll, R.id.share_record_ll, R.id.my_info_ll}) {
            assertEquals("CodeLoginActivity", opens(id));
        }
        // A signed-out tab must not ask the backend for the member at all.
        assertEquals(0, getMembers());
    }

    @Test
    public void signedInShowsTheMemberAndEachRowOpensItsScreen() throws Exception {
        String token = signIn(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        openMyTab();
        // The name comes from /getMember, so this waits for that request, which must carry the
        // signed-in token.
        waitFor("member header", () -> text(R.id.user_name_tv).equals("小纷"));
        assertTrue(Backend.requests().stream().anyMatch(r -> r.path.equals("/getMember") && token.equals(r.token)));
        assertEquals(View.GONE, shown(R.id.slogan_ll));
        assertEquals(View.VISIBLE, shown(R.id.user_info_ll));
        assertEquals("25.00", text(R.id.money_tv));
        assertEquals("300", text(R.id.share_money_tv));
        // The credit text is compared with the backend's own member record rather than a fixed
        // string.
        assertEquals(Backend.member("13800000001").get("credit"), text(R.id.record_tv));
        assertEquals(View.VISIBLE, shown(R.id.one_rl));
        assertEquals("提现1元到支付宝", text(R.id.one_tv));
        assertEquals("MyInfoActivity", opens(R.id.info_ll));
        assertEquals("MyInfoActivity", opens(R.id.my_info_ll));
        assertEquals("MyWalletActivity", opens(R.id.my_wallet_ll));
        assertEquals("PutCashRecordActivity", opens(R.id.put_cash_record_ll));
        assertEquals("ShareRecordActivity", opens(R.id.share_record_ll));
        assertEquals("SetActivity", opens(R.id.setup_iv));
        assertEquals("DeliveryAdvertisementActivity", opens(R.id.advertising_ll));
        assertEquals("InvitingActivity", opens(R.id.inviting_icon_ll));
        assertEquals("CommonProblemActivity", opens(R.id.common_problem_ll));
        // The withdraw button opens PutCashActivity with the balance shown above and the isOne
        // marker as extras.
        my.findViewById(R.id.immediately_put_cash).performClick();
        Intent one = shadowOf(main).getNextStartedActivity();
        assertEquals("com.share.share.activity.PutCashActivity", one.getComponent().getClassName());
        assertEquals("25.00", one.getStringExtra("balance"));
        assertEquals("isOne", one.getStringExtra("isOne"));
    }

    @Test
    public void logoutLoginAndAnotherDeviceSwitchTheHeader() throws Exception {
        signIn(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        openMyTab();
        waitFor("member header", () -> shown(R.id.one_rl) == View.VISIBLE);
        my.findViewById(R.id.setup_iv).performClick();
        SetActivity set = follow(main, SetActivity.class);
        click(set, R.id.exit_login_ll);
        // Logging out from settings empties the stored token and switches the tab back to its
        // signed-out header without restarting it.
        assertEquals("", SharedPreferenceUtils.getStringData(main, "token"));
        assertEquals(View.VISIBLE, shown(R.id.slogan_ll));
        assertEquals(View.GONE, shown(R.id.user_info_ll));
        assertEquals(View.GONE, shown(R.id.one_rl));

        // a login screen stores the token and posts "loginsuccess"; the reload brings the member
        signIn(main, "13800000001", "123456");
        // postSticky also keeps each event for subscribers that register later; loginsuccess
        // switches the header at once, and refreshData fetches the member again.
        EventBus.getDefault().postSticky("loginsuccess");
        EventBus.getDefault().postSticky("refreshData");
        // user_info_ll shows right after loginsuccess, while one_rl waits for the member request.
        assertEquals(View.VISIBLE, shown(R.id.user_info_ll));
        waitFor("member header again", () -> shown(R.id.one_rl) == View.VISIBLE);

        // signed in on another device: the stored token is replaced there
        signIn(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        SharedPreferenceUtils.putStringData(main, "token", "old");
        EventBus.getDefault().postSticky("refreshData");
        // The refresh then clears the token, shows the toast and opens the login screen.
        waitFor("logged-out header", () -> shown(R.id.slogan_ll) == View.VISIBLE);
        assertEquals(View.GONE, shown(R.id.one_rl));
        assertEquals("", SharedPreferenceUtils.getStringData(main, "token"));
        assertEquals("账号已在其他设备登录，请重新登录！", toast());
        assertEquals("CodeLoginActivity", shadowOf(main).getNextStartedActivity().getComponent().getShortClassName().replace(".activity.", ""));
    }

    @Test
    public void contactServiceDialsOnceCallsAreAllowed() {
        openMyTab();
        String[] call = {Manifest.permission.CALL_PHONE};
        // an interrupted request answers with empty arrays
        for (int[] answer : new int[][]{{}, {PackageManager.PERMISSION_DENIED}, {PackageManager.PERMISSION_GRANTED}}) {
            my.findViewById(R.id.contact_service_ll).performClick();
            // Each tap shows the service number in a dialog, and its positive button starts the
            // permission request.
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("400-0123-456", shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // Granting in the shadow application makes the later permission check pass in the
            // granted round.
            if (answer.length != 0 && answer[0] == PackageManager.PERMISSION_GRANTED) {
                shadowOf(main.getApplication()).grantPermissions(call);
            }
            // the answer comes back as the system sends it, so the next request is not refused as a second one
            Intent answered = answer.length == 0 ? null : new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, call)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, answer);
            // The answer goes back to the pending permission request intent; an empty answer is
            // returned as cancelled with no data.
            shadowOf(main).receiveResult(shadowOf(main).peekNextStartedActivity(), answered == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answered);
        }
        // A refusal leaves this toast as the latest one.
        assertEquals("请允许拨号权限后再试", ShadowToast.getTextOfLatestToast());
        Intent dial = null;
        // Drains every started intent; only one ACTION_CALL may appear, from the granted round.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CALL.equals(i.getAction())) {
                assertNull("dialled twice", dial);
                dial = i;
            }
        }
        // The dashes in the shown number are dropped in the tel: URI.
        assertEquals("tel:4000123456", String.valueOf(dial.getData()));
    }
}
