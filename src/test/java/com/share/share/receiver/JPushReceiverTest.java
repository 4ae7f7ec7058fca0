/*
 * Sends the push SDK's broadcasts to the app and checks what its receiver does with them.
 * Registration id, custom message and notification arrival are only logged under the RecogService
 * tag, which logged joins into one string. An opened notification starts MainActivity.
 */
package com.share.share.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.share.share.AppTest;
import com.share.share.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JPushReceiverTest extends AppTest {

    private static void push(Application app, String action, String key, String value) {
        // The broadcast carries the app's package as its category, and idling delivers it on the
        // main looper.
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).putExtra(key, value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String logged(String tag) {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    @Test
    public void pushesAreLoggedAndAnOpenedNotificationOpensMain() {
        Application app = RuntimeEnvironment.getApplication();
        push(app, JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.EXTRA_REGISTRATION_ID, "rid42");
        push(app, JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "hello");
        // The extra here is arbitrary; only the action decides what is logged.
        push(app, JPushInterface.ACTION_NOTIFICATION_RECEIVED, "x", "y");
        String log = logged("RecogService");
        assertTrue(log, log.contains("rid42") && log.contains("hello") && log.contains("收到了通知"));

        push(app, JPushInterface.ACTION_NOTIFICATION_OPENED, "x", "y");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // NEW_TASK is required because the activity is started from the application context, not
        // an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
