/*
 * Measures ListView rows by hand to get heights that the list would not report for items it has
 * not laid out. scrollViewListView adds up every row plus the dividers and sets that as the list's
 * layout height, so it can show all rows without scrolling itself. getListViewPositionHeight adds
 * up rows 0 to pos plus the dividers between them and returns the offset in pixels.
 */
package com.lordara.lancelibrary.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ScrollViewUtils {
    //计算ListView完整显示所需的高度并设置
    public static void scrollViewListView(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there are no rows to measure, and the current height is left as it
        // is.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Passing a null convertView makes the adapter build a new view for each row.
            View listItem = listAdapter.getView(i, null, listView);
            // A MeasureSpec of 0 is UNSPECIFIED, so each row reports its natural height with no
            // parent limit.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between items. For example, 3 items of 100px with a 2px divider give
        // 300 + 2*2 = 304, and no items give 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));

        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
    //计算ListView顶部到第pos项（含）的高度
    public static int getListViewPositionHeight(ListView listView, int pos) {//pos是position
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter the height is 0.
        if (listAdapter == null) {
            return 0;
        }

        int totalHeight = 0;
        // pos is inclusive and must be a valid adapter position, since getView is called for it.
        for (int i = 0; i <= pos; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        // pos dividers lie between rows 0 to pos. For example, pos 2 with 100px rows and 2px
        // dividers gives 300 + 4 = 304.
        totalHeight += listView.getDividerHeight() * pos;
        return totalHeight;
    }
}
