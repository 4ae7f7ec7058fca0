/*
 * Drives a custom on-screen keyboard that edits a licence plate in one EditText, working at the
 * box's cursor rather than at a fixed slot index. Each key press reaches onKey through the
 * listener the constructor attaches. onKey re-reads the text and cursor, then inserts, deletes or
 * toggles the layout. isChange records whether the province layout or the numbers-and-letters
 * layout is showing, and the cursor decides when to switch: reaching position 1 selects numbers
 * and returning to 0 selects provinces.
 */
package com.lordara.lancelibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.lordara.lancelibrary.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 单输入框车牌号键盘
 */

public class CarNumSingleKeyboardUtils {
    private EditText mEdit;
    private Context mContext;
    private Activity mActivity;
    private KeyboardView mKeyboardView;
    private Keyboard number_keyboar;
    private Keyboard province_keyboard;
    /**
     * True while the province layout is set; the no-argument changeKeyboard toggles from it.
     */
    private boolean isChange = true;//是否切换到数字键盘
    /**
     * editable, start and keyText are scratch values refreshed on each key press in onKey.
     */
    private Editable editable;//输入框内容
    private int start;//光标位置
    private String keyText;//输入车牌号字符
    public KeyBoardGoneListener keyBoardGoneListener;
    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // Reads the text and cursor fresh on every key, so each edit happens wherever the
            // cursor is at that moment.
            editable = mEdit.getText();
            start = mEdit.getSelectionStart();
            switch (primaryCode) {
                case -1://切换字母数字键盘
                    changeKeyboard();
                    break;
                case -2://删除
                    // Removes the character before the cursor, and nothing at position 0. For
                    // example, with A1 and the cursor at 1, A is deleted and the cursor ends at 0.
                    if (editable != null && editable.length() > 0) {
                        if (start > 0) {
                            editable.delete(start - 1, start);
                        }
                    }
                    // The cursor is read again after the delete. At 0 the province layout returns,
                    // including when delete is pressed at the start of non-empty text.
                    start = mEdit.getSelectionStart();//获取光标位置
                    if (start == 0) {
                        changeKeyboard(false);//切回省份简称
                    }
                    break;
                case -3://武警车牌前缀
                    // Inserts the prefix ahead of any existing text, so 123 becomes WJ123; the
                    // layout is not changed.
                    editable.insert(0, "W");
                    editable.insert(1, "J");
                    break;
                case -4://关闭键盘
                    // The listener is told even when the keyboard was already hidden.
                    if (isShow()) {
                        hideKeyboard();
                    }
                    if (keyBoardGoneListener != null) {
                        keyBoardGoneListener.keyBoardGone();
                    }
                    break;
                default:
                    keyText = Character.toString((char) primaryCode);
                    // No length limit is applied here, so any number of characters can be
                    // inserted.
                    editable.insert(start, keyText);//光标所在位置插入文字
                    start = mEdit.getSelectionStart();
                    // Only a key typed at the very start leaves the cursor at 1. On empty text a
                    // province key moves the cursor to 1 and switches to numbers, while later keys
                    // move past 1 and keep the layout.
                    if (start == 1) { //输入省份简称后切换数字键盘
                        changeKeyboard(true);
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
     * Starts on the province layout to match the initial true of isChange, and attaches the
     * listener.
     */
    public CarNumSingleKeyboardUtils(Activity mActivity, EditText mEdit, KeyboardView mKeyboardView) {
        this.mActivity = mActivity;
        mContext = mActivity;
        this.mKeyboardView = mKeyboardView;
        this.mEdit = mEdit;
        province_keyboard = new Keyboard(mContext, R.xml.province_abbreviation);
        number_keyboar = new Keyboard(mContext, R.xml.number_or_letters);
        this.mKeyboardView.setKeyboard(province_keyboard);
        this.mKeyboardView.setEnabled(true);
        this.mKeyboardView.setPreviewEnabled(true);
        this.mKeyboardView.setOnKeyboardActionListener(listener);
    }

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
        // True selects numbers and false selects provinces; the parameter shadows the field, hence
        // this.isChange.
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
        // INVISIBLE keeps the view's space in the layout; showKeyboard makes it visible from
        // either INVISIBLE or GONE.
        int visibility = mKeyboardView.getVisibility();
        if (visibility == View.VISIBLE) {
            mKeyboardView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 禁用输入框的系统软键盘
     */
    public void hideSoftInputMethod() {
        hideSoftInputMethod(mEdit);
    }

    /**
     * 禁止输入框获取焦点时弹出系统软键盘
     */
    public void hideSoftInputMethod(EditText editText) {
        // Blocks the system keyboard on focus by calling the version-specific setter through
        // reflection with false. It falls back to TYPE_NULL below Ice Cream Sandwich or when the
        // method is missing, and other failures are only printed.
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
        // Trimmed, so leading and trailing spaces are dropped.
        return mEdit.getText().toString().trim();
    }

    /**
     * 清空车牌号
     */
    public void clearCarNum() {
        changeKeyboard(false);//切回省份简称
        mEdit.setText("");//清空车牌号
    }

    /**
     * 写入车牌号
     */
    public void setCarNumber(String carNum) {
        // Clearing first starts from empty text on the province layout. The value is then handed
        // to EditTextUtils.setEditTextFocus, and the number layout is selected afterwards whatever
        // carNum holds, even when it is empty.
        clearCarNum();
        EditTextUtils.setEditTextFocus(mEdit, carNum);
        changeKeyboard(true);//切字母键盘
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
