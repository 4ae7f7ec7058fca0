/*
 * Tests each sign-in route of CodeLoginActivity against the Backend: SMS code, WeChat, QQ and
 * Alipay. Each route ends on a screen chosen from what the Backend knows about the account: a new
 * phone goes to RegisterActivity, some accounts pass through AlipayAuthorizeActivity and then
 * InfoLabelChoseActivity, and a known one lands on MainActivity. The third-party ids come from the
 * preferences file read by sdkIds, and the saved token is compared with the member's label on the
 * Backend.
 */
package com.share.share.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.share.backend.Backend;
import com.share.share.R;
import com.share.share.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CodeLoginActivityTest extends AccountTest {

    private static CodeLoginActivity login() {
        return Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
    }

    /**
     * The sign-in flows keep the SDK ids in this preferences file, so tests read the expected
     * openid from it and can preset alipay_user_id.
     */
    private static SharedPreferences sdkIds() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("standin_sdk_ids", Context.MODE_PRIVATE);
    }

    @Test
    public void smsCodeSignsInAndOpensTheMyTab() {
        CodeLoginActivity login = login();
        // Ten digits fail the phone check with the errorphone toast before any code is requested.
        type(login, R.id.account_et, "1380000000");
        click(login, R.id.getcode_tv);
        assertEquals(login.getString(R.string.errorphone), toast());
        type(login, R.id.account_et, "13800000001");
        click(login, R.id.getcode_tv);
        CheckCodeActivity check = next(login, CheckCodeActivity.class);
        // The wrong code typed first can never equal the real one: 111111 when the real code
        // starts with 0, otherwise 000000.
        String code = Backend.smsCode("13800000001", "0");
        type(check, R.id.code_et, code.startsWith("0") ? "111111" : "000000");
        click(check, R.id.check_tv);
        assertEquals(View.VISIBLE, check.findViewById(R.id.errorcode_tv).getVisibility());
        type(check, R.id.code_et, code);
        click(check, R.id.check_tv);

        MainActivity main = next(check, MainActivity.class);
        // The sign-in request carries the phone as its query, and the saved token is the member's
        // label.
        assertEquals("phone=13800000001", last("/phoneLogin").query);
        assertEquals(Backend.member("13800000001").get("label"), pref("token"));
        // The balance and name saved at sign-in are the seeded member's 25.00 and 小纷.
        assertEquals("25.00", pref("availableBalance"));
        assertEquals("小纷", pref("name"));
        // Page 2 of content_vp is the My tab, where the member name appears once it has loaded.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.content_vp)).getCurrentItem());
        waitFor("the member on the My tab", () -> "小纷".equals(text(main, R.id.user_name_tv)));
    }

    @Test
    public void checkCodeTakesTheResentCode() {
        // The verificationCode extra "-" is not the code the Backend sends, so the check passes
        // only with the code from the resend click.
        CheckCodeActivity check = Robolectric.buildActivity(CheckCodeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CheckCodeActivity.class).putExtra("phone", "13800000001").putExtra("verificationCode", "-").putExtra("isH5User", "")).setup().get();
        click(check, R.id.getcode_tv);
        // settle waits for the resend request to be answered, so smsCode returns the new code.
        settle();
        type(check, R.id.code_et, Backend.smsCode("13800000001", "0"));
        click(check, R.id.check_tv);
        next(check, MainActivity.class);
    }

    @Test
    public void smsCodeSendsNewPhonesToRegisterAndWebUsersToAlipay() {
        CodeLoginActivity login = login();
        // 13900000000 is not a member, so asking for a code opens RegisterActivity with the phone
        // filled in.
        type(login, R.id.account_et, "13900000000");
        click(login, R.id.getcode_tv);
        assertEquals("13900000000", text(next(login, RegisterActivity.class), R.id.account_et));

        login = login();
        type(login, R.id.account_et, "13800000002");
        click(login, R.id.getcode_tv);
        CheckCodeActivity check = next(login, CheckCodeActivity.class);
        type(check, R.id.code_et, Backend.smsCode("13800000002", "0"));
        click(check, R.id.check_tv);
        // follow asserts at once rather than waiting, so this start must already be queued when
        // the check click returns.
        AlipayAuthorizeActivity alipay = follow(check, AlipayAuthorizeActivity.class);
        assertEquals("13800000002", alipay.getIntent().getStringExtra("phone"));
        click(alipay, R.id.alipay_authorize_tv);
        next(alipay, InfoLabelChoseActivity.class);
        // After Alipay authorization the saved token is the label of member 13800000002.
        assertEquals(Backend.member("13800000002").get("label"), pref("token"));
    }

    @Test
    public void weChatSignInHandlesEachAnswerOnceAndKnowsTheAccountAfterAlipay() {
        CodeLoginActivity login = login();
        click(login, R.id.wechat_ll);
        WXEntryActivity wx = follow(login, WXEntryActivity.class);
        AlipayAuthorizeActivity alipay = next(wx, AlipayAuthorizeActivity.class);
        // The WeChat id passed on is the openid kept in standin_sdk_ids.
        assertEquals(sdkIds().getString("wechat_openid", null), alipay.getIntent().getStringExtra("wechatId"));
        settle();
        // Once every answer has arrived, /getWechatInfo has been called once and the WeChat screen
        // has started nothing more, so a repeated answer is not handled twice.
        assertEquals(1, count("/getWechatInfo"));
        assertNull(shadowOf(wx).getNextStartedActivity());
        click(alipay, R.id.alipay_authorize_tv);
        next(alipay, InfoLabelChoseActivity.class);
        String first = pref("token");

        login = login();
        click(login, R.id.wechat_ll);
        wx = follow(login, WXEntryActivity.class);
        // With Alipay now linked, the same WeChat id signs straight into MainActivity with tomy 3,
        // and a new token replaces the first.
        assertEquals(3, next(wx, MainActivity.class).getIntent().getIntExtra("tomy", 0));
        assertNotEquals(first, pref("token"));
    }

    @Test
    public void qqSignInGoesThroughAlipayOnceThenIsKnown() {
        CodeLoginActivity login = login();
        click(login, R.id.qq_ll);
        AlipayAuthorizeActivity alipay = next(login, AlipayAuthorizeActivity.class);
        assertEquals(sdkIds().getString("qq_openid", null), alipay.getIntent().getStringExtra("qqId"));
        click(alipay, R.id.alipay_authorize_tv);
        next(alipay, InfoLabelChoseActivity.class);
        String first = pref("token");

        // The second QQ sign-in skips Alipay and goes to MainActivity with a new token.
        login = login();
        click(login, R.id.qq_ll);
        next(login, MainActivity.class);
        assertNotEquals(first, pref("token"));
    }

    @Test
    public void alipaySignInOpensLabelsForANewMemberAndMainForAKnownOne() {
        CodeLoginActivity login = login();
        // Without alipay_user_id preset, the Alipay sign-in lands on the label screen.
        click(login, R.id.alipay_ll);
        next(login, InfoLabelChoseActivity.class);

        // Presetting member 13800000001's Alipay id makes the next Alipay sign-in resolve to that
        // member; commit writes it before the activity reads it.
        sdkIds().edit().putString("alipay_user_id", "2088000000000001").commit();
        login = login();
        click(login, R.id.alipay_ll);
        next(login, MainActivity.class);
        assertEquals(Backend.member("13800000001").get("label"), pref("token"));
    }
}
