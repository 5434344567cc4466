/*
 * Tests the splash screen against the stub API's guide entry: the goods guide, whose item count
 * follows the screen's proportion, the ad guide with its countdown, and the fallback to the main
 * page when the API fails.
 */
package com.galtavex.beisudiandu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.galtavex.beisudiandu.AppTest;
import com.galtavex.beisudiandu.Main2Activity;
import com.galtavex.beisudiandu.R;
import com.galtavex.beisudiandu.stub.Host;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

public class StartActivityTest extends AppTest {

    /**
     * Goods arrive asynchronously, so this waits until the list has laid out the expected number
     * of rows.
     */
    private RecyclerView goods(StartActivity splash, int shown) throws Exception {
        RecyclerView list = splash.findViewById(R.id.list);
        until(() -> list.getChildCount() == shown);
        return list;
    }

    @Test
    public void goodsGuideShowsFourOnAShortScreenAndOpensTheTappedOne() throws Exception {
        StartActivity splash = start(StartActivity.class);
        // On the default screen four goods show; tapping the second opens its page in
        // Othersx5WebActivity with is_main "1", so Back from there leads to the main page, and the
        // splash finishes.
        RecyclerView list = goods(splash, 4);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.skip).getVisibility());
        list.getChildAt(1).performClick();
        Intent web = next(splash);
        assertEquals(Othersx5WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://shop.example/goods/2.html", web.getStringExtra("URL"));
        assertEquals("1", web.getStringExtra("is_main"));
        assertEquals("英语绘本套装", web.getStringExtra("title"));
        assertTrue(splash.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void goodsGuideShowsSixOnATallScreen() throws Exception {
        assertEquals(6, goods(start(StartActivity.class), 6).getAdapter().getItemCount());
    }

    @Test
    public void adGuideCountsDownThenOpensTheMainPage() throws Exception {
        // The guide entry keyed "2" in the store is switched to screen "1", the ad image, before
        // the activity starts and fetches it.
        JsonObject guide = api.store().getAsJsonObject("guide").getAsJsonObject("2");
        guide.addProperty("screen", "1");
        StartActivity splash = start(StartActivity.class);
        ImageView ad = splash.findViewById(R.id.iv_start_pho);
        until(() -> ad.getDrawable() != null);
        // The goods list stays hidden for an ad guide.
        assertEquals(View.GONE, splash.findViewById(R.id.list).getVisibility());
        // The countdown (3 s) ends before the 5 s fallback would.
        Host.pass(Duration.ofMillis(3200));
        assertEquals(Main2Activity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void failingApiOpensTheMainPageAfterFiveSecondsAndBackIsSwallowed() throws Exception {
        // api.base now points at a port where nothing listens, so the guide request fails and a
        // busy-server toast shows.
        unreachable();
        StartActivity splash = start(StartActivity.class);
        until(() -> "服务器繁忙,请稍后再试".equals(toast()));
        // Back is consumed without finishing the splash.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
        // Nothing has started 4.8 s after the failure; 0.3 s more passes the five seconds and
        // Main2Activity starts.
        Host.pass(Duration.ofMillis(4800));
        assertNull(next(splash));
        Host.pass(Duration.ofMillis(300));
        assertEquals(Main2Activity.class.getName(), next(splash).getComponent().getClassName());
    }
}
