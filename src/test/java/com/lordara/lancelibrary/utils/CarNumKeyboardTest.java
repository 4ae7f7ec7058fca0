/*
 * Robolectric tests of the licence-plate keyboards driven through a KeyboardView subclass that
 * presses keys by label. With seven boxes, the test expects the province keyboard first, then
 * letters and digits. It checks that extra keys past the seventh box are ignored, that deletes
 * walk back through the boxes to the province keyboard, that setCarNumber accepts only full
 * plates, and that the done key hides the view. With a single box, keys insert and delete at the
 * cursor with no length limit.
 */
package com.lordara.lancelibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/* 车牌键盘：先输省份，再输字母数字，删除；按键来自键盘XML */
@RunWith(RobolectricTestRunner.class)
public class CarNumKeyboardTest {

    /* 取出工具类设置的按键监听 */
    static class Kv extends KeyboardView {
        Kv(Context context) {
            super(context, null);
        }

        /* 在当前显示的键盘上按下标签为label的键 */
        void press(String label) {
            for (Keyboard.Key key : getKeyboard().getKeys()) {
                if (label.equals(String.valueOf(key.label))) {
                    // getOnKeyboardActionListener is protected in KeyboardView, which is why this
                    // subclass exists. The first code of the key is passed as the primary code.
                    getOnKeyboardActionListener().onKey(key.codes[0], key.codes);
                    return;
                }
            }
            // Fails the test when the label is missing from the keyboard currently shown, which
            // also checks which keyboard is showing.
            fail("当前键盘没有键 " + label);
        }
    }

    private Activity activity;
    private Kv kv;
    private boolean gone;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        kv = new Kv(activity);
    }

    @Test
    public void sevenBoxesTakeProvinceThenLettersAndDigits() {
        EditText[] boxes = new EditText[7];
        for (int i = 0; i < 7; i++) {
            boxes[i] = new EditText(activity);
        }
        // The utility is expected to install its own keyboard and action listener on kv.
        CarNumKeyboardUtils utils = new CarNumKeyboardUtils(activity, boxes, kv);
        utils.setKeyBoardDone(new CarNumKeyboardUtils.KeyBoardGoneListener() {
            @Override
            public void keyBoardGone() {
                gone = true;
            }
        });
        /* 输了省份就删，回到省份键盘 */
        kv.press("京");
        kv.press("删除");
        // Seven boxes take 粤B12345, so the trailing 6 is dropped.
        for (String key : new String[]{"粤", "B", "1", "2", "3", "4", "5", "6"}) {
            kv.press(key);
        }
        assertEquals("粤B12345", utils.getCarNum());
        kv.press("删除");
        // Two deletes remove 5 and 4, leaving 粤B123 before C fills the sixth box.
        kv.press("删除");
        kv.press("C");
        assertEquals("粤B123C", utils.getCarNum());
        // Six deletes clear all six filled boxes, from C back to the province.
        for (int i = 0; i < 6; i++) {
            kv.press("删除");
        }
        assertEquals("", utils.getCarNum());
        /* 再删一次回到省份键盘 */
        kv.press("删除");
        // WJ is a single key on the province keyboard that fills the first box with two
        // characters.
        kv.press("WJ");
        assertEquals("WJ", utils.getCarNum());

        utils.setCarNumber("京A12345");
        assertEquals("京A12345", utils.getCarNum());
        // A six-character plate is rejected, and getCarNum reads as empty.
        utils.setCarNumber("京A1234");
        assertEquals("", utils.getCarNum());

        kv.press("完成");
        assertTrue(gone);
        // INVISIBLE rather than GONE, so the view keeps its layout space.
        assertEquals(View.INVISIBLE, kv.getVisibility());
    }

    @Test
    public void singleBoxInsertsAtCursorAndDeletes() {
        EditText edit = new EditText(activity);
        CarNumSingleKeyboardUtils utils = new CarNumSingleKeyboardUtils(activity, edit, kv);
        for (String key : new String[]{"沪", "A", "8", "8"}) {
            kv.press(key);
        }
        assertEquals("沪A88", utils.getCarNum());
        kv.press("删除");
        assertEquals("沪A8", utils.getCarNum());
        // With the cursor after the first character, delete removes the character before it,
        // leaving A8 and the cursor at 0.
        edit.setSelection(1);
        kv.press("删除");
        assertEquals("A8", edit.getText().toString());
        // At position 0 the province keyboard is back, and 京 is inserted in front.
        kv.press("京");
        assertEquals("京A8", utils.getCarNum());
        kv.press("删除");
        kv.press("WJ");
        assertEquals("WJA8", utils.getCarNum());

        utils.setCarNumber("苏E00001");
        assertEquals("苏E00001", utils.getCarNum());
        // setCarNumber leaves the cursor after the last of its seven characters.
        assertEquals(7, edit.getSelectionStart());
        kv.press("9");
        // The single box has no seven-character cap, so 9 is appended as an eighth character.
        assertEquals("苏E000019", utils.getCarNum());
    }
}
