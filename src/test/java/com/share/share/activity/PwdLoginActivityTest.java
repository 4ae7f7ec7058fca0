/*
 * Tests the password sign-in screen against the test backend's members. A known phone with the
 * right password reaches MainActivity on the My tab and stores the member's label as the token. A
 * wrong password leaves the token empty, and an unknown phone is sent to registration. 13800000002
 * goes to Alipay authorisation carrying phone and password. The last test checks that the
 * code-login screen finishes an open password screen.
 */
package com.share.share.activity;

import android.content.pm.ApplicationInfo;

import com.share.backend.Backend;
import com.share.share.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PwdLoginActivityTest extends AccountTest {

    /**
     * Builds a fresh screen, fills in phone and password and taps sign-in, then returns the screen
     * so the caller can check where it led.
     */
    private static PwdLoginActivity tryPwd(String phone, String pwd) {
        PwdLoginActivity login = Robolectric.buildActivity(PwdLoginActivity.class).setup().get();
        type(login, R.id.account_et, phone);
        type(login, R.id.pwd_et, pwd);
        click(login, R.id.pwd_login_tv);
        return login;
    }

    @Test
    public void rightPasswordSignsInAndOpensTheMyTab() {
        tryPwd("13800000001", "");
        assertEquals("请输入密码", toast());
        PwdLoginActivity login = tryPwd("13800000001", "123456");
        // tomy 3 selects the My tab; 0 is what the read falls back to if the extra is missing.
        assertEquals(3, next(login, MainActivity.class).getIntent().getIntExtra("tomy", 0));
        // The /isTrue request body must carry the phone as username.
        assertTrue(last("/isTrue").body.contains("\"username\":\"13800000001\""));
        assertEquals(Backend.member("13800000001").get("label"), pref("token"));
        // 口令与 token 不走明文 HTTP
        assertEquals(0, login.getApplicationInfo().flags & ApplicationInfo.FLAG_USES_CLEARTEXT_TRAFFIC);
    }

    @Test
    public void wrongPasswordUnknownPhoneAndWebUserEachGoTheirWay() {
        tryPwd("13800000001", "654321");
        settle();
        assertEquals("密码错误", toast());
        // A failed password must leave the token preference empty.
        assertEquals("", pref("token"));

        PwdLoginActivity login = tryPwd("13900000000", "123456");
        assertEquals("13900000000", next(login, RegisterActivity.class).getIntent().getStringExtra("phone"));

        login = tryPwd("13800000002", "123456");
        AlipayAuthorizeActivity alipay = next(login, AlipayAuthorizeActivity.class);
        // Both the phone and the password travel on to the authorisation screen as extras.
        assertEquals("13800000002", alipay.getIntent().getStringExtra("phone"));
        assertEquals("123456", alipay.getIntent().getStringExtra("pwd"));
    }

    @Test
    public void codeLoginClosesAnOpenPasswordScreen() {
        CodeLoginActivity code = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        click(code, R.id.pwd_login_tv);
        PwdLoginActivity pwd = follow(code, PwdLoginActivity.class);
        click(code, R.id.pwd_login_tv);
        assertTrue(pwd.isFinishing());
    }
}
