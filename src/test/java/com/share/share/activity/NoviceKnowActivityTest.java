/*
 * Robolectric tests for the help web pages and the message list. Each page is built through its
 * full lifecycle and its title is checked. Then either its WebView or its offline placeholder is
 * asserted, and the two must never both show. The page helper returns the last URL loaded or the
 * marker "offline", so one test compares URLs, another expects the marker once the shadow
 * ConnectivityManager reports no active network, and a third fires the WebViewClient error
 * callback to force the fallback.
 */
package com.share.share.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.share.backend.Backend;
import com.share.share.AppTest;
import com.share.share.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static com.share.share.activity.MyWalletActivityTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The help pages: NoviceKnow, CommonProblem (and PrivateAgreement, same page kind), the banner page and MyMessage. */
public class NoviceKnowActivityTest extends AppTest {

    /**
     * Returns the URL the WebView last loaded when the WebView is visible, or the literal
     * "offline" when it is not. It also asserts that network_default_ll has the opposite
     * visibility, so a page showing both or neither fails here.
     */
    private static String page(Class<? extends Activity> type, String title) {
        Activity page = Robolectric.buildActivity(type).setup().get();
        assertEquals(title, text(page, R.id.title_tv));
        WebView web = page.findViewById(R.id.webView);
        boolean online = web.getVisibility() == View.VISIBLE;
        assertEquals(online ? View.GONE : View.VISIBLE, page.findViewById(R.id.network_default_ll).getVisibility());
        return online ? shadowOf(web).getLastLoadedUrl() : "offline";
    }

    @Test
    public void helpPagesShowTheirWebPagesAndMessagesTheirEmptyState() throws Exception {
        // The three arrays are matched by index: page type i must load Backend.start() plus
        // paths[i] and show titles[i]. All three must keep the same length, because the loop bound
        // is fixed at 3.
        List<Class<? extends Activity>> types = Arrays.asList(NoviceKnowActivity.class, CommonProblemActivity.class, PrivateAgreementActivity.class);
        String[] paths = {"/newGuidance.share", "/question.share", "/privacyPolicy.share"}, titles = {"新手必知", "常见问题", "隐私协议"};
        for (int i = 0; i < 3; i++) {
            assertEquals(Backend.start() + paths[i], page(types.get(i), titles[i]));
            // Fetches the same path from the backend directly and checks that the served HTML has
            // a title element equal to the screen title, e.g. "/question.share" must contain
            // <title>常见问题</title>.
            assertTrue(call(paths[i], "").contains("<title>" + titles[i] + "</title>"));
        }

        // The message screen has no web view; with nothing to list, its RecyclerView is gone and
        // the no-data block shows its empty text.
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        assertEquals("我的消息", text(messages, R.id.title_tv));
        assertEquals(View.GONE, messages.findViewById(R.id.currency_activity_rcv).getVisibility());
        assertEquals(View.VISIBLE, messages.findViewById(R.id.no_data_ll).getVisibility());
        assertEquals("暂无消息", text(messages, R.id.no_data_tv));
    }

    /**
     * The banner page takes its title and URL from Intent extras, here a path on the test backend.
     */
    private static Activity banner() {
        Intent intent = new Intent().putExtra("title", "邀请好友赢纷享币").putExtra("url", Backend.start() + "/h5/banner/1");
        return Robolectric.buildActivity(BannerPicActivity.class, intent).setup().get();
    }

    @Test
    public void webPagesShowTheOfflineStateWhenTheirPageFails() {
        List<Activity> pages = Arrays.asList(Robolectric.buildActivity(NoviceKnowActivity.class).setup().get(),
                Robolectric.buildActivity(CommonProblemActivity.class).setup().get(),
                Robolectric.buildActivity(PrivateAgreementActivity.class).setup().get(), banner());
        for (Activity page : pages) {
            WebView web = page.findViewById(R.id.webView);
            // Calls the client's error callback directly with code -2, the name-not-resolved
            // description and the URL last loaded; the page must then hide the WebView and show
            // the placeholder.
            shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", shadowOf(web).getLastLoadedUrl());
            assertEquals(View.GONE, web.getVisibility());
            assertEquals(View.VISIBLE, page.findViewById(R.id.network_default_ll).getVisibility());
        }
    }

    @Test
    public void helpPagesShowTheOfflineStateWithoutNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the device look offline before any page is built,
        // so each page must choose the placeholder at startup instead of loading.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("offline", page(NoviceKnowActivity.class, "新手必知"));
        assertEquals("offline", page(CommonProblemActivity.class, "常见问题"));
        assertEquals("offline", page(PrivateAgreementActivity.class, "隐私协议"));
        // The banner page is checked through its placeholder alone rather than through page.
        assertEquals(View.VISIBLE, banner().findViewById(R.id.network_default_ll).getVisibility());
    }
}
