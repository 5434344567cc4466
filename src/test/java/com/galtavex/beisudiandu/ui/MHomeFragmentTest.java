/*
 * Checks the home tab: it loads the banner and sections with the grade, ceci and bookedition
 * filters at 9999 and opens row and banner links. Offline it falls back to a cached page, or to an
 * error page with retry when nothing is cached, and it stays silent when the screen is gone before
 * requests fail. open starts a new activity on each call, and untilLoaded waits for three rows and
 * a hidden error view.
 */
package com.galtavex.beisudiandu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galtavex.beisudiandu.AppTest;
import com.galtavex.beisudiandu.Main2Activity;
import com.galtavex.beisudiandu.R;
import com.galtavex.beisudiandu.okhttp.OkHttpUtils;
import com.galtavex.beisudiandu.stub.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * A tall screen so the banner and both section rows are laid out together.
 */
@Config(qualifiers = "w320dp-h1200dp")
public class MHomeFragmentTest extends AppTest {

    private View home;
    private RecyclerView list;

    private void open() throws Exception {
        home = tab(start(Main2Activity.class), 0).getView();
        list = home.findViewById(R.id.list);
    }

    private void untilLoaded() throws Exception {
        // Three children: the banner at index 0 and sections at 1 and 2.
        until(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 3);
        assertEquals(View.GONE, home.findViewById(R.id.ly_main_loding).getVisibility());
    }

    @Test
    public void showsBannerAndSectionsAndOpensTheirLinks() throws Exception {
        open();
        untilLoaded();
        boolean sentFilters = false;
        for (ApiServer.Request request : api.requests()) {
            // Any logged request may carry the filters; one match among them is enough.
            sentFilters |= request.path.equals("/appapi/getdianduurllist") && "9999".equals(request.params.get("grade"))
                    && "9999".equals(request.params.get("ceci")) && "9999".equals(request.params.get("bookedition"));
        }
        assertTrue(sentFilters);
        View first = list.getChildAt(1);
        View second = list.getChildAt(2);
        assertEquals("同步点读", ((TextView) first.findViewById(R.id.info_text)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.lay_home_more).getVisibility());
        assertEquals("英语儿歌", ((TextView) second.findViewById(R.id.info_text)).getText().toString());
        // INVISIBLE keeps the space of the second section's more button, while the first section
        // shows it.
        assertEquals(View.INVISIBLE, second.findViewById(R.id.lay_home_more).getVisibility());

        RecyclerView items = first.findViewById(R.id.recyclerview_inner);
        assertEquals("三年级下册", ((TextView) items.getChildAt(1).findViewById(R.id.content)).getText().toString());
        items.getChildAt(1).findViewById(R.id.re_content).performClick();
        // Tapping a book passes its page address in the URL extra of the activity it starts.
        assertEquals("https://study.example/English_reader/book.html?bookid=12", next((Main2Activity) home.getContext()).getStringExtra("URL"));

        list.getChildAt(0).findViewById(R.id.banner).performClick();
        assertEquals("https://study.example/activity/spring.html", next((Main2Activity) home.getContext()).getStringExtra("URL"));
    }

    @Test
    public void offlineShowsTheCachedPage() throws Exception {
        open();
        untilLoaded();
        // Going offline only after one good load gives the second open a cached copy to show.
        unreachable();
        open();
        // The busy-server toast must appear, and the cached list must still fill.
        until(() -> "服务器繁忙,请稍后再试".equals(toast()));
        untilLoaded();
    }

    @Test
    public void leavingBeforeTheRequestsFailIsQuiet() throws Exception {
        // A server that answers nothing until it closes, after the screen is gone.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty("api.base", "http://127.0.0.1:" + silent.getLocalPort());
            // The whole lifecycle runs while requests hang on the silent socket, so they fail only
            // after destroy, when the socket closes.
            Robolectric.buildActivity(Main2Activity.class).setup().pause().stop().destroy();
        }
        until(() -> OkHttpUtils.getClient().dispatcher().runningCallsCount() == 0);
        until(() -> true);
        // No toast may appear once the screen is gone.
        assertNull(toast());
    }

    @Test
    public void offlineWithoutCacheShowsTheErrorPageUntilRetryLoads() throws Exception {
        unreachable();
        open();
        View error = home.findViewById(R.id.ly_main_loding);
        until(() -> error.getVisibility() == View.VISIBLE && list.getVisibility() == View.GONE);
        reachable();
        home.findViewById(R.id.bt_main_again).performClick();
        untilLoaded();
    }
}
