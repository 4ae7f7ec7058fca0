/*
 * Tests the pull-to-refresh container over a 30-row list with three header kinds. Pulling past the
 * header height makes the header ready, and releasing refreshes and pins the header at its height.
 * stopRefresh shows the result and hides it after the pinned time, and a push at the bottom loads
 * more. touch builds each MotionEvent with a shared down time, drag is a public helper other tests
 * use to pull or push any view, and the listener records calls in order so their sequence can be
 * checked.
 */
package com.share.share.view.xrefresh;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordara.lancelibrary.view.xrefresh.callback.IHeaderCallBack;
import com.share.share.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XRefreshViewTest {
    /**
     * Set on each ACTION_DOWN and reused by later events, so one gesture shares one down time.
     */
    private static long downTime;

    private static void touch(View view, int action, float y, int step) {
        downTime = action == MotionEvent.ACTION_DOWN ? SystemClock.uptimeMillis() : downTime;
        // Each step adds 10 ms of event time, so ten moves span 100 ms; x is the view's horizontal
        // middle.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + step * 10, action, view.getWidth() / 2f, y, 0));
    }

    /** Drags a finger over the view by dy pixels (positive pulls down, negative pushes up) and lifts it. */
    public static void drag(View view, float dy) {
        // A pull starts 5 pixels below the top and a push 5 above the bottom; for dy 300 the
        // finger passes 35, 65, … and lifts at 305.
        float y = dy > 0 ? 5 : view.getHeight() - 5;
        touch(view, MotionEvent.ACTION_DOWN, y, 0);
        for (int i = 1; i <= 10; i++) {
            touch(view, MotionEvent.ACTION_MOVE, y + dy * i / 10, i);
        }
        touch(view, MotionEvent.ACTION_UP, y + dy, 11);
    }

    @Test
    public void pullRefreshesAndPushLoadsMoreWithEachHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app's own header and both library headers run the same checks on a freshly set
        // layout.
        for (View header : new View[]{new XRefreshViewHeaderTop(activity),
                new com.lordara.lancelibrary.view.xrefresh.XRefreshViewHeader(activity),
                new com.lordara.lancelibrary.view.xrefresh.XRefreshViewHeaderTop(activity)}) {
            activity.setContentView(R.layout.activity_currency_layout);
            XRefreshView refresh = activity.findViewById(R.id.xRefresh_view);
            RecyclerView list = activity.findViewById(R.id.ing_rcv);
            list.setLayoutManager(new LinearLayoutManager(activity));
            // Thirty fixed-height rows give the list content to scroll and a bottom for the push
            // to reach.
            list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    TextView row = new TextView(activity);
                    row.setHeight(50);
                    return new RecyclerView.ViewHolder(row) {
                    };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                }

                @Override
                public int getItemCount() {
                    return 30;
                }
            });
            final List<String> calls = new ArrayList<>();
            refresh.setCustomHeaderView(header);
            refresh.setPullLoadEnable(true);
            // The header stays for 500 ms after stopRefresh before scrolling back.
            refresh.setPinnedTime(500);
            refresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
                @Override
                public void onRefresh() {
                }

                @Override
                public void onRefresh(boolean isPullDown) {
                    calls.add("refresh");
                }

                @Override
                public void onLoadMore(boolean isSilence) {
                    calls.add("more");
                }

                @Override
                public void onRelease(float direction) {
                    calls.add("release");
                }

                @Override
                public void onHeaderMove(double headerMovePercent, int offsetY) {
                    // A percent below 1 is recorded as moving and 1 or more as ready, so the last
                    // entry shows whether the pull passed the header height.
                    calls.add(headerMovePercent < 1 ? "moving" : "ready");
                }
            });
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            // Read after idling, so the header has been measured.
            int height = ((IHeaderCallBack) header).getHeaderHeight();
            TextView state = header.findViewById(R.id.state_tv);

            // 下拉越过头部高度：准备刷新
            touch(refresh, MotionEvent.ACTION_DOWN, 5, 0);
            for (int i = 1; i <= 10; i++) {
                touch(refresh, MotionEvent.ACTION_MOVE, 5 + 30 * i, i);
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
            assertTrue(height > 0 && -refresh.getScrollY() > height);
            assertEquals("ready", calls.get(calls.size() - 1));
            assertEquals(View.GONE, state.getVisibility());
            if (header instanceof XRefreshViewHeaderTop) {
                // The app's header turns its arrow to -180 degrees when ready.
                assertEquals(-180f, header.findViewById(R.id.down_iv).getRotation(), 0);
            }
            // 松手：刷新中，头部停在自身高度
            calls.clear();
            touch(refresh, MotionEvent.ACTION_UP, 305, 11);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
            // Release is reported before refresh; any later entries are not checked.
            assertEquals(Arrays.asList("release", "refresh"), calls.subList(0, 2));
            assertEquals(-height, refresh.getScrollY());
            // 刷新完成：显示结果，停留后收起
            refresh.stopRefresh();
            assertEquals(View.VISIBLE, state.getVisibility());
            assertEquals("刷新成功", state.getText().toString());
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            // After a second, longer than the 500 ms pinned time, the header has scrolled back to
            // 0.
            assertEquals(0, refresh.getScrollY());

            // 上拉到底：加载更多
            calls.clear();
            drag(refresh, -3000);
            // A 3000-pixel push from the bottom reports exactly one loadMore and nothing else.
            assertEquals(Arrays.asList("more"), calls);
        }
    }
}
