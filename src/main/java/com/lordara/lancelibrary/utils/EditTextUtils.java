/*
 * Replaces the EditText's text, gives it focus and puts the cursor after the last character.
 */
package com.lordara.lancelibrary.utils;

import android.widget.EditText;

/**
 * 输入框工具
 */
public class EditTextUtils {

    /*设置文字并获取焦点，光标移到末尾*/
    public static void setEditTextFocus(EditText editText, String text) {
        editText.setText(text);
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
    }
}
