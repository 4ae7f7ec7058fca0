/*
 * Drives the withdrawal screen against the test backend: a signed-in member with a 25.00 balance
 * picks an amount tile and submits. Server-side effects are read back through Backend.member and
 * Backend.requests, with withdrawals counting the /putforward calls that reached the backend. One
 * test goes from the wallet to a withdrawal and back to a refreshed wallet. The other opens the
 * screen with the isOne extra, which adds a leading 1-yuan tile that can be withdrawn only once.
 */
package com.share.share.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.share.backend.Backend;
import com.share.share.AppTest;
import com.share.share.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static com.share.share.activity.MyWalletActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PutCashActivityTest extends AppTest {

    /**
     * Counts recorded /putforward requests, so a test can tell a refusal made in the app, which
     * sends none, from a refusal made by the backend.
     */
    private static long withdrawals() {
        return Backend.requests().stream().filter(r -> r.path.equals("/putforward")).count();
    }

    @Test
    public void withdrawsFromTheCashTab() throws Exception {
        signIn(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        waitFor("balance", () -> text(wallet, R.id.balance_tv).equals("25.00"));
        click(wallet, R.id.immediate_cash_ll);
        PutCashActivity put = follow(wallet, PutCashActivity.class);
        assertEquals("25.00", text(put, R.id.now_balance_tv));
        RecyclerView tiles = put.findViewById(R.id.put_num_rcv);
        assertEquals(7, tiles.getAdapter().getItemCount());
        assertEquals("20元", row(tiles, 0, R.id.put_num_tv));

        // Tile 1 must exceed the 25.00 balance: submitting is refused in the app with a toast, and
        // the backend sees no /putforward request.
        tiles.findViewHolderForAdapterPosition(1).itemView.performClick();
        click(put, R.id.imediate_cash_ll);
        assertEquals("提现金额不能大于余额哦!", toast());
        assertEquals(0, withdrawals());

        // Tile 0 is 20, within the balance; success shows up as the next started activity, after
        // which the screen finishes.
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        click(put, R.id.imediate_cash_ll);
        waitFor("withdrawn", () -> shadowOf(put).peekNextStartedActivity() != null);
        assertTrue(put.isFinishing());
        Map<String, Object> member = Backend.member("13800000001");
        // The 20.00 moves from available to frozen: 25.00 - 20.00 leaves 5.00 available, and the
        // refreshed wallet shows the frozen 20.00 as its checking amount.
        assertEquals("5.00", member.get("availableBalance"));
        assertEquals("20.00", member.get("frozenBalance"));
        MyWalletActivity after = follow(put, MyWalletActivity.class);
        waitFor("new balance", () -> text(after, R.id.balance_tv).equals("5.00"));
        assertEquals("20.00", text(after, R.id.checking_money_tv));
    }

    @Test
    public void theMyTabsOfferAddsTheOneYuanTile() throws Exception {
        signIn(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        Intent offer = new Intent(RuntimeEnvironment.getApplication(), PutCashActivity.class)
                .putExtra("balance", "25.00").putExtra("isOne", "isOne");
        PutCashActivity put = Robolectric.buildActivity(PutCashActivity.class, offer).setup().get();
        RecyclerView tiles = put.findViewById(R.id.put_num_rcv);
        // With isOne the list has 8 tiles instead of 7. The extra 1元 tile comes first, already
        // selected and marked by quick_put_tv, so submitting at once withdraws 1.
        assertEquals(8, tiles.getAdapter().getItemCount());
        View one = tiles.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1元", row(tiles, 0, R.id.put_num_tv));
        assertTrue(one.isSelected());
        assertEquals(View.VISIBLE, one.findViewById(R.id.quick_put_tv).getVisibility());
        click(put, R.id.imediate_cash_ll);
        waitFor("withdrawn", () -> shadowOf(put).peekNextStartedActivity() != null);
        // 25.00 - 1 leaves 24.00, and the backend also records columnType "1" for the member.
        assertEquals("24.00", Backend.member("13800000001").get("availableBalance"));
        assertEquals("1", Backend.member("13800000001").get("columnType"));

        // 一元只能提一次：再提被拒，留在本页说明原因
        PutCashActivity again = Robolectric.buildActivity(PutCashActivity.class, offer).setup().get();
        click(again, R.id.imediate_cash_ll);
        // This refusal comes from the backend, so the wait is for the second /putforward request.
        // settle runs before checking that the screen stayed open and the balance is still 24.00.
        waitFor("refused", () -> withdrawals() == 2);
        settle();
        assertFalse(again.isFinishing());
        assertEquals("该金额不可提现", toast());
        assertEquals("24.00", Backend.member("13800000001").get("availableBalance"));
    }
}
