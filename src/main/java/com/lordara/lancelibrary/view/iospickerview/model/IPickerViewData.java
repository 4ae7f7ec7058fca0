/*
 * Lets a picker item supply its own label, which fill shows in place of String.valueOf.
 */
package com.lordara.lancelibrary.view.iospickerview.model;

/**
 * 选择器每一项的数据，返回该项显示的文字
 */
public interface IPickerViewData {

    String getPickerViewText();
}
