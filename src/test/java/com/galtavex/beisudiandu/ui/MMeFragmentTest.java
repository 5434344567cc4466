/*
 * Checks the fourth tab: it shows the app's version name and opens the feedback screen, an
 * app-store page for rating and a contact web page, and it toasts when no store can take the
 * rating link.
 */
package com.galtavex.beisudiandu.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galtavex.beisudiandu.AppTest;
import com.galtavex.beisudiandu.Main2Activity;
import com.galtavex.beisudiandu.R;

import org.junit.Test;

public class MMeFragmentTest extends AppTest {

    @Test
    public void showsTheVersionAndOpensFeedbackRatingAndContact() throws Exception {
        Main2Activity main = start(Main2Activity.class);
        View me = tab(main, 3).getView();
        assertEquals("2.1.0", ((TextView) me.findViewById(R.id.main_tab_version)).getText().toString());
        assertEquals(View.INVISIBLE, me.findViewById(R.id.iv_home_version_bar).getVisibility());

        me.findViewById(R.id.me_home_fankui).performClick();
        assertEquals(SettingFanActivity.class.getName(), next(main).getComponent().getClassName());
        me.findViewById(R.id.me_home_pingjia).performClick();
        Intent market = next(main);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.youjing.yjeducation", market.getDataString());
        // With no app store installed, the tap tells so.
        shadowOf(app()).checkActivities(true);
        // checkActivities(true) makes startActivity throw when no activity matches, which the tab
        // must catch and turn into the toast.
        me.findViewById(R.id.me_home_pingjia).performClick();
        assertEquals("未找到应用市场", toast());
        me.findViewById(R.id.me_home_online).performClick();
        // The contact link goes out as a URL extra together with its page title.
        Intent contact = next(main);
        assertEquals("https://study.app.example/contact/index.html", contact.getStringExtra("URL"));
        assertEquals("联系我们", contact.getStringExtra("title"));
    }
}
