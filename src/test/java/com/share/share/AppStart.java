/*
 * The loop keeps one current activity and a list of every activity it built. Each pass advances
 * the main looper's clock, answers a new permission request and builds the activity started next,
 * which becomes the current one. Only after all passes are the screens drawn, so the pictures show
 * the state after the last step.
 */
package com.share.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.share.backend.Backend;
import com.share.share.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app from its launcher screen against the backend stand-in,
 * does what the phone does (grants the permissions asked for, starts each activity the app starts),
 * prints the activity showing and saves a picture of each screen still open under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Backend.start() returns the base URL the app's requests go to, printed so the session
        // can be followed.
        System.out.println("backend stand-in at " + Backend.start());
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        List<Activity> shown = new ArrayList<>();
        shown.add(activity);
        System.out.println("showing " + activity.getClass().getName());
        // Holds the request already answered, so the same request object is not granted again on
        // later passes.
        ShadowActivity.PermissionsRequest handled = null;
        // 50 passes of 100 ms give the app about 5 seconds of looper time; the 20 ms real sleep
        // lets work on other threads, such as network answers, arrive between passes.
        for (int step = 0; step < 50; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            ShadowActivity shadow = shadowOf(activity);
            ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
            if (asked != null && asked != handled) {
                handled = asked;
                // Permissions are granted on the application's shadow before the callback, so any
                // check the activity makes inside onRequestPermissionsResult sees them as granted.
                shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                System.out.println("granted " + Arrays.toString(asked.requestedPermissions));
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            }
            Intent next = shadow.getNextStartedActivity();
            // An intent without a component, such as an implicit view or share action, has no
            // activity class to build and is only printed.
            if (next != null && next.getComponent() == null) {
                System.out.println("left to the system: " + next);
            } else if (next != null) {
                // The started activity is built with its intent and becomes the one watched, so
                // later requests and starts are read from it; earlier activities are not polled
                // again.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
                shown.add(activity);
                System.out.println("showing " + type.getName());
            }
        }
        for (Activity showing : shown) {
            // Finished activities are skipped, as they no longer show a screen.
            if (showing.isFinishing()) {
                continue;
            }
            View screen = showing.getWindow().getDecorView();
            // The decor view is drawn at its laid-out size into a full-colour bitmap, so a screen
            // with zero width or height cannot be pictured.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            // Files are named by simple class name under a relative target/ directory, so two open
            // instances of one class write the same file.
            String file = "target/" + showing.getClass().getSimpleName() + ".png";
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture of " + showing.getClass().getSimpleName() + " saved in " + file);
        }
    }
}
