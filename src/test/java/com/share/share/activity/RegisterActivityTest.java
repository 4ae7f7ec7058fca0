/*
 * Tests registration against the test backend. The password must be at least six characters, an
 * SMS code must be requested first, and an unknown invite code is refused without creating the
 * member. A valid code leads to Alipay authorisation, then to label choice, with the new member's
 * token saved. Requesting a code for an existing phone sends the user to code login, with a toast
 * that differs between the two registered phones.
 */
package com.share.share.activity;

import com.share.backend.Backend;
import com.share.share.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class RegisterActivityTest extends AccountTest {

    @Test
    public void registerWithAnInvitationThenAlipayOpensTheLabels() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.account_et, "13900000001");
        type(register, R.id.pwd_et, "12345");
        type(register, R.id.code_et, "1");
        click(register, R.id.register_tv);
        assertEquals("设置的密码过短，请重新输入", toast());

        // Backend.smsCode supplies the code the backend issued for this phone, so the form can be
        // filled in with a valid one.
        click(register, R.id.getCode_tv);
        settle();
        type(register, R.id.code_et, Backend.smsCode("13900000001", "1"));
        type(register, R.id.pwd_et, "123456");
        type(register, R.id.invite_code_et, "NOPE");
        click(register, R.id.register_tv);
        settle();
        assertEquals("无效邀请码，请重输或不填", toast());
        // The refused invite must leave no member for the phone.
        assertNull(Backend.member("13900000001"));

        type(register, R.id.invite_code_et, "SHARE1");
        click(register, R.id.register_tv);
        AlipayAuthorizeActivity alipay = next(register, AlipayAuthorizeActivity.class);
        assertEquals("SHARE1", alipay.getIntent().getStringExtra("inviteCode"));
        // Registering with SHARE1 leaves 13800000001 with a sharemoney of 350.
        assertEquals("350", Backend.member("13800000001").get("sharemoney"));
        click(alipay, R.id.alipay_authorize_tv);
        next(alipay, InfoLabelChoseActivity.class);
        assertEquals(Backend.member("13900000001").get("label"), pref("token"));
    }

    @Test
    public void codeRequestSendsRegisteredPhonesToSignIn() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.account_et, "13800000001");
        type(register, R.id.pwd_et, "123456");
        type(register, R.id.code_et, "123456");
        click(register, R.id.register_tv);
        // Registering before any code request is refused, even with a code typed in.
        assertEquals("请先获取验证码", toast());
        click(register, R.id.getCode_tv);
        next(register, CodeLoginActivity.class);
        assertEquals("用户已注册，请登录", toast());

        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.account_et, "13800000002");
        click(register, R.id.getCode_tv);
        next(register, CodeLoginActivity.class);
        assertEquals("用户已在网页注册，请登录", toast());
    }
}
