/*
 * MainActivity opens the red packet screen on start when no member is signed in; tapping the
 * packet leads to code login, and close finishes the screen. After signIn, a fresh MainActivity is
 * built and every activity it started is drained to check that none is the red packet.
 */
package com.share.share.activity;

import android.content.Intent;

import com.share.share.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RedPacketActivityTest extends AccountTest {

    @Test
    public void mainOffersTheRedPacketOnlyWhenNoOneIsSignedIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RedPacketActivity packet = next(main, RedPacketActivity.class);
        click(packet, R.id.red_packet_iv);
        follow(packet, CodeLoginActivity.class);
        click(packet, R.id.close_iv);
        assertTrue(packet.isFinishing());

        signIn(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedActivity removes each intent as it reads it, so the loop ends once the
        // queue is empty.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(RedPacketActivity.class.getName(), String.valueOf(started.getComponent()));
        }
    }
}
