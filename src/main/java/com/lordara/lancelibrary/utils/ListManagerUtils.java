/*
 * Converts a zero-based item position into the one-based page that holds it, logging the input and
 * the result.
 */
package com.lordara.lancelibrary.utils;

/**
 * Desc:处理列表条目和页数的数据类
 */

public class ListManagerUtils {
    public static int getCurrentPage(int currentItemNumber,int pageSize){
        LogUtils.d("wang","----当前位置："+currentItemNumber+"----每页多少条："+pageSize+"----");
        int currentPage=1;    //默认当前页为第一页
        // A zero page size skips the math and returns page 1; otherwise position 24 with size 10
        // gives 1+25/10=3, and position 19 gives 20/10=2.
        if ( pageSize != 0 ) {
            //计算当前页
            if ( ( ( currentItemNumber + 1 ) % pageSize ) != 0 ) {
                //当前页不为最后一页时
                currentPage = currentPage+((currentItemNumber + 1) / pageSize);
            } else {
                //最后一页的情况
                currentPage =  (currentItemNumber + 1) / pageSize;

                if ( currentPage == 0 ) currentPage = 1;    //不足一页的情况，默认当前页为第一页
            }
        }
        LogUtils.d("wang","currentPage："+currentPage);
        return currentPage;
    }
}
