/*
 * Robolectric tests check the cash and coin tabs of MyWalletActivity, and how several money
 * screens end the session when the token is empty or replaced. call sends a GET with the token
 * header to Backend, here to set up a share and a withdrawal. row reads a text from a list row,
 * and started names the next started activity. drag sends a twelve-event touch gesture given in
 * fractions of the view's size. session stores a token and drops earlier started intents. It then
 * opens a screen, taps a button if one is given, and waits for a count of toasts. Finally it
 * checks that the token was cleared and returns where the screen went.
 */
package com.share.share.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.share.backend.Backend;
import com.share.share.AppTest;
import com.share.share.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MyWalletActivityTest extends AppTest {

    /** Calls the stand-in directly with the token, as another screen of the app would. */
    public static String call(String pathAndQuery, String token) throws Exception {
        Request request = new Request.Builder().url(Backend.start() + pathAndQuery).header("token", token).build();
        // The whole response body is read into a string.
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    public static String row(RecyclerView rcv, int position, int id) {
        // The row must be laid out; findViewHolderForAdapterPosition returns null for a position
        // not on screen.
        return ((TextView) rcv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Class name of the next activity the screen started, or null. */
    public static String started(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        // getShortClassName is relative to the package, for example .activity.CodeLoginActivity.
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    /** Drags a finger over the view from (fromX, fromY) to (toX, toY), as fractions of its size. */
    public static void drag(View v, float fromX, float fromY, float toX, float toY) {
        // Idling first lets layout give the view its size, since the points are fractions of width
        // and height.
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        int w = v.getWidth(), h = v.getHeight();
        // Twelve events: i 0 is DOWN at the start, 1 to 10 are MOVEs in tenths, and 11 is UP,
        // which Math.min keeps at the end point. For a pager 1000 wide going from 0.2 to 0.8, x
        // runs 200, 260 and so on up to 800.
        for (int i = 0; i <= 11; i++) {
            float f = Math.min(i, 10) / 10f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, w * (fromX + (toX - fromX) * f), h * (fromY + (toY - fromY) * f), 0));
        }
        // 600 ms of looper time lets the pager settle on its new page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void walletShowsCashAndCoinsInTwoTabs() throws Exception {
        String token = signIn(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        // A share and a withdrawal of 20 set up the records checked below.
        call("/createShare?id=101", token);
        call("/putforward?putBalance=20", token);
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // Both tabs load asynchronously; the wait ends once the cash balance is filled and the
        // coin total is no longer 0.00.
        waitFor("wallet", () -> !text(wallet, R.id.balance_tv).isEmpty() && !text(wallet, R.id.now_share_money_tv).equals("0.00"));
        assertEquals("5.00", text(wallet, R.id.balance_tv));
        assertEquals("0.00", text(wallet, R.id.had_get_money_tv));
        // The 20 withdrawn counts as under review and shows as a single -20.00 row.
        assertEquals("20.00", text(wallet, R.id.checking_money_tv));
        RecyclerView cash = wallet.findViewById(R.id.simple_put_cash_rcv);
        assertEquals(1, cash.getAdapter().getItemCount());
        assertEquals("支付宝提现", row(cash, 0, R.id.put_cash_info_tv));
        assertEquals("-20.00", row(cash, 0, R.id.put_cash_money_tv));
        assertEquals("审核中", row(cash, 0, R.id.put_cash_state_tv));

        ViewPager pager = wallet.findViewById(R.id.content_vp);
        // Tapping the coin header moves the pager to page 1 and swaps which flag is visible.
        click(wallet, R.id.share_money_ll);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.share_money_flag_tv).getVisibility());
        assertEquals(View.INVISIBLE, wallet.findViewById(R.id.money_flag_tv).getVisibility());
        assertEquals("310", text(wallet, R.id.now_share_money_tv));
        assertEquals("310", text(wallet, R.id.had_get_share_money_tv));
        assertEquals("0", text(wallet, R.id.had_changed_money_tv));
        RecyclerView coins = wallet.findViewById(R.id.simple_change_to_wallet_rcv);
        assertEquals("文章分享", row(coins, 0, R.id.change_type_tv));
        // The share shows as a +10 coin record.
        assertEquals("+10", row(coins, 0, R.id.change_to_cash_tv));

        // A left-to-right swipe across the middle brings the pager back to page 0, and the flags
        // follow the swipe as they followed the tap.
        drag(pager, 0.2f, 0.5f, 0.8f, 0.5f);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.money_flag_tv).getVisibility());
        assertEquals(View.INVISIBLE, wallet.findViewById(R.id.share_money_flag_tv).getVisibility());
    }

    /** Opens the screen with the token, taps the button (0: none), waits for the answers' toasts; the screen it started. */
    private static String session(String token, Class<? extends Activity> type, Intent intent, int button, int toasts) {
        Context app = RuntimeEnvironment.getApplication();
        // The token is stored before the screen is built, so its first requests carry it.
        SharedPreferenceUtils.putStringData(app, "token", token);
        int before = ShadowToast.shownToastCount();
        // Empties the queue of intents started by earlier screens, so started sees only what this
        // screen starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // 丢掉上一个界面启动的
        }
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        if (button != 0) {
            click(screen, button);
        }
        // toasts is how many new toasts the screen's answers must show, counted from before it
        // opened.
        waitFor(type.getSimpleName(), () -> ShadowToast.shownToastCount() >= before + toasts);
        // Every case must end with the stored token cleared.
        assertEquals("", SharedPreferenceUtils.getStringData(app, "token"));
        // Null means the screen started nothing.
        return started(screen);
    }

    @Test
    public void aMissingOrReplacedTokenEndsTheSessionOnEachScreen() {
        Context app = RuntimeEnvironment.getApplication();
        String login = ".activity.CodeLoginActivity";
        // The wallet waits for two toasts; an empty token and a replaced one both lead to code
        // login.
        assertEquals(login, session("replaced", MyWalletActivity.class, null, 0, 2));
        assertEquals(login, session("", MyWalletActivity.class, null, 0, 2));
        Intent change = new Intent(app, ChangeToCashActivity.class).putExtra("shareMoney", "300");
        // On the coin-to-cash screen a replaced token only shows the other-device message, while
        // an empty token asks to sign in and opens code login.
        assertNull(session("replaced", ChangeToCashActivity.class, change, R.id.imediate_change_ll, 1));
        assertEquals("账号已在其他设备登录，请重新登录！", toast());
        assertEquals(login, session("", ChangeToCashActivity.class, change, R.id.imediate_change_ll, 1));
        assertEquals("请先登录", toast());
        Intent put = new Intent(app, PutCashActivity.class).putExtra("balance", "25.00").putExtra("isOne", "");
        // The withdrawal screen opens code login even for a replaced token.
        assertEquals(login, session("replaced", PutCashActivity.class, put, R.id.imediate_cash_ll, 1));
        // The record screens wait for a single toast; with a replaced token they open nothing.
        assertNull(session("replaced", PutCashRecordActivity.class, null, 0, 1));
        assertEquals(login, session("", PutCashRecordActivity.class, null, 0, 1));
        assertNull(session("replaced", ShareRecordActivity.class, null, 0, 1));
    }
}
