/*
 * Robolectric tests of the speech base classes for activity and fragment. Each subclass stores the
 * synthesizer and dictation dialog handed to startSpeeking and startTingxie, and the tests expect
 * both after setup and a main-looper idle. The fragment test also counts onLazyLoad calls and
 * receivers for ACTION_CLOSE_SYSTEM_DIALOGS. It expects one load once the view exists, a second
 * load when detach and attach build a new view, and still exactly one Home receiver.
 */
package com.lordara.lancelibrary.app.base;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.lordara.lancelibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/* 语音基类：合成器与听写弹框初始化成功后交给子类 */
@RunWith(RobolectricTestRunner.class)
public class SpeechBaseTest {

    public static class SpeechScreen extends BaseIntelligentActivity {
        /**
         * Null until the base class hands the object over, which is what the asserts test.
         */
        SpeechSynthesizer speaker;
        RecognizerDialog dictation;

        @Override
        protected void initView() {
            setCustomContentView(R.layout.xrefreshview_header_top);
        }

        @Override
        protected void initData() {
        }

        @Override
        protected void startSpeeking(SpeechSynthesizer speeker) {
            speaker = speeker;
        }

        @Override
        protected void startTingxie(RecognizerDialog tingxieDialog) {
            dictation = tingxieDialog;
        }
    }

    public static class SpeechPage extends BaseIntelligentFragment {
        SpeechSynthesizer speaker;
        RecognizerDialog dictation;

        /**
         * Counts onLazyLoad calls across view recreation.
         */
        int loads;

        @Override
        protected void onLazyLoad() {
            loads++;
        }

        @Override
        protected int setLayoutResouceId() {
            return R.layout.xrefreshview_header;
        }

        @Override
        protected void startSpeeking(SpeechSynthesizer speecher) {
            speaker = speecher;
        }

        @Override
        protected void startTingxie(RecognizerDialog tingxieDialog) {
            dictation = tingxieDialog;
        }
    }

    private static long homeWatchers() {
        // Counts receivers registered anywhere in the application that listen for the
        // close-dialogs action, which the base class uses for the Home key.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)).count();
    }

    @Test
    public void activityGetsSynthesizerAndDictation() {
        ActivityController<SpeechScreen> controller = Robolectric.buildActivity(SpeechScreen.class).setup();
        // Speech initialization callbacks arrive through the main looper, so it is idled before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(controller.get().speaker);
        assertNotNull(controller.get().dictation);
        assertNotNull(controller.get().findViewById(R.id.pull_tv));
        controller.pause().stop().destroy();
    }

    @Test
    public void fragmentGetsSynthesizerAndDictation() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        SpeechPage page = new SpeechPage();
        // Before the fragment is attached there is no view, so the lookup is expected to return
        // null.
        assertNull(page.findViewById(R.id.pull_car_iv));
        // android.R.id.content is the activity's root frame, so the fragment is not inside a
        // pager. commitNow runs the transaction immediately.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page.speaker);
        assertNotNull(page.dictation);
        assertNotNull(page.findViewById(R.id.pull_car_iv));
        // outside a pager the page loads once its view is ready, and again for a new view, with
        // one Home watcher still
        assertEquals(1, page.loads);
        assertEquals(1, homeWatchers());
        // Detach and then attach destroy and recreate the fragment's view, but not the fragment
        // itself.
        controller.get().getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        controller.get().getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        assertEquals(2, page.loads);
        // Reattaching must not register a second Home receiver.
        assertEquals(1, homeWatchers());
        // Destroying the host ends the test without leaving the fragment's receivers registered.
        controller.pause().stop().destroy();
    }
}
