/*
 * Types ever longer queries into the search box and waits for the result count to narrow from 3 to
 * 2 to 1. A query with no match then swaps the list for the no-result text, and a matching one
 * swaps them back. Tapping the remaining row must start ArticleIntroduceH5Activity with the
 * article's id, title and a png picture as extras. The clear icon empties the box and hides
 * itself, and cancel finishes the screen.
 */
package com.share.share.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.share.share.AppTest;
import com.share.share.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchActivityTest extends AppTest {

    @Test
    public void eachWordTypedListsItsMatchesAndATapOpensTheArticle() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText et = search.findViewById(R.id.search_et);
        RecyclerView list = search.findViewById(R.id.search_activity_result_rcv);
        View noResult = search.findViewById(R.id.no_result_tv);
        // Each setText alone starts the search, with no submit tap, so each wait follows only the
        // text change.
        et.setText("十");
        waitFor("three matches", () -> list.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, search.findViewById(R.id.clear_iv).getVisibility());
        et.setText("十个");
        waitFor("two matches", () -> list.getAdapter().getItemCount() == 2);
        et.setText("十个好去");
        waitFor("one match", () -> list.getAdapter().getItemCount() == 1);
        et.setText("没有这篇");
        waitFor("no-result state", () -> noResult.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        // 好去处 is part of the single title matched before, so the list comes back with that article
        // as row 0.
        et.setText("好去处");
        waitFor("the list again", () -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, noResult.getVisibility());

        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("春季出游指南：十个好去处", ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
        row.performClick();
        Intent article = shadowOf(search).getNextStartedActivity();
        assertEquals(ArticleIntroduceH5Activity.class.getName(), article.getComponent().getClassName());
        assertEquals("101", article.getStringExtra("id"));
        assertEquals("春季出游指南：十个好去处", article.getStringExtra("title"));
        assertTrue(article.getStringExtra("pic").endsWith(".png"));

        click(search, R.id.clear_iv);
        assertEquals("", et.getText().toString());
        assertEquals(View.INVISIBLE, search.findViewById(R.id.clear_iv).getVisibility());
        click(search, R.id.cancle_tv);
        assertTrue(search.isFinishing());
    }
}
