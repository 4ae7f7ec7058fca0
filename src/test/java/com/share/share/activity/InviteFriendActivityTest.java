/*
 * Robolectric tests check the invite screen for a signed-in member. They cover the code, the
 * invite count and reward, the QR picture, copying the code, the share sheet, the rule page, and
 * the invite record list with its pull-up paging and pull-down refresh. Eleven members are first
 * registered with code SHARE1 through /registerPlus, so the list spans two pages of ten. drag
 * sends a raw touch gesture to the refresh view, and pages counts how often one page was
 * requested. A second test checks that an unknown token sends the member to CodeLoginActivity and
 * leaves the record list empty.
 */
package com.share.share.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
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

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InviteFriendActivityTest extends AppTest {

    /**
     * Reads text from any view tree, so rows of the list can be checked the same way as the
     * screen.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /* 手指在列表上从 fromY 拖到 toY */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // A move at a tenth of the distance comes before the final position, so the view sees a
        // drag in progress.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) / 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
        // Advances the main looper by 600 ms so work the gesture posted with a delay gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static long pages(String page) {
        // The page size of 10 is part of the path, so this counts requests for one page number.
        return Backend.requests().stream().filter(r -> r.path.equals("/getRecord/" + page + "/10")).count();
    }

    @Test
    public void showsTheCodeCopiesItSharesAndListsTheInvited() throws Exception {
        // i from 10 to 20 gives eleven phones, 13900000010 to 13900000020, all invited with
        // SHARE1.
        for (int i = 10; i <= 20; i++) {
            String body = "{\"phone\":\"139000000" + i + "\",\"pwd\":\"123456\",\"invitationCode\":\"SHARE1\"}";
            new OkHttpClient().newCall(new Request.Builder().url(Backend.start() + "/registerPlus")
                    .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().close();
        }
        Context app = RuntimeEnvironment.getApplication();
        signIn(app, "13800000001", "123456");
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        View screen = invite.getWindow().getDecorView();
        waitFor("the invitation code", () -> text(screen, R.id.invite_code_tv).equals("我的邀请码：SHARE1"));
        // Eleven invitees at 50 each give the 550 shown.
        assertEquals("11", text(screen, R.id.invite_num_tv));
        assertEquals("550", text(screen, R.id.get_money_tv));
        assertTrue(text(screen, R.id.rule_hint_tv).contains("立得50纷享币"));
        ImageView qr = invite.findViewById(R.id.qr_code_iv);
        // The QR picture arrives asynchronously.
        waitFor("the QR picture", () -> qr.getDrawable() != null);

        click(invite, R.id.copy_tv);
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SHARE1", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到粘贴板", ShadowToast.getTextOfLatestToast());

        click(invite, R.id.invite_now_tv);
        ShareTypeActivity sheet = follow(invite, ShareTypeActivity.class);
        // The shared link is the server base plus /h5/invite/ and the code.
        assertEquals(Backend.start() + "/h5/invite/SHARE1", sheet.getIntent().getBundleExtra("shareData").getString("url"));

        click(invite, R.id.rule_tv);
        RuleActivity rule = follow(invite, RuleActivity.class);
        click(rule, R.id.i_got_tv);
        assertTrue(rule.isFinishing());

        click(invite, R.id.see_detail_tv);
        InviteRecordActivity records = follow(invite, InviteRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.invite_record_rcy);
        View pull = records.findViewById(R.id.xRefresh_view);
        // The first page holds 10 of the 11 records.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 10);
        // Scrolling to the last row before dragging up makes the drag pull past the end and load
        // more.
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        drag(pull, 300, 50);
        // Page 2 adds the eleventh record.
        waitFor("the next page", () -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // A downward drag from the top refreshes: page 1 is fetched a second time and the list
        // drops back to ten rows, while page 2 was fetched only once.
        drag(pull, 50, 450);
        waitFor("page 1 again", () -> pages("1") == 2 && list.getAdapter().getItemCount() == 10);
        assertEquals(1, pages("2"));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // Each record shows its reward of 50 with a plus sign.
        assertEquals("+50", text(row, R.id.reword_tv));
    }

    @Test
    public void anExpiredSessionAsksToSignInAgain() {
        SharedPreferenceUtils.putStringData(RuntimeEnvironment.getApplication(), "token", "expired");
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        // With a token the backend does not know, the invite screen starts code login.
        assertEquals(CodeLoginActivity.class.getName(), AppDetailH5ActivityTest.started(invite).getComponent().getClassName());
        InviteRecordActivity records = Robolectric.buildActivity(InviteRecordActivity.class).setup().get();
        // The record screen, opened on its own, settles with no rows.
        settle();
        assertEquals(0, ((RecyclerView) records.findViewById(R.id.invite_record_rcy)).getAdapter().getItemCount());
    }
}
