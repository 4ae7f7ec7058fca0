/*
 * Tests the withdrawal record list and its detail screen. Withdrawals are created by calling
 * /putforward on the backend with the member's token, the list is reloaded by a pull gesture, and
 * row and detail fields are compared. The second test changes a record's review state with
 * Backend.review between reloads. It checks that the row's badge, state text and text colour
 * follow the newest state and keep nothing from the previous one.
 */
package com.share.share.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.share.backend.Backend;
import com.share.share.AppTest;
import com.share.share.R;
import com.share.share.adapter.PutCashRecordAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.share.share.activity.MyWalletActivityTest.call;
import static com.share.share.activity.MyWalletActivityTest.drag;
import static com.share.share.activity.MyWalletActivityTest.row;
import static org.junit.Assert.assertEquals;

public class PutCashRecordActivityTest extends AppTest {

    /**
     * Drags the refresh view downward, from near its top to near its bottom at mid-width, so the
     * list reloads.
     */
    private static void pull(PutCashRecordActivity records) {
        drag(records.findViewById(R.id.xRefresh_view), 0.5f, 0.1f, 0.5f, 0.9f);
    }

    @Test
    public void listsWithdrawalsAndOpensTheirDetail() throws Exception {
        String token = signIn(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        PutCashRecordActivity records = Robolectric.buildActivity(PutCashRecordActivity.class).setup().get();
        // Before any withdrawal the list is hidden and the no-data text is shown.
        waitFor("empty state", () -> records.findViewById(R.id.no_data_tv).getVisibility() == View.VISIBLE);
        RecyclerView list = records.findViewById(R.id.put_cash_record_rcv);
        assertEquals(View.GONE, list.getVisibility());

        // The withdrawal is made straight through the backend, so the open list only shows it
        // after the pull.
        call("/putforward?putBalance=20", token);
        pull(records);
        waitFor("records", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, records.findViewById(R.id.no_data_tv).getVisibility());
        assertEquals("支付宝提现", row(list, 0, R.id.put_cash_type_tv));
        assertEquals("20.00", row(list, 0, R.id.money_tv));
        assertEquals("审核中", row(list, 0, R.id.state_bg_tv));
        assertEquals("[系统审核中]", row(list, 0, R.id.state_tv));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        PutCashDetailActivity detail = follow(records, PutCashDetailActivity.class);
        waitFor("detail", () -> text(detail, R.id.money_tv).equals("20.00"));
        assertEquals("2088000000000001", text(detail, R.id.account_tv));
        assertEquals("支付宝", text(detail, R.id.put_type_tv));
        // The detail's apply time must equal the time on the row, so both screens show the same
        // time for one record.
        assertEquals(row(list, 0, R.id.time_tv), text(detail, R.id.apply_time_tv));
        assertEquals("审核中", text(detail, R.id.state_tv));
        assertEquals("审核中", text(detail, R.id.state_detail_tv));
    }

    @Test
    public void aReloadedRowShowsItsNewStateOnly() throws Exception {
        String token = signIn(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        call("/putforward?putBalance=20", token);
        PutCashRecordActivity records = Robolectric.buildActivity(PutCashRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.put_cash_record_rcv);
        waitFor("records", () -> list.getAdapter().getItemCount() == 1);
        // The record id is taken from the adapter's data so that Backend.review targets the same
        // record shown in row 0.
        String id = ((PutCashRecordAdapter) list.getAdapter()).getData().get(0).getId();
        // The hint colour is read up front so the paid state can be compared against it after the
        // red state.
        int grey = records.getResources().getColor(R.color.hint_text_color);

        // Reviewing the record as suspected must turn the row to [未到账] in the error red, with the
        // review reason itself as the badge.
        Backend.review(id, "涉嫌刷单");
        pull(records);
        waitFor("suspected", () -> row(list, 0, R.id.state_tv).equals("[未到账]"));
        TextView state = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.state_tv);
        assertEquals(records.getResources().getColor(R.color.red_error_text_color), state.getCurrentTextColor());
        assertEquals("涉嫌刷单", row(list, 0, R.id.state_bg_tv));

        // A second review must replace both the colour and the badge: the red goes back to hint
        // grey and the badge becomes 已完成. The view holder is fetched again after the reload,
        // because the earlier one may have been rebound.
        Backend.review(id, "已审核");
        pull(records);
        waitFor("paid", () -> row(list, 0, R.id.state_tv).equals("[已到账]"));
        state = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.state_tv);
        assertEquals(grey, state.getCurrentTextColor());
        assertEquals("已完成", row(list, 0, R.id.state_bg_tv));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        PutCashDetailActivity detail = follow(records, PutCashDetailActivity.class);
        // Once reviewed, the detail shows the reviewed state and labels its second time as the
        // arrival time.
        waitFor("reviewed detail", () -> text(detail, R.id.state_tv).equals("已审核"));
        assertEquals("到账时间", text(detail, R.id.state_detail_name_tv));
    }
}
