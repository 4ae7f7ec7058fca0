/*
 * Tests converting coins into cash from the wallet. The screen checks the amount against the
 * balance it was given, a valid choice calls /convertMoney and returns to the wallet with new
 * figures, and a stale balance lets requests reach the Backend, which refuses once the coins run
 * out.
 */
package com.share.share.activity;

import android.content.Intent;

import com.share.backend.Backend;
import com.share.share.AppTest;
import com.share.share.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.share.share.activity.MyWalletActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ChangeToCashActivityTest extends AppTest {

    @Test
    public void convertsChosenCoinsIntoCash() throws Exception {
        signIn(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // Seeded member 13800000001 starts with 300 coins.
        waitFor("coins", () -> text(wallet, R.id.now_share_money_tv).equals("300"));
        click(wallet, R.id.share_money_ll);
        click(wallet, R.id.change_to_wallet_ll);
        ChangeToCashActivity change = follow(wallet, ChangeToCashActivity.class);
        assertEquals("300", text(change, R.id.now_share_money_tv));

        // 500 exceeds the 300 shown, so the screen refuses locally and sends nothing, which is why
        // /convertMoney is counted only once below.
        click(change, R.id.select_500_rl);
        click(change, R.id.imediate_change_ll);
        assertEquals("转换金额不能大于余额哦!", toast());
        click(change, R.id.select_100_rl);
        click(change, R.id.imediate_change_ll);
        waitFor("converted", () -> shadowOf(change).peekNextStartedActivity() != null);
        assertEquals("转换成功", toast());
        // The single request takes the Backend from 300 to 200 coins.
        assertEquals(1, Backend.requests().stream().filter(r -> r.path.equals("/convertMoney")).count());
        assertEquals("200", Backend.member("13800000001").get("sharemoney"));

        MyWalletActivity after = follow(change, MyWalletActivity.class);
        // Balance 125.00 is the seeded 25.00 plus the 100.00 converted, and 100 coins are recorded
        // as changed.
        waitFor("new figures", () -> text(after, R.id.balance_tv).equals("125.00") && text(after, R.id.now_share_money_tv).equals("200"));
        assertEquals("100.00", text(after, R.id.had_get_money_tv));
        assertEquals("100", text(after, R.id.had_changed_money_tv));

        // 界面上的余额已过时：多于现有的纷享币由服务端拒绝
        Intent stale = new Intent(RuntimeEnvironment.getApplication(), ChangeToCashActivity.class).putExtra("shareMoney", "300");
        ChangeToCashActivity again = Robolectric.buildActivity(ChangeToCashActivity.class, stale).setup().get();
        click(again, R.id.select_100_rl);
        // Two more conversions of 100 take the Backend from 200 coins to 0.
        for (int i = 0; i < 2; i++) {
            click(again, R.id.imediate_change_ll);
            waitFor("converted again", () -> started(again) != null);
        }
        // The third attempt exceeds the Backend's 0 coins and is refused there, leaving 0 coins
        // and 25.00 + 3 × 100 = 325.00 as the balance.
        click(again, R.id.imediate_change_ll);
        waitFor("refusal", () -> toast().equals("纷享币余额不足！"));
        assertEquals("0", Backend.member("13800000001").get("sharemoney"));
        assertEquals("325.00", Backend.member("13800000001").get("availableBalance"));
    }
}
