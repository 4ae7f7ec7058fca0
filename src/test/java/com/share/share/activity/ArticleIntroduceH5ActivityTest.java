/*
 * Tests the article web screen against the Backend. open builds it with the extras the feed passes
 * and waits for the article URL to load. The tests then check that the menu and share clicks need
 * a token, that the share sheet receives the article's data, that a token replaced by a later
 * sign-in signs the user out, and that the onboarding guide overlay shows only once.
 */
package com.share.share.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.share.backend.Backend;
import com.share.share.AppTest;
import com.share.share.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class ArticleIntroduceH5ActivityTest extends AppTest {

    /** Opens article 101 as the feed does and waits for its page. */
    private static ArticleIntroduceH5Activity open() {
        // These extras reappear unchanged in the share bundle checked below, with pic becoming
        // imageUrl.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleIntroduceH5Activity.class)
                .putExtra("id", "101").putExtra("title", "春季出游指南：十个好去处").putExtra("pic", "/img/a101.png")
                .putExtra("isActivity", "1").putExtra("isOnline", "false");
        ArticleIntroduceH5Activity page = Robolectric.buildActivity(ArticleIntroduceH5Activity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        waitFor("article page", () -> (Backend.start() + "/h5/article/101").equals(shadowOf(web).getLastLoadedUrl()));
        return page;
    }

    @Test
    public void articleShowsItsPageAndSharesWhenSignedIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ArticleIntroduceH5Activity page = open();
        // Before sign-in, the menu button starts CodeLoginActivity and shows a toast asking the
        // user to sign in first.
        click(page, R.id.menu_iv);
        waitFor("login asked", () -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(CodeLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("要先登录才能纷享哦!!!", toast());

        // signIn returns the token it stored, which is kept to compare with the token the share
        // request sent.
        String token = signIn(app, "13800000001", "123456");
        click(page, R.id.share_ll);
        waitFor("share sheet", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareTypeActivity.class.getName(), share.getComponent().getClassName());
        Bundle data = share.getBundleExtra("shareData");
        assertEquals(Backend.start() + "/h5/article/101?from=SHARE1", data.getString("url"));
        assertEquals("春季出游指南：十个好去处", data.getString("title"));
        assertEquals("101", data.getString("id"));
        assertEquals("/img/a101.png", data.getString("imageUrl"));
        assertEquals("1", data.getString("isActivity"));
        // reduce((a, b) -> b) keeps the last /getShareUrl request, whose token must be the one
        // stored.
        assertEquals(token, Backend.requests().stream().filter(r -> r.path.equals("/getShareUrl")).reduce((a, b) -> b).get().token);

        // 在其他设备登录后：清掉登录信息，留在本页
        signIn(app, "13800000001", "123456");
        // The second sign-in gets a new token from the Backend; writing the old one back leaves
        // the app holding a token that is refused as signed in elsewhere.
        SharedPreferenceUtils.putStringData(app, "token", token);
        click(page, R.id.share_ll);
        waitFor("signed out", () -> SharedPreferenceUtils.getStringData(app, "token").isEmpty());
        assertEquals("账号已在其他设备登录，请重新登录！", toast());
        // That refusal starts no screen: the app only clears the token and shows the toast.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    /**
     * Returns the class name of the decor view's last child, where an overlay added to the window
     * sits.
     */
    private static String onTop(android.app.Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        return decor.getChildAt(decor.getChildCount() - 1).getClass().getSimpleName();
    }

    @Test
    public void guideShowsOnceAfterOnboarding() {
        // Sets hintH5 to true before the first open; under that setting the guide shows.
        SharedPreferenceUtils.putBooleanData(RuntimeEnvironment.getApplication(), "hintH5", true);
        ArticleIntroduceH5Activity page = open();
        assertEquals("GuideLayout", onTop(page));
        ViewGroup decor = (ViewGroup) page.getWindow().getDecorView();
        // Clicking the overlay dismisses it, and a second open no longer shows it, so the screen
        // records that the guide was seen.
        decor.getChildAt(decor.getChildCount() - 1).performClick();
        assertNotEquals("GuideLayout", onTop(page));
        assertNotEquals("GuideLayout", onTop(open()));
    }
}
