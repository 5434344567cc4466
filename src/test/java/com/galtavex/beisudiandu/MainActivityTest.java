/*
 * Checks that MainActivity started with no server reachable shows its error view, and that the
 * retry button then loads a three-row list and hides the error view.
 */
package com.galtavex.beisudiandu;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * A tall screen lets all three rows be laid out at once, so getChildCount can reach 3.
 */
@Config(qualifiers = "w320dp-h1200dp")
public class MainActivityTest extends AppTest {

    @Test
    public void retryLoadsTheHomePage() throws Exception {
        unreachable();
        MainActivity main = start(MainActivity.class);
        View error = main.findViewById(R.id.ly_main_loding);
        RecyclerView list = main.findViewById(R.id.list);
        until(() -> error.getVisibility() == View.VISIBLE);
        reachable();
        main.findViewById(R.id.bt_main_again).performClick();
        until(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 3);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("英语儿歌", ((TextView) list.getChildAt(2).findViewById(R.id.info_text)).getText().toString());
    }
}
