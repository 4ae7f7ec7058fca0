/*
 * Tests the share record list's paging. It starts empty with the share reminder text. Eleven
 * shares created through the backend are then loaded by a pull, showing a first page of ten, and
 * scrolling to the end fetches the eleventh from page two.
 */
package com.share.share.activity;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.share.backend.Backend;
import com.share.share.AppTest;
import com.share.share.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.share.share.activity.MyWalletActivityTest.call;
import static com.share.share.activity.MyWalletActivityTest.drag;
import static com.share.share.activity.MyWalletActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ShareRecordActivityTest extends AppTest {

    @Test
    public void listsSharesPageByPage() throws Exception {
        String token = signIn(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        ShareRecordActivity records = Robolectric.buildActivity(ShareRecordActivity.class).setup().get();
        waitFor("empty state", () -> records.findViewById(R.id.no_data_ll).getVisibility() == View.VISIBLE);
        RecyclerView list = records.findViewById(R.id.share_record_rcv);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(records.getString(R.string.article_share_remind), text(records, R.id.no_data_tv));

        // Ids 101 to 111 make 11 shares, one more than the page size of 10, so exactly one item
        // lands on page 2.
        for (int i = 101; i <= 111; i++) {
            call("/createShare?id=" + i, token);
        }
        // Drags the refresh view downward so the list reloads with the new shares.
        drag(records.findViewById(R.id.xRefresh_view), 0.5f, 0.1f, 0.5f, 0.9f);
        waitFor("page 1", () -> list.getAdapter().getItemCount() == 10);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, records.findViewById(R.id.no_data_ll).getVisibility());
        assertEquals("宠物夏季护理", row(list, 0, R.id.title_tv));
        assertEquals("文章分享", row(list, 0, R.id.kind_tv));
        assertEquals("阅读有效次数：0", row(list, 0, R.id.effective_num_tv));
        assertEquals("获得纷享币 ：10", row(list, 0, R.id.get_share_money_tv));

        // Scrolling far past the end reaches the last row; idling the main looper for 600 ms lets
        // delayed work run before waiting for the count to reach 11.
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 11);
        // The last request must ask for page 2 with a size of 10.
        assertEquals("/shareRecordPlus/2/10", Backend.requests().get(Backend.requests().size() - 1).path);
    }
}
