package com.galtavex.beisudiandu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.galtavex.beisudiandu.AppTest;
import com.galtavex.beisudiandu.Main2Activity;
import com.galtavex.beisudiandu.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w320dp-h1200dp")
public class TextbookTest extends AppTest {

    private static ExpandableListView loaded(View root) throws Exception {
        ExpandableListView list = root.findViewById(R.id.expandable_list);
        until(() -> list.getExpandableListAdapter().getGroupCount() == 3 && list.getChildCount() == 3);
        return list;
    }

    @Test
    public void textbooksTabListsTheGradesOneOpenAtATime() throws Exception {
        ExpandableListView list = loaded(tab(start(Main2Activity.class), 1).getView());
        assertEquals("四年级", ((TextView) list.getChildAt(1).findViewById(R.id.tv_mainhome_grade)).getText().toString());
        list.expandGroup(0);
        list.expandGroup(2);
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(2));
    }

    @Test
    public void textbookListOpensTheTappedBook() throws Exception {
        NormalExpandActivity activity = start(NormalExpandActivity.class);
        ExpandableListView list = loaded(activity.getWindow().getDecorView());
        list.expandGroup(0);
        list.expandGroup(1);
        assertFalse(list.isGroupExpanded(0));
        until(() -> list.getChildCount() == 4);
        GridView books = (GridView) list.getChildAt(2);
        until(() -> books.getChildCount() == 2);
        books.getChildAt(0).findViewById(R.id.tv_version_name).performClick();
        Intent unit = next(activity);
        assertEquals(Othersx5WebActivity.class.getName(), unit.getComponent().getClassName());
        assertEquals("https://study.example/English_reader/unit.html?gradeid=4&bookid=13&title=四年级上册",
                unit.getStringExtra("URL"));

        // The banner holds the store's two entries (and its dots); the type "1" entry opens its page.
        ViewGroup banner = activity.findViewById(R.id.banner);
        until(() -> banner.getChildCount() == 3);
        banner.performClick();
        Intent page = next(activity);
        assertEquals(Othersx5WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://study.example/activity/spring.html", page.getStringExtra("URL"));
    }
}
