package com.lordara.lancelibrary.view.wheel;

/**
 * 滚轮适配器
 */

public interface AbWheelAdapter {
    /** 获取最大的长度 */
    int getMaximumLength();
    
    /** 获取项目数 */
    int getItemsCount();
    
    /** 获取项目内容 */
    String getItem(int index);
    
}
