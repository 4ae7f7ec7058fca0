/*
 * Drives a custom on-screen keyboard that fills a licence plate one character per box across seven
 * EditText boxes. The constructor attaches a listener to the KeyboardView. Each key press goes
 * through onKey, which writes into the box at currentEditText and moves that index. isChange
 * records which of the two layouts is showing: province, or numbers and letters. Typing into box 0
 * switches to the number layout, and deleting back to box 0 switches back. getCarNum, clearCarNum
 * and setCarNumber read and rewrite the same boxes and index, and hideSoftInputMethod stops the
 * system keyboard from showing when a box gets focus.
 */
package com.lordara.lancelibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.lordara.lancelibrary.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 车牌号键盘
 */

public class CarNumKeyboardUtils {
    /**
     * Plate boxes in order; methods index 0 to 6 without checks, so the array needs at least seven
     * entries.
     */
    private EditText[] mEdits;
    private Context mContext;
    private Activity mActivity;
    private KeyboardView mKeyboardView;
    private Keyboard number_keyboar;
    private Keyboard province_keyboard;
    /**
     * True while the province layout is set; changeKeyboard() reads it to pick the next layout,
     * and both overloads keep it in step with the KeyboardView.
     */
    private boolean isChange = true;//是否切换到数字键盘
    public KeyBoardGoneListener keyBoardGoneListener;
    /**
     * Index of the next box to fill, kept between 0 and 7; 7 means all seven boxes are full and
     * further character keys write nothing.
     */
    private int currentEditText = 0;//输入车牌号当前填充位置
    /**
     * Routes the key codes defined in the layouts' XML: -1 toggles the layout, -2 deletes, -3
     * writes the W J prefix, -4 closes, and any other code is typed as a character.
     */
    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            LogUtils.d("wang", "键盘按钮：" + primaryCode + ":" + currentEditText);
            switch (primaryCode) {
                case -1://切换字母数字键盘
                    changeKeyboard();
                    break;
                // Delete steps back one box and clears it. For example, at 3 boxes 0 to 2 hold
                // text, so it moves to 2 and empties box 2. Once it reaches box 0 (from 0 it would
                // reach -1, so it is held at 0), box 0 is cleared and the province layout returns.
                case -2://删除
                    currentEditText--;
                    if (currentEditText <= 0) {
                        changeKeyboard(false);//切换回省份简称
                        currentEditText = 0;
                    }
                    if (currentEditText >= 0)
                        mEdits[currentEditText].setText("");
                    break;
                // Fills boxes 0 and 1 and jumps to box 2 without clearing boxes 2 to 6 or changing
                // the layout.
                case -3://武警车牌前缀
                    mEdits[0].setText("W");
                    mEdits[1].setText("J");
                    currentEditText = 2;
                    break;
                // The listener is told even when the keyboard was already hidden.
                case -4://关闭键盘
                    if (isShow()) {
                        hideKeyboard();
                    }
                    if (keyBoardGoneListener != null) {
                        keyBoardGoneListener.keyBoardGone();
                    }
                    break;
                default:
                    // The first character goes into box 0, then the number layout is selected for
                    // the boxes that follow.
                    if (currentEditText == 0) {
                        mEdits[0].setText(Character.toString((char) primaryCode));
                        currentEditText = 1;
                        changeKeyboard(true);//切换数字键盘
                    } else {
                        // Writes only while a box is free. At index 6 it writes box 6 and the
                        // index becomes 7. At 7 nothing is written, and the index goes to 8 and is
                        // clamped back to 7.
                        if (7 != currentEditText && currentEditText >= 0)
                            mEdits[currentEditText].setText(Character.toString((char) primaryCode));
                        currentEditText++;//编辑框位置＋1
                        if (currentEditText > 6) {
                            currentEditText = 7;
                        }
                    }
                    break;
            }
        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeUp() {

        }
    };


    /**
     * Starts on the province layout, matching the initial true of isChange, and attaches the
     * listener so key presses reach onKey.
     */
    public CarNumKeyboardUtils(Activity mActivity, EditText[] mEdits, KeyboardView mKeyboardView) {
        this.mActivity = mActivity;
        mContext = mActivity;
        this.mKeyboardView = mKeyboardView;
        this.mEdits = mEdits;
        province_keyboard = new Keyboard(mContext, R.xml.province_abbreviation);
        number_keyboar = new Keyboard(mContext, R.xml.number_or_letters);
        this.mKeyboardView.setKeyboard(province_keyboard);
        this.mKeyboardView.setEnabled(true);
        this.mKeyboardView.setPreviewEnabled(true);
        this.mKeyboardView.setOnKeyboardActionListener(listener);
    }

    /**
     * Toggles between the two layouts, using isChange as the current state.
     */
    public void changeKeyboard() {
        if (isChange) {
            isChange = false;
            mKeyboardView.setKeyboard(number_keyboar);
        } else {
            isChange = true;
            mKeyboardView.setKeyboard(province_keyboard);
        }
    }

    //切换键盘
    public void changeKeyboard(boolean isChange) {
        // True selects the number layout and false the province layout; the parameter shadows the
        // field, so the field is set through this.
        if (isChange) {
            this.isChange = false;
            mKeyboardView.setKeyboard(number_keyboar);
        } else {
            this.isChange = true;
            mKeyboardView.setKeyboard(province_keyboard);
        }
    }

    //判断键盘当前是否显示
    public boolean isShow() {
        return mKeyboardView.getVisibility() == View.VISIBLE;
    }

    //显示键盘
    public void showKeyboard() {
        int visibility = mKeyboardView.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            mKeyboardView.setVisibility(View.VISIBLE);
        }
    }

    //隐藏键盘
    public void hideKeyboard() {
        // Uses INVISIBLE, so the view keeps its space in the layout; showKeyboard makes it visible
        // from either INVISIBLE or GONE.
        int visibility = mKeyboardView.getVisibility();
        if (visibility == View.VISIBLE) {
            mKeyboardView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 禁用所有输入框的系统软键盘并隐藏光标
     */
    public void hideSoftInputMethod() {
        // Runs over exactly seven boxes, blocking the system keyboard on each and hiding each
        // cursor.
        for (int i = 0; i < 7; i++) {
            hideSoftInputMethod(mEdits[i]);
            mEdits[i].setCursorVisible(false);
        }
    }

    /**
     * 禁止输入框获取焦点时弹出系统软键盘
     */
    public void hideSoftInputMethod(EditText editText) {
        // Blocks the system keyboard when the box gains focus by calling the version-specific
        // setter through reflection with false. Below Ice Cream Sandwich, or when the method is
        // not found, it falls back to TYPE_NULL input. Other reflection failures are only printed
        // and leave the box unchanged.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        String methodName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            methodName = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            methodName = "setSoftInputShownOnFocus";
        }
        if (methodName == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method setSoftInputShownOnFocus;
            try {
                setSoftInputShownOnFocus = cls.getMethod(methodName, boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(editText, false);
            } catch (NoSuchMethodException e) {
                editText.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取车牌号
     */
    public String getCarNum() {
        String carNum = "";
        // Joins the trimmed text of all seven boxes; empty boxes add nothing, so boxes holding W,
        // J, 1, 2, 3 with two left empty give WJ123.
        for (int i = 0; i < 7; i++) {
            carNum = carNum + mEdits[i].getText().toString().trim();
        }
        return carNum;
    }

    /**
     * 清空车牌号
     */
    public void clearCarNum() {
        changeKeyboard(false);//切回省份简称
        // After the boxes are emptied and the index is reset to 0, the next key writes box 0 and
        // switches to the number layout again.
        for (int count = 0; count < 7; count++) {
            mEdits[count].setText("");
        }
        currentEditText = 0;//当前位置重置
    }

    /**
     * 清空车牌号并重置当前位置
     */
    public void clearCarFirstNum() {
        changeKeyboard(false);//切回省份简称
        // Same reset as clearCarNum; setCarNumber relies on it so that a rejected value leaves
        // every box empty and the index at 0.
        for (int count = 0; count < 7; count++) {
            mEdits[count].setText("");
        }
        currentEditText = 0;//当前位置重置
    }

    /**
     * 写入车牌号
     */
    public void setCarNumber(String carNum) {
        // Clearing first means that empty, wrong-length or rejected input leaves all boxes empty
        // and the province layout set.
        clearCarFirstNum();
        if (!TextUtils.isEmpty(carNum)) {
            if (carNum.startsWith("WJ")) {
                // Only a seven-character string that passes StringUtils.isCarNumber is copied, one
                // character per box. The index becomes 7, so character keys write nothing until
                // delete moves it back.
                if (7 == carNum.length() && StringUtils.isCarNumber(carNum)) {
                    mEdits[0].setText("" + carNum.charAt(0));
                    mEdits[1].setText("" + carNum.charAt(1));
                    mEdits[2].setText("" + carNum.charAt(2));
                    mEdits[3].setText("" + carNum.charAt(3));
                    mEdits[4].setText("" + carNum.charAt(4));
                    mEdits[5].setText("" + carNum.charAt(5));
                    mEdits[6].setText("" + carNum.charAt(6));
                    currentEditText = 7;
                }
            } else {
                // Same length check, validity check and copy as the WJ branch.
                if (7 == carNum.length() && StringUtils.isCarNumber(carNum)) {
                    mEdits[0].setText("" + carNum.charAt(0));
                    mEdits[1].setText("" + carNum.charAt(1));
                    mEdits[2].setText("" + carNum.charAt(2));
                    mEdits[3].setText("" + carNum.charAt(3));
                    mEdits[4].setText("" + carNum.charAt(4));
                    mEdits[5].setText("" + carNum.charAt(5));
                    mEdits[6].setText("" + carNum.charAt(6));
                    currentEditText = 7;
                }
            }
        }
    }

    /**
     * Registers the callback run by the close key; the public field can also be set directly.
     */
    public void setKeyBoardDone(KeyBoardGoneListener keyBoardGoneListener) {
        this.keyBoardGoneListener = keyBoardGoneListener;
    }

    /**
     * Callback fired by the close key, after the keyboard is hidden or when it was already hidden.
     */
    public interface KeyBoardGoneListener {
        void keyBoardGone();
    }
}
