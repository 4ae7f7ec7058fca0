/*
 * Shared helpers for the sign-in tests: they type into fields, read values the app saved, follow a
 * screen once it has been started and query the requests the Backend recorded.
 */
package com.share.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.share.backend.Backend;
import com.share.share.AppTest;

import java.util.Collections;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the sign-in and account tests. */
public abstract class AccountTest extends AppTest {

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads a key the app saved through SharedPreferenceUtils; callers treat an empty string as
     * nothing stored.
     */
    protected static String pref(String key) {
        return SharedPreferenceUtils.getStringData(RuntimeEnvironment.getApplication(), key);
    }


    /** Waits for {@code from} to start a screen (permission requests skipped), then follows it. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(type.getSimpleName(), () -> {
            Intent started = shadowOf(from).peekNextStartedActivity();
            // Intents without a component, such as permission requests, are taken off the queue
            // until an explicit one is at the front; peek leaves that one in place for follow to
            // take.
            while (started != null && started.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
                started = shadowOf(from).peekNextStartedActivity();
            }
            return started != null;
        });
        return follow(from, type);
    }

    /** The last request the stand-in received on this path. */
    protected static Backend.Req last(String path) {
        List<Backend.Req> all = Backend.requests();
        // Reversing puts the newest request first, so findFirst picks the last one on the path;
        // the result is null when the path was never called.
        Collections.reverse(all);
        return all.stream().filter(r -> r.path.equals(path)).findFirst().orElse(null);
    }

    /**
     * Counts every recorded request on the path, for example to check that a callback reached the
     * Backend only once.
     */
    protected static long count(String path) {
        return Backend.requests().stream().filter(r -> r.path.equals(path)).count();
    }
}
