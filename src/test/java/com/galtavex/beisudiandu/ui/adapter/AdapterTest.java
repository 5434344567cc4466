package com.galtavex.beisudiandu.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtavex.beisudiandu.R;
import com.galtavex.beisudiandu.ui.model.HomeUri;
import com.galtavex.beisudiandu.ui.model.MainGradeBean;
import com.galtavex.beisudiandu.utils.ListBaseAdapter;
import com.galtavex.beisudiandu.utils.SuperViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {

    private static View bind(ListBaseAdapter<?> adapter, int position) {
        SuperViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void gradeAdaptersBindTheGradesName() {
        MainGradeBean.DataBean grade = new Gson().fromJson("{\"name\":\"三年级\"}", MainGradeBean.DataBean.class);
        List<ListBaseAdapter<MainGradeBean.DataBean>> adapters = java.util.Arrays.asList(
                new MainGradeAdapter(RuntimeEnvironment.getApplication()), new DianduInfoAdapter(RuntimeEnvironment.getApplication()));
        for (ListBaseAdapter<MainGradeBean.DataBean> adapter : adapters) {
            adapter.setDataList(Collections.singletonList(grade));
            assertEquals("三年级", ((TextView) bind(adapter, 0).findViewById(R.id.tv_mainhome_grade)).getText().toString());
        }
    }

    /** In the two-column grid, only the items of the last row hide their bottom divider. */
    @Test
    public void sectionItemsHideTheDividerOfTheLastRowOnly() {
        for (int size : new int[]{5, 6}) {
            StringBuilder items = new StringBuilder("[");
            for (int i = 0; i < size; i++) {
                items.append(i == 0 ? "" : ",").append("{\"title\":\"").append(i).append("\"}");
            }
            List<HomeUri.DataBean.ListBean> list = new Gson().fromJson(items + "]",
                    new TypeToken<List<HomeUri.DataBean.ListBean>>() { }.getType());
            MainInfoAdapter adapter = new MainInfoAdapter(RuntimeEnvironment.getApplication(), list, "1");
            int lastRow = (size - 1) / 2 * 2;
            for (int position = 0; position < size; position++) {
                int expected = position >= lastRow ? View.INVISIBLE : View.VISIBLE;
                assertEquals(size + " items, position " + position, expected,
                        bind(adapter, position).findViewById(R.id.li_item_botton).getVisibility());
            }
        }
    }
}
