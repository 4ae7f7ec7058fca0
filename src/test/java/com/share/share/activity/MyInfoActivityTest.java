/*
 * Robolectric tests edit a member's profile on MyInfoActivity, reached from the My tab of
 * MainActivity. They check what the save sends to /updateMemberInfo and what Backend then stores.
 * Static helpers, also used by other tests, turn the wheel pickers (pick) and read started intents
 * past permission requests (started). Others answer the camera and crop screens by writing a JPEG
 * where the app asked and returning RESULT_OK (picture, crop, avatarFrom). The first test also
 * tries a save with an empty token that the backend refuses. The second checks that a screen that
 * opened offline does not overwrite the stored profile.
 */
package com.share.share.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

public class MyInfoActivityTest extends AppTest {

    /** Turns the wheels of the picker dialog showing now to these rows and taps its submit text. */
    static void pick(int... rows) {
        // Works on the newest dialog only, so the picker must be opened just before; child 1 of
        // the root holds the wheels in order, and child 2 of child 0 is the submit text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < rows.length; i++) {
            NumberPicker wheel = (NumberPicker) ((ViewGroup) root.getChildAt(1)).getChildAt(i);
            // setValueInternal with notify true is called by reflection so the value-change
            // listener fires as on a real scroll; the public setValue does not notify listeners.
            ReflectionHelpers.callInstanceMethod(wheel, "setValueInternal", from(int.class, rows[i]), from(boolean.class, true));
        }
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        // Idling runs the work the submit posted, so the chosen text is on screen when pick
        // returns.
        ShadowLooper.idleMainLooper();
    }

    /** Next activity the screen started, permission requests skipped. */
    static Intent started(Activity a) {
        Intent i;
        do {
            i = shadowOf(a).getNextStartedActivity();
        } while (i != null && i.getComponent() == null && i.getAction().contains("REQUEST_PERMISSIONS"));
        return i;
    }

    /** Writes a picture where the system camera/crop would, as the system does. */
    static long picture(File file, int size) throws Exception {
        // Parent folders are made because the app names only the file path.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a blank square of size pixels as a JPEG at quality 90; the returned length
            // lets a test match the size of the uploaded file.
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.length();
    }

    /** Taps the avatar row, then "拍照" or "相册"; returns the camera or album intent. */
    static Intent avatarFrom(MyInfoActivity info, int choice) {
        click(info, R.id.head_ll);
        click(info, choice);
        // For the camera choice this may be null, since the capture intent is started only after
        // the permission result.
        return started(info);
    }

    /** Answers the crop screen the app started with a cropped picture of this size; returns its length. */
    static long crop(MyInfoActivity info, Uri input, int size) throws Exception {
        Intent crop = started(info);
        // The crop must take the picture just produced as input and name an output file, which is
        // where the cropped JPEG is written.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(input, crop.getData());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        long length = picture(new File(out.getPath()), size);
        // The result carries no data; the app reads the cropped picture from the output path it
        // chose.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        return length;
    }

    /* the My tab and the avatar's loader send their own requests meanwhile */
    private static List<Backend.Req> updates() {
        return Backend.requests().stream().filter(r -> r.path.equals("/updateMemberInfo")).collect(Collectors.toList());
    }

    @Test
    public void profileEditedWithAvatarIsUploadedAndShownOnTheMyTab() throws Exception {
        // The token is kept so it can be restored after the empty-token attempt and matched
        // against the saved request.
        String token = signIn(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.my_ll);
        // The My fragment is taken as item 2 of the pager adapter; its name view must refresh
        // after the save.
        View my = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.content_vp)).getAdapter()).getItem(2).getView();
        TextView name = my.findViewById(R.id.user_name_tv);
        waitFor("My tab", () -> name.getText().toString().equals("小纷"));
        my.findViewById(R.id.info_ll).performClick();
        MyInfoActivity info = follow(main, MyInfoActivity.class);
        // The profile loads asynchronously, and the phone field is what the wait watches.
        waitFor("profile", () -> text(info, R.id.phone_tv).equals("13800000001"));
        assertEquals("小纷", text(info, R.id.nick_name_et));
        assertEquals("男", text(info, R.id.sex_tv));
        assertEquals("26-30", text(info, R.id.age_tv));
        assertEquals("广东省-深圳市-南山区", text(info, R.id.address_tv));
        assertEquals("上班族", text(info, R.id.profession_tv));
        assertEquals("美食,旅游,运动,", text(info, R.id.interest_set_tv));

        ((EditText) info.findViewById(R.id.nick_name_et)).setText("阿纷");
        click(info, R.id.sex_ll);
        // Rows chosen below give 女, 36-40, 老师 and 浙江省-宁波市-鄞州区, as the asserts that follow check.
        pick(1);
        click(info, R.id.age_ll);
        pick(4);
        click(info, R.id.profession_ll);
        pick(1);
        Dialog professions = ShadowDialog.getLatestDialog();
        click(info, R.id.chose_address_ll);
        // The address picker appears asynchronously, so the wait is for a dialog other than the
        // profession one.
        waitFor("address picker", () -> ShadowDialog.getLatestDialog() != professions);
        pick(1, 1, 2);
        assertEquals("女", text(info, R.id.sex_tv));
        assertEquals("36-40", text(info, R.id.age_tv));
        assertEquals("老师", text(info, R.id.profession_tv));
        assertEquals("浙江省-宁波市-鄞州区", text(info, R.id.address_tv));

        click(info, R.id.interest_set_ll);
        Intent toSet = started(info);
        // The interest screen is built from the intent the info screen started, and its result is
        // passed back by hand.
        InterestSetActivity set = Robolectric.buildActivity(InterestSetActivity.class, toSet).setup().get();
        click(set, R.id.game_tv);
        click(set, R.id.finish_tv);
        shadowOf(info).receiveResult(toSet, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        // The new interest is appended after the existing ones.
        assertEquals("美食,旅游,运动,游戏,", text(info, R.id.interest_set_tv));

        // camera: asks for the camera, the system camera writes to the FileProvider file, then crop
        Intent camera = avatarFrom(info, R.id.take_photo_tv);
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // Choosing the camera asks for storage and camera together, with code 2040, before any
        // capture intent.
        assertEquals(2040, shadowOf(info).getLastRequestedPermission().requestCode);
        shadowOf(info.getApplication()).grantPermissions(asked);
        info.onRequestPermissionsResult(2040, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        camera = started(info);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo goes to a content URI of the app's FileProvider under share/photo/; the regex
        // strips the file name, so only the folder is compared.
        assertEquals("content://com.share.share.fileProvider/external/share/photo/", shot.toString().replaceAll("[^/]*$", ""));
        // The URI path without its /external root is mapped under external storage, and a
        // 300-pixel photo is written there for the camera.
        picture(new File(Environment.getExternalStorageDirectory(), shot.getPath().substring("/external".length())), 300);
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        // The camera photo is sent to crop with the same URI as input.
        crop(info, shot, 200);
        // album: the picked picture is cropped in turn and replaces the camera one
        Intent album = avatarFrom(info, R.id.select_photo_tv);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        // The album crop comes last, so its 120-pixel file length is the avatar expected in the
        // upload.
        long avatar = crop(info, picked, 120);

        // With an empty token the save still reaches /updateMemberInfo, which refuses it; the
        // toast shows the refusal and the screen stays open.
        SharedPreferenceUtils.putStringData(info, "token", "");
        click(info, R.id.finish_tv);
        waitFor("log-in answer", () -> updates().size() == 1);
        waitFor("log-in toast", () -> ShadowToast.getLatestToast() != null && toast().equals("请先登录!"));
        assertFalse(info.isFinishing());

        SharedPreferenceUtils.putStringData(info, "token", token);
        click(info, R.id.finish_tv);
        waitFor("saved", info::isFinishing);
        assertEquals("更改成功", toast());
        // Index 1 is the second save, the one sent with the token.
        Backend.Req sent = updates().get(1);
        assertEquals(token, sent.token);
        // The body must end with the file part's byte count, which matches the last cropped
        // picture.
        assertTrue(sent.body, sent.body.endsWith(" file=" + avatar + " bytes"));
        Map<String, Object> member = Backend.member("13800000001");
        assertEquals("阿纷", member.get("nickname"));
        assertEquals("女", member.get("sex"));
        // Age is stored in createBy and profession in loginsource.
        assertEquals("36-40", member.get("createBy"));
        assertEquals("浙江省-宁波市-鄞州区", member.get("address"));
        assertEquals("老师", member.get("loginsource"));
        assertEquals("美食,旅游,运动,游戏,", member.get("memberLabel"));
        assertNotEquals("", member.get("icon"));
        // After the save, the My tab shows the new name and fetches the avatar again from an
        // /icon/ path.
        waitFor("My tab refreshed", () -> name.getText().toString().equals("阿纷"));
        waitFor("new avatar fetched", () -> Backend.requests().stream().anyMatch(r -> r.path.startsWith("/icon/")));
    }

    @Test
    public void aProfileThatNeverLoadedIsNotSavedOverTheStoredOne() throws Exception {
        signIn(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The screen opens with no active network, so the profile never loads; the network comes
        // back before the tap, so the save could reach the backend.
        shadowOf(cm).setActiveNetworkInfo(null);
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        shadowOf(cm).setActiveNetworkInfo(online);
        click(info, R.id.finish_tv);
        settle();
        // No update is sent, and the stored nickname is unchanged.
        assertTrue(updates().isEmpty());
        assertEquals("小纷", Backend.member("13800000001").get("nickname"));
    }
}
