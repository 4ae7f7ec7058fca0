/*
 * Tests the 分享 tab of MainActivity: its category tabs, and the first category's article list with
 * adverts mixed in. It covers push-to-load paging that stops after an empty page and a pull-down
 * back to page one. It also checks that an empty category shows its list once the backend has an
 * article for it. openFeed sets main and share51, which tabPage and the tests read, so it runs
 * first; listRequests counts backend requests for one page number, and row scrolls a position into
 * view before returning its item view.
 */
package com.share.share.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.share.backend.Backend;
import com.share.share.AppTest;
import com.share.share.R;
import com.share.share.activity.ArticleIntroduceH5Activity;
import com.share.share.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.share.share.fragment.HomeFragmentTest.opens;
import static com.share.share.view.xrefresh.XRefreshViewTest.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Share51FragmentTest extends AppTest {
    private MainActivity main;
    private Fragment share51;

    /** Opens the 分享 tab and waits for its label tabs. */
    private RecyclerView openFeed() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops anything MainActivity started during setup, so the later assertNull sees only taps
        // made in this test.
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.share51_ll);
        // The second fragment the manager holds is the 分享 tab opened by the tap above.
        share51 = main.getSupportFragmentManager().getFragments().get(1);
        RecyclerView tabs = share51.getView().findViewById(R.id.tab_rcv);
        // The backend supplies four category tabs.
        waitFor("label tabs", () -> tabs.getAdapter() != null && tabs.getAdapter().getItemCount() == 4);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return tabs;
    }

    private View tabPage(int index) {
        for (Fragment f : share51.getChildFragmentManager().getFragments()) {
            // Each category page is a child fragment whose "tabnum" argument holds its index as a
            // string.
            if (f.getArguments().getString("tabnum").equals("" + index)) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab page " + index);
    }

    private static long listRequests(String page) {
        return Backend.requests().stream().filter(r -> r.path.equals("/v2/shareArticle/getListByCategoryPlusApp/17/" + page + "/10")).count();
    }

    /**
     * findViewHolderForAdapterPosition only finds laid-out rows, so the list is scrolled first and
     * the looper idled to lay it out.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void settle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void feedListsArticlesWithAdvertsAndPagesOnPushAndPull() throws Exception {
        openFeed();
        View page = tabPage(0), xrefresh = page.findViewById(R.id.xRefresh_view);
        RecyclerView list = page.findViewById(R.id.ing_rcv);
        // The first page fills 11 rows, row 6 being an advert.
        waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);
        settle(400); // 列表第一项要在引导检查时（300 毫秒后）还在屏幕上
        assertEquals("春季出游指南：十个好去处", HomeFragmentTest.text(list.getChildAt(0), R.id.introduce_tv));
        assertEquals("本地生活优惠券", HomeFragmentTest.text(row(list, 6), R.id.title_tv));

        // 上拉加载下一页，列表停在原处
        drag(xrefresh, -2000);
        settle(600);
        // The second page adds three rows, ending with the advert at 13.
        waitFor("second page", () -> list.getAdapter().getItemCount() == 14);
        settle(100);
        // A first visible position above 0 shows the list kept its place instead of jumping back
        // to the top.
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        // 文章行打开文章，广告行（6、13）不打开
        assertEquals("112", opens(main, row(list, 12), ArticleIntroduceH5Activity.class).getStringExtra("id"));
        // Tapping advert rows 13 and 6 must start nothing.
        row(list, 13).performClick();
        row(list, 6).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        // 空页之后不再加载
        row(list, 13);
        drag(xrefresh, -2000);
        settle(600);
        waitFor("third page", () -> listRequests("3") == 1);
        // The sleeps give work outside the main looper real time to finish, so a missing page-4
        // request is not merely late.
        Thread.sleep(200);
        settle(100);
        drag(xrefresh, -2000);
        settle(600);
        Thread.sleep(200);
        // Page 3 came back empty, so a further push must not request page 4.
        assertEquals(0, listRequests("4"));

        // 下拉刷新重新加载第一页
        row(list, 0);
        // Back at the top, a pull-down reloads page 1: its count reaches 2 and the list returns to
        // 11 rows.
        drag(xrefresh, 300);
        settle(600);
        waitFor("first page again", () -> listRequests("1") == 2 && list.getAdapter().getItemCount() == 11);
        // 刷新之后又能加载下一页
        settle(100);
        row(list, 10);
        drag(xrefresh, -2000);
        settle(600);
        // Page 2 is requested a second time, so the refresh reset the end-of-list state.
        waitFor("second page again", () -> listRequests("2") == 2);
    }

    @Test
    public void tappedTabAloneLooksSelectedAndEmptyCategoryShowsListAfterRefreshWithData() throws Exception {
        RecyclerView tabs = openFeed();
        ViewPager pager = share51.getView().findViewById(R.id.share51_vp);
        assertEquals("推荐", HomeFragmentTest.text(tabs.getChildAt(0), R.id.tab_tv));
        assertEquals("生活", HomeFragmentTest.text(tabs.getChildAt(3), R.id.tab_tv));
        tabs.getChildAt(1).performClick();
        settle(100);
        assertEquals(1, pager.getCurrentItem());
        tabs.getChildAt(0).performClick();
        settle(100);
        assertEquals(0, pager.getCurrentItem());
        // Only the tapped tab shows its flag; the others are INVISIBLE and keep their space.
        assertEquals(View.VISIBLE, tabs.getChildAt(0).findViewById(R.id.tab_flag_tv).getVisibility());
        assertEquals(View.INVISIBLE, tabs.getChildAt(1).findViewById(R.id.tab_flag_tv).getVisibility());

        // 空分类显示空状态；有了文章后下拉刷新显示列表
        tabs.getChildAt(3).performClick();
        settle(100);
        View page = tabPage(3), list = page.findViewById(R.id.ing_rcv);
        waitFor("empty state", () -> page.findViewById(R.id.no_data_ll).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        // Holding the Backend class lock, reflection moves the seeded article at index 13 into
        // category 20, which the refresh below expects the last tab to list as its one article.
        synchronized (Backend.class) {
            Field seed = Backend.class.getDeclaredField("seed"), articles = seed.getType().getDeclaredField("articles");
            seed.setAccessible(true);
            articles.setAccessible(true);
            Object article = ((List<?>) articles.get(seed.get(null))).get(13);
            Field category = article.getClass().getDeclaredField("category");
            category.setAccessible(true);
            category.setInt(article, 20);
        }
        drag(page.findViewById(R.id.xRefresh_view), 300);
        settle(600);
        waitFor("list shown", () -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.no_data_ll).getVisibility());
        assertEquals(1, ((RecyclerView) list).getAdapter().getItemCount());
    }
}
