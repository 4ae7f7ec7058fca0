/*
 * Robolectric tests walk a newly registered member through InfoLabelChoseActivity and
 * InterestLabelChoseActivity into MainActivity. They check the profile fields Backend stores and
 * the guide overlays, which show once each. The member is created by posting /registerPlus over
 * HTTP, then signIn stores the session the screens read. guide finds an overlay among the decor
 * view's children by its hint text. A second test makes location fail through the amap.errorCode
 * system property and checks the address can still be picked.
 */
package com.share.share.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordara.lancelibrary.utils.SharedPreferenceUtils;
import com.share.backend.Backend;
import com.share.share.AppTest;
import com.share.share.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class InfoLabelChoseActivityTest extends AppTest {

    /** The guide overlay lying over the activity, found by its hint text; null when none shows. */
    private static View guide(Activity a, String hint) {
        // Overlays are added as direct children of the decor view, so only that level is searched.
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View v = decor.getChildAt(i);
            // The overlay class is matched by name suffix; its hint must be the first child of its
            // first child, and the casts throw on an overlay of another shape.
            if (v.getClass().getName().endsWith("GuideLayout")
                    && ((TextView) ((ViewGroup) ((ViewGroup) v).getChildAt(0)).getChildAt(0)).getText().toString().equals(hint)) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void newMemberPicksLabelsThenMainOpensWithItsGuidesOnce() throws Exception {
        // The account is created over HTTP before any screen starts, so signIn can find it.
        String body = "{\"invitationCode\":\"\",\"phone\":\"13900000009\",\"pwd\":\"123456\",\"type\":1}";
        new OkHttpClient().newCall(new Request.Builder().url(Backend.start() + "/registerPlus")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().close();
        signIn(RuntimeEnvironment.getApplication(), "13900000009", "123456");

        InfoLabelChoseActivity info = Robolectric.buildActivity(InfoLabelChoseActivity.class).setup().get();
        // The address is filled asynchronously from location; male and student start selected.
        waitFor("location", () -> text(info, R.id.address_tv).equals("广东省-深圳市-南山区"));
        assertTrue(info.findViewById(R.id.male_rl).isSelected());
        assertTrue(info.findViewById(R.id.student_rl).isSelected());
        // Without an age, the next step is refused and no screen is started.
        click(info, R.id.next_state_tv);
        assertEquals("请选择年龄段", toast());
        assertNull(MyInfoActivityTest.started(info));

        // Sex and profession work as single-choice pairs: tapping one clears the other.
        click(info, R.id.female_rl);
        click(info, R.id.teacher_rl);
        assertFalse(info.findViewById(R.id.male_rl).isSelected());
        assertFalse(info.findViewById(R.id.student_rl).isSelected());
        click(info, R.id.age_chose_ll);
        // Row 1 of the age wheel is 15-25.
        MyInfoActivityTest.pick(1);
        assertEquals("15-25", text(info, R.id.age_tv));
        // The age dialog is kept so the wait can tell when the address picker, which appears
        // asynchronously, has replaced it.
        Dialog ages = ShadowDialog.getLatestDialog();
        click(info, R.id.address_chose_ll);
        waitFor("address picker", () -> ShadowDialog.getLatestDialog() != ages);
        // Rows 1, 0 and 2 of the province, city and district wheels.
        MyInfoActivityTest.pick(1, 0, 2);
        assertEquals("浙江省-杭州市-滨江区", text(info, R.id.address_tv));
        click(info, R.id.next_state_tv);

        InterestLabelChoseActivity interests = follow(info, InterestLabelChoseActivity.class);
        click(interests, R.id.game_tv);
        click(interests, R.id.travel_tv);
        click(interests, R.id.finish_submit_tv);
        // Two interests are refused; with a third the screen finishes and starts MainActivity.
        assertEquals("请选择3个或以上", toast());
        click(interests, R.id.pet_tv);
        click(interests, R.id.finish_submit_tv);
        assertTrue(interests.isFinishing());
        MainActivity main = follow(interests, MainActivity.class);
        // The save is asynchronous; labels are stored comma-joined with a trailing comma, age in
        // createBy and profession in loginsource.
        waitFor("labels stored", () -> "游戏,旅游,宠物,".equals(Backend.member("13900000009").get("memberLabel")));
        Map<String, Object> member = Backend.member("13900000009");
        assertEquals("女", member.get("sex"));
        assertEquals("老师", member.get("loginsource"));
        assertEquals("15-25", member.get("createBy"));
        assertEquals("浙江省-杭州市-滨江区", member.get("address"));

        // the main guide first; once it is dismissed, the My tab's guide over the 1元 offer
        assertEquals(2, ((ViewPager) main.findViewById(R.id.content_vp)).getCurrentItem());
        View mainGuide = guide(main, "点这里进入51海营，分享文章赚纷享币");
        // The hintMain flag is already cleared while the guide is still showing.
        assertFalse(SharedPreferenceUtils.getBooleanData(main, "hintMain"));
        waitFor("My tab header", () -> main.findViewById(R.id.one_rl).getVisibility() == View.VISIBLE);
        // The My tab's guide stays hidden while the main guide is up, even with the header
        // visible.
        assertNull(guide(main, "新用户可提现1元到支付宝"));
        mainGuide.performClick();
        assertNull(guide(main, "点这里进入51海营，分享文章赚纷享币"));
        // guide returns null when no overlay matches, so this throws unless the My guide appeared
        // once the main one was dismissed.
        guide(main, "新用户可提现1元到支付宝").performClick();
        assertFalse(SharedPreferenceUtils.getBooleanData(main, "hintMy"));
        // the home page, made when its tab is tapped, shows its guide once
        assertTrue(SharedPreferenceUtils.getBooleanData(main, "hintHome"));
        click(main, R.id.home_ll);
        // Tapping the home tab builds the page, which shows its guide and clears hintHome.
        assertFalse(SharedPreferenceUtils.getBooleanData(main, "hintHome"));

        // A fresh MainActivity reads the cleared flag and shows no main guide.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(guide(again, "点这里进入51海营，分享文章赚纷享币"));
    }

    @Test
    public void aFailedLocationLeavesTheAddressToPick() {
        // The property sets the location error code for this test only; finally clears it so later
        // tests locate normally.
        System.setProperty("amap.errorCode", "12");
        try {
            InfoLabelChoseActivity info = Robolectric.buildActivity(InfoLabelChoseActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            // After the failed location, the address row must still take taps.
            assertTrue(info.findViewById(R.id.address_chose_ll).isClickable());
        } finally {
            System.clearProperty("amap.errorCode");
        }
    }
}
