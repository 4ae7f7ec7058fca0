/*
 * Robolectric tests drive DeliveryAdvertisementActivity from its three cards on InvitingActivity
 * and from the My tab of MainActivity. They check the title and banner for each entry, the form's
 * validation toasts, the SMS code round trip through Backend, the /addAds request it posts, and
 * the customer service call with its permission handling. The AppTest helpers click, follow,
 * toast, waitFor and settle carry the taps and the waits for asynchronous answers. The local
 * helpers type and form fill the three fields, and open and verify a form.
 */
package com.share.share.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.share.backend.Backend;
import com.share.share.AppTest;
import com.share.share.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeliveryAdvertisementActivityTest extends AppTest {

    /**
     * Sets all three fields every time, so an empty string clears a field; later steps rely on
     * this to swap only the code between attempts.
     */
    private static void type(DeliveryAdvertisementActivity form, String name, String phone, String code) {
        ((EditText) form.findViewById(R.id.name_et)).setText(name);
        ((EditText) form.findViewById(R.id.phone_et)).setText(phone);
        ((EditText) form.findViewById(R.id.code_et)).setText(code);
    }

    /* 打开表单，核对标题和横幅 */
    private static DeliveryAdvertisementActivity form(Activity from, String title, int banner) {
        DeliveryAdvertisementActivity form = follow(from, DeliveryAdvertisementActivity.class);
        assertEquals(title, ((TextView) form.findViewById(R.id.title_tv)).getText().toString());
        // The banner is compared by the resource id the drawable was created from, as
        // Robolectric's shadow records it, not by its pixels.
        assertEquals(banner, shadowOf(((ImageView) form.findViewById(R.id.advertisement_iv)).getDrawable()).getCreatedFromResId());
        return form;
    }

    @Test
    public void eachCardOpensTheLeadFormAndASubmittedLeadCloses() {
        // One InvitingActivity serves all three cards; after each card is tapped, form() checks
        // the screen it started before the next card is tapped.
        InvitingActivity inviting = Robolectric.buildActivity(InvitingActivity.class).setup().get();
        click(inviting, R.id.advertising_agent_iv);
        form(inviting, "我想做广告代理", R.mipmap.agent);
        click(inviting, R.id.partner_iv);
        form(inviting, "我们是同行", R.mipmap.be_partenr);
        click(inviting, R.id.advertising_resources_iv);
        DeliveryAdvertisementActivity form = form(inviting, "我有广告资源", R.mipmap.resources);

        // With every field empty, the submit is refused before any other check.
        click(form, R.id.submit_tv);
        assertEquals("姓名,手机号或验证码不能为空", toast());
        type(form, "张三", "1370000", "");
        // The name is filled so only the seven-digit phone can fail, and it fails the format check
        // already at the code request.
        click(form, R.id.get_code_tv);
        assertEquals("手机号格式不正确", toast());
        type(form, "张三", "13700000000", "123456");
        // A well-formed phone and code are still refused while no code has been requested.
        click(form, R.id.submit_tv);
        assertEquals("请先获取验证码", toast());
        click(form, R.id.get_code_tv);
        // Right after a valid request, the get-code button must be disabled.
        assertFalse(form.findViewById(R.id.get_code_tv).isEnabled());
        // The code is issued asynchronously: Backend.smsCode for type "2" stays null until the
        // form's request arrives, and settle then lets the answer reach the screen.
        waitFor("the SMS code", () -> Backend.smsCode("13700000000", "2") != null);
        settle();
        String code = Backend.smsCode("13700000000", "2");
        // Picks a code that surely differs from the issued one: 111111 if the real code is 000000,
        // else 000000.
        type(form, "张三", "13700000000", code.equals("000000") ? "111111" : "000000");
        click(form, R.id.submit_tv);
        assertEquals("验证码输入错误", toast());
        type(form, "张三", "13700000000", code);
        click(form, R.id.submit_tv);
        // With the right code the form posts and closes itself, so finishing marks the request as
        // done.
        waitFor("the lead sent", form::isFinishing);
        // state "1" comes from the resources card, the last one opened; the body is matched as
        // JSON text.
        assertTrue(Backend.requests().stream().anyMatch(r -> r.path.equals("/addAds")
                && r.body.matches(".*\"state\":\"1\".*") && r.body.contains("\"name\":\"张三\"") && r.body.contains("\"phone\":\"13700000000\"")));
        // The success message is a custom toast view, so its text is read from the first child of
        // its first child.
        ViewGroup sheet = (ViewGroup) ShadowToast.getLatestToast().getView();
        assertEquals("提交成功", ((TextView) ((ViewGroup) sheet.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void theServiceIconAsksThenDialsAfterThePermission() {
        // Built directly with the extras a card passes, without going through InvitingActivity.
        Intent intent = new Intent().putExtra("title", "我有广告资源").putExtra("state", "1");
        DeliveryAdvertisementActivity form = Robolectric.buildActivity(DeliveryAdvertisementActivity.class, intent).setup().get();
        click(form, R.id.consultation_iv);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定拨打客服电话么？", shadowOf(ask).getMessage().toString());
        // Confirming the dialog first asks for CALL_PHONE, and the only intent recorded has no
        // component, so nothing is dialled yet.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(form).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shadowOf(form).getNextStartedActivity().getComponent());
        String[] asked = {Manifest.permission.CALL_PHONE};
        // The permission result is delivered by hand with request code 1; a denial gives a toast
        // and no call.
        form.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请允许拨号权限后再试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
        // 请求被打断：两个数组都为空，不拨号
        form.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertNull(shadowOf(form).getNextStartedActivity());
        // The permission is granted in the application shadow as well as in the result array, so a
        // check of the real permission state agrees with the callback.
        shadowOf(form.getApplication()).grantPermissions(asked);
        form.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // After the grant, the number is called directly with ACTION_CALL.
        assertEquals("tel:4001234567", call.getDataString());
    }

    @Test
    public void myTabOpensTheAdvertisingFormWithItsState() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.content_vp)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        click(main, R.id.advertising_ll);
        // This entry passes state "0", where the resources card passed "1".
        assertEquals("0", form(main, "投放广告", R.mipmap.delivery).getIntent().getStringExtra("state"));
    }
}
