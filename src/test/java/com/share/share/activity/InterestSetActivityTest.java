/*
 * A Robolectric test opens InterestSetActivity with an interests string shaped like
 * MyInfoActivity's row text and checks that the matching tags start selected. It then checks the
 * rule of three or more tags and the comma-joined label handed back as the result.
 */
package com.share.share.activity;

import android.app.Activity;
import android.content.Intent;

import com.share.share.AppTest;
import com.share.share.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InterestSetActivityTest extends AppTest {

    @Test
    public void chosenInterestsAreShownChangedAndHandedBack() {
        // as MyInfoActivity passes them: the text of its interests row
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterestSetActivity.class)
                .putExtra("interests", (CharSequence) "美食,旅游,运动,");
        InterestSetActivity set = Robolectric.buildActivity(InterestSetActivity.class, intent).setup().get();
        assertEquals("兴趣设置", text(set, R.id.title_tv));
        for (int id : new int[]{R.id.delicious_tv, R.id.travel_tv, R.id.sport_tv}) {
            assertTrue(set.findViewById(id).isSelected());
        }
        assertFalse(set.findViewById(R.id.car_tv).isSelected());

        // Clearing two of the three tags leaves one, below the minimum, so finish shows a toast
        // and the screen stays open.
        click(set, R.id.delicious_tv);
        click(set, R.id.sport_tv);
        assertFalse(set.findViewById(R.id.sport_tv).isSelected());
        click(set, R.id.finish_tv);
        assertEquals("请选择3个或以上", toast());
        assertFalse(set.isFinishing());

        click(set, R.id.car_tv);
        click(set, R.id.pet_tv);
        click(set, R.id.finish_tv);
        assertTrue(set.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        // The label holds the remaining tag, then the two new ones, each followed by a comma.
        assertEquals("旅游,汽车,宠物,", shadowOf(set).getResultIntent().getStringExtra("label"));
    }
}
