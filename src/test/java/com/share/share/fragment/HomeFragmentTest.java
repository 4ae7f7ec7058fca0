/*
 * Exercises the home tab of MainActivity against the test backend. The hot list and two banners
 * load, and the banners page by themselves with their dots following. Banner and row taps open
 * their screens, the invite entry requires sign-in, and a pull-down reloads the data. The helpers
 * read a TextView's text, the resource a background was created from, and how many /getHomeInfo
 * requests the backend recorded; opens and text are package-visible and reused by
 * Share51FragmentTest.
 */
package com.share.share.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.share.backend.Backend;
import com.share.share.AppTest;
import com.share.share.R;
import com.share.share.activity.ArticleIntroduceH5Activity;
import com.share.share.activity.BannerPicActivity;
import com.share.share.activity.CodeLoginActivity;
import com.share.share.activity.DeliveryAdvertisementActivity;
import com.share.share.activity.InviteFriendActivity;
import com.share.share.activity.InvitingActivity;
import com.share.share.activity.MainActivity;
import com.share.share.activity.MyMessageActivity;
import com.share.share.activity.NoviceKnowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.share.share.view.xrefresh.XRefreshViewTest.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppTest {

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Returns the drawable resource id the shadow recorded for the background, so dot states
     * compare as R.drawable ids.
     */
    private static int bg(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Taps the view and checks that the host started the screen of the given class. */
    static Intent opens(MainActivity main, View view, Class<?> type) {
        view.performClick();
        // Idling lets work posted by the click run before the started intent is read; the asserts
        // fail if nothing started or a different class did.
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("nothing opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Counts the /getHomeInfo requests the backend recorded; the reload check expects 2, one from
     * creation and one from the pull.
     */
    private static long homeRequests() {
        return Backend.requests().stream().filter(r -> r.path.equals("/getHomeInfo")).count();
    }

    @Test
    public void homeShowsPagingBannersAndHotListAndOpensItsEntries() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView hot = home.findViewById(R.id.hot_recommend_rcv);
        // Waits until the adapter holds the six rows the backend serves; the idle after it lays
        // the rows out so getChildAt finds them.
        waitFor("home data", () -> hot.getAdapter().getItemCount() == 6);
        shadowOf(getMainLooper()).idle();
        assertEquals("春季出游指南：十个好去处", text(hot.getChildAt(0), R.id.introduce_tv));
        assertEquals("本地新闻：城市公园改造完成", text(hot.getChildAt(3), R.id.title_tv));

        // 轮播图自己翻页，圆点跟着走
        ViewPager top = home.findViewById(R.id.home_top_vp), bottom = home.findViewById(R.id.home_bottom_vp);
        ViewGroup topDots = home.findViewById(R.id.top_points_ll), bottomDots = home.findViewById(R.id.bottom_points_ll);
        // Two banners give two dots, and the first starts selected.
        assertEquals(2, topDots.getChildCount());
        assertEquals(R.drawable.white_select_point, bg(topDots.getChildAt(0)));
        // The banners advance on their own; a further second of idle and one drawn frame then
        // finish the page animation so the dots have switched.
        waitFor("banners paging", () -> top.getCurrentItem() == 1 && bottom.getCurrentItem() == 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 画一帧：翻页动画在绘制时走完
        main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
        assertEquals(R.drawable.white_normal_point, bg(topDots.getChildAt(0)));
        assertEquals(R.drawable.white_select_point, bg(topDots.getChildAt(1)));
        assertEquals(R.drawable.black_select_point, bg(bottomDots.getChildAt(1)));
        // In the bottom strip a selected dot is 12 wide and a normal one 5, so the width changes
        // along with the background.
        assertEquals(12, bottomDots.getChildAt(1).getLayoutParams().width);
        assertEquals(R.drawable.gray_normal_point, bg(bottomDots.getChildAt(0)));
        assertEquals(5, bottomDots.getChildAt(0).getLayoutParams().width);

        // 横幅：0 类打开图片页，1 类打开文章；热门一行打开它的文章
        top.getChildAt(1).findViewById(R.id.home_top_iv).performClick();
        BannerPicActivity pic = follow(main, BannerPicActivity.class);
        assertEquals("邀请好友赢纷享币", text(pic.getWindow().getDecorView(), R.id.title_tv));
        // The picture page loads the backend's page for banner 1 in its WebView.
        assertEquals(Backend.start() + "/h5/banner/1", shadowOf((WebView) pic.findViewById(R.id.webView)).getLastLoadedUrl());
        bottom.getChildAt(1).findViewById(R.id.home_bottom_iv).performClick();
        ArticleIntroduceH5Activity article = follow(main, ArticleIntroduceH5Activity.class);
        assertEquals(Backend.start() + "/h5/article/201", shadowOf((WebView) article.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The second hot row is article 201, passed on as the "id" extra.
        assertEquals("201", opens(main, hot.getChildAt(1), ArticleIntroduceH5Activity.class).getStringExtra("id"));

        // 入口：邀请好友先要登录
        opens(main, home.findViewById(R.id.novice_know_ll), NoviceKnowActivity.class);
        // While signed out, the invite entry opens the login screen and shows a toast instead.
        opens(main, home.findViewById(R.id.inviting_friend_ll), CodeLoginActivity.class);
        assertEquals("请先登录", toast());
        signIn(main, "13800000001", "123456");
        opens(main, home.findViewById(R.id.inviting_friend_ll), InviteFriendActivity.class);
        opens(main, home.findViewById(R.id.join_ll), InvitingActivity.class);
        // The advertising entry passes state "0".
        assertEquals("0", opens(main, home.findViewById(R.id.delivery_advertisement_ll), DeliveryAdvertisementActivity.class)
                .getStringExtra("state"));
        home.findViewById(R.id.message_rl).performClick();
        assertEquals(View.VISIBLE, follow(main, MyMessageActivity.class).findViewById(R.id.no_data_ll).getVisibility());

        // 下拉刷新重新加载
        Object shown = top.getAdapter();
        // A 300-pixel pull-down, then 600 ms of idle so the header settles and the refresh fires.
        drag(home.findViewById(R.id.xRefresh_view), 300);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        // A new adapter object on the top banner shows the banners were rebuilt, still with two
        // dots.
        waitFor("reload", () -> homeRequests() == 2 && top.getAdapter() != shown);
        assertEquals(2, topDots.getChildCount());
    }
}
