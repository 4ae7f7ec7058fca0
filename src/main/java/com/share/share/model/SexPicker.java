/*
 * Wraps one sex string that a picker view shows as its row text; the value is null until set.
 */
package com.share.share.model;

import com.lordara.lancelibrary.view.iospickerview.model.IPickerViewData;

/**
 * 具有一个sex属性的简单bean类
 */
public class SexPicker implements IPickerViewData {
    public String sex;

    @Override
    public String getPickerViewText() {
        return sex;
    }
}
