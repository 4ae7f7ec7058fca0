package com.share.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.share.backend.Backend;
import com.share.share.utils.WeChatShareManager;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's job tests: the backend stand-in runs before the app's Constants is first read.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static {
        Backend.start();
    }

    /** Each test begins signed out, on the seed data, a fresh event bus and a new share manager. */
    @Before
    public void resetState() {
        Backend.reset();
        SharedPreferenceUtils.clearData();
        // the screens of earlier tests stay subscribed to the old bus and the old manager keeps their context
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(WeChatShareManager.class, "instance", null);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until every request sent has been answered. */
    protected static void settle() {
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitFor("answers", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that {@code from} started last, checked for its class and started in turn. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Text of the latest toast (the lance ToastUtils' custom view). */
    protected static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg_tv)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs the phone in with its password as the app does and keeps the token, as the login screens do. */
    protected static String signIn(android.content.Context context, String phone, String pwd) throws Exception {
        String body = "{\"username\":\"" + phone + "\",\"password\":\"" + pwd + "\"}";
        Request request = new Request.Builder().url(Backend.start() + "/isTrue")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body)).build();
        String answer = new OkHttpClient().newCall(request).execute().body().string();
        String token = answer.replaceAll(".*\"label\":\"([^\"]*)\".*", "$1");
        SharedPreferenceUtils.putStringData(context, "token", token);
        return token;
    }
}
