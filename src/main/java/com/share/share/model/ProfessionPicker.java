/*
 * Wraps one profession string that a picker view shows as its row text; the value is null until
 * the field is assigned.
 */
package com.share.share.model;

import com.lordara.lancelibrary.view.iospickerview.model.IPickerViewData;

/**
 * 具有一个profession属性的简单bean类
 */
public class ProfessionPicker implements IPickerViewData
{
    public String profession;

    @Override
    public String getPickerViewText()
    {
        return profession;
    }
}
