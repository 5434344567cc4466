/*
 * Checks the third tab's list: only the first row shows the new badge, one row opens
 * Othersx5WebActivity with its title, redirect flag and URL, and another opens
 * NormalExpandActivity. Both failure paths, no server and an answer without the discover data,
 * must show the retry page, and retry must then load the three rows.
 */
package com.galtavex.beisudiandu.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galtavex.beisudiandu.AppTest;
import com.galtavex.beisudiandu.Main2Activity;
import com.galtavex.beisudiandu.R;
import com.google.gson.JsonElement;

import org.junit.Test;

public class MainTab03Test extends AppTest {

    @Test
    public void listsEntriesWithNewBadgesAndOpensThem() throws Exception {
        Main2Activity main = start(Main2Activity.class);
        RecyclerView list = tab(main, 2).getView().findViewById(R.id.list);
        until(() -> list.getChildCount() == 3);
        int[] badges = {View.VISIBLE, View.GONE, View.GONE};
        for (int row = 0; row < 3; row++) {
            assertEquals(badges[row], list.getChildAt(row).findViewById(R.id.iv_me_task11).getVisibility());
        }
        list.getChildAt(1).performClick();
        Intent web = next(main);
        assertEquals(Othersx5WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("英语绘本", web.getStringExtra("title"));
        // is_redirect arrives as the string "1", not a boolean.
        assertEquals("1", web.getStringExtra("is_redirect"));
        assertEquals("https://study.example/books/index.html", web.getStringExtra("URL"));

        list.getChildAt(2).performClick();
        assertEquals(NormalExpandActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void networkErrorShowsTheRetryPageAndRetryLoads() throws Exception {
        unreachable();
        View page = tab(start(Main2Activity.class), 2).getView();
        View error = page.findViewById(R.id.ly_main_loding);
        until(() -> error.getVisibility() == View.VISIBLE);
        reachable();
        page.findViewById(R.id.bt_main_again).performClick();
        until(() -> ((RecyclerView) page.findViewById(R.id.list)).getChildCount() == 3);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void errorCodeShowsTheRetryPageAndRetryLoads() throws Exception {
        // Removing the discover entry makes the stub answer without that data, which the tab must
        // treat as an error; the entry is put back before retry.
        JsonElement discover = api.store().remove("discover");
        View page = tab(start(Main2Activity.class), 2).getView();
        RecyclerView list = page.findViewById(R.id.list);
        View error = page.findViewById(R.id.ly_main_loding);
        // Waiting for both views to switch keeps the check from passing while the list is still
        // shown.
        until(() -> error.getVisibility() == View.VISIBLE && list.getVisibility() == View.GONE);
        api.store().add("discover", discover);
        page.findViewById(R.id.bt_main_again).performClick();
        until(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 3);
        assertEquals(View.GONE, error.getVisibility());
    }
}
