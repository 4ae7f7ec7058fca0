/*
 * Checks the reset-password form without reaching the backend. A short phone number is refused
 * with a toast, the clear button empties the field and hides itself, and a full number passes
 * without another toast. The finish button turns from the main text colour to white once the
 * password reaches six characters. The eye icon switches the field to a visible password, and the
 * request log must stay empty throughout.
 */
package com.share.share.activity;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.share.backend.Backend;
import com.share.share.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PwdResetActivityTest extends AccountTest {

    @Test
    public void formChecksThePhoneAndFollowsItsFields() {
        PwdResetActivity reset = Robolectric.buildActivity(PwdResetActivity.class).setup().get();
        type(reset, R.id.account_et, "1380000");
        click(reset, R.id.getcode_tv);
        assertEquals("请输入正确的手机号", toast());
        assertEquals(View.VISIBLE, reset.findViewById(R.id.clear_iv).getVisibility());
        click(reset, R.id.clear_iv);
        assertEquals("", text(reset, R.id.account_et));
        assertEquals(View.INVISIBLE, reset.findViewById(R.id.clear_iv).getVisibility());
        type(reset, R.id.account_et, "13800000001");
        click(reset, R.id.getcode_tv);
        // The count is still one, the earlier toast, so the 11-digit number raised no new error.
        assertEquals(1, ShadowToast.shownToastCount());

        TextView finish = reset.findViewById(R.id.finish_tv);
        // Five characters keep the finish text in the main colour and six turn it white, which
        // puts the threshold at six.
        type(reset, R.id.pwd_et, "12345");
        assertEquals(reset.getResources().getColor(R.color.main_text_color), finish.getCurrentTextColor());
        type(reset, R.id.pwd_et, "123456");
        assertEquals(reset.getResources().getColor(R.color.white), finish.getCurrentTextColor());
        click(reset, R.id.see_pwd_iv);
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, ((EditText) reset.findViewById(R.id.pwd_et)).getInputType());
        assertTrue(Backend.requests().isEmpty());
    }
}
