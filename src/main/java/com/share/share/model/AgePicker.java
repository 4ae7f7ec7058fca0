/*
 * Wraps one age string that a picker view shows as its row text.
 */
package com.share.share.model;

import com.lordara.lancelibrary.view.iospickerview.model.IPickerViewData;

/**
 * 具有一个age属性的简单bean类
 */
public class AgePicker implements IPickerViewData {
    public String age;

    @Override
    public String getPickerViewText() {
        return age;
    }
}
