/*
 * Robolectric tests of the library's helpers for SharedPreferences, file reading, paging and list
 * height, each feeding edge inputs and checking the exact value returned. Files come from a JUnit
 * TemporaryFolder, and the list test builds a real ListView on the application context.
 */
package com.lordara.lancelibrary.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/* 本地存储、读文件、分页与列表高度计算的规则和边界 */
@RunWith(RobolectricTestRunner.class)
public class StoreFileListTest {
    /**
     * Gives each test a fresh directory, deleted afterwards, so the missing-file and directory
     * cases can use paths under its root.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void clearDataRemovesWhatWasStored() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferenceUtils.putStringData(context, "token", "abc");
        SharedPreferenceUtils.putBooleanData(context, "login", true);
        // clearData takes no context, and afterwards a string key and a boolean key read back as
        // their defaults, "" and false.
        SharedPreferenceUtils.clearData();
        assertEquals("", SharedPreferenceUtils.getStringData(context, "token"));
        assertFalse(SharedPreferenceUtils.getBooleanData(context, "login"));
    }

    @Test
    public void readsFileOrNull() throws Exception {
        File file = folder.newFile("a.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("车牌 ABC".getBytes("UTF-8"));
        out.close();
        assertEquals("车牌 ABC", ReadFileUtils.readFile(file.getPath(), "UTF-8"));
        // An existing empty file gives "", while a missing path, a directory path and an unknown
        // charset name all give null.
        assertEquals("", ReadFileUtils.readFile(folder.newFile("empty.txt").getPath(), "UTF-8"));
        assertNull(ReadFileUtils.readFile(new File(folder.getRoot(), "missing").getPath(), "UTF-8"));
        assertNull(ReadFileUtils.readFile(folder.getRoot().getPath(), "UTF-8"));
        assertNull(ReadFileUtils.readFile(file.getPath(), "no-such-charset"));
    }

    @Test
    public void pageOfZeroBasedItem() {
        // The item index is zero-based, and the expected pages fit index / pageSize + 1: with 10
        // per page, index 9 is page 1 and index 10 is page 2.
        assertEquals(1, ListManagerUtils.getCurrentPage(0, 10));
        assertEquals(1, ListManagerUtils.getCurrentPage(9, 10));
        assertEquals(2, ListManagerUtils.getCurrentPage(10, 10));
        assertEquals(2, ListManagerUtils.getCurrentPage(19, 10));
        assertEquals(3, ListManagerUtils.getCurrentPage(20, 10));
        // A page size of 0 yields page 1 rather than a division error, and size 1 puts index 3 on
        // page 4.
        assertEquals(1, ListManagerUtils.getCurrentPage(5, 0));
        assertEquals(4, ListManagerUtils.getCurrentPage(3, 1));
    }

    @Test
    public void emptyListIsNoHeight() {
        Context context = RuntimeEnvironment.getApplication();
        ListView list = new ListView(context);
        // A fixed height of 100 and a divider of 1 are set first, so the expected 0 can only come
        // from the helper measuring an adapter with no items.
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        list.setDividerHeight(1);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1));
        ScrollViewUtils.scrollViewListView(list);
        assertEquals(0, list.getLayoutParams().height);
    }
}
