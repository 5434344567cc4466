/*
 * Drives Othersx5WebActivity under Robolectric, each test opening it with an Intent whose "URL"
 * extra is the page and reading what was loaded from the ShadowWebView behind the X5 view. The
 * tests cover the URL and header a page is loaded with, the error page when offline or slow, Back
 * from a page opened at start-up, the JavaScript bridge and pay broadcast, and handing
 * app-download links to the browser. Timers are moved on with Host.pass, and results that arrive
 * later are awaited with until.
 */
package com.galtavex.beisudiandu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galtavex.beisudiandu.AppTest;
import com.galtavex.beisudiandu.Main2Activity;
import com.galtavex.beisudiandu.R;
import com.galtavex.beisudiandu.stub.Host;
import com.galtavex.beisudiandu.view.X5WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class Othersx5WebActivityTest extends AppTest {

    /**
     * Extras come as key, value pairs, so their count must be even: an unpaired last key makes
     * extras[i + 1] throw ArrayIndexOutOfBoundsException.
     */
    private static Othersx5WebActivity open(String url, String... extras) {
        Intent intent = new Intent(app(), Othersx5WebActivity.class).putExtra("URL", url);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return start(Othersx5WebActivity.class, intent);
    }

    /**
     * The webView1 container holds the X5WebView as its first child; getView() returns the
     * platform WebView it renders with, which is the view Robolectric shadows.
     */
    private static WebView web(Othersx5WebActivity page) {
        X5WebView x5 = (X5WebView) ((ViewGroup) page.findViewById(R.id.webView1)).getChildAt(0);
        return (WebView) x5.getView();
    }

    private static String title(Othersx5WebActivity page) {
        return ((TextView) page.findViewById(R.id.tv_home_title)).getText().toString();
    }

    /**
     * The app's from and version parameters go after any query the URL already has (unit=2 stays
     * first), and a fixed Referer header is sent with the load.
     */
    @Test
    public void loadsTheUrlWithTheAppsQueryAndReferer() {
        ShadowWebView plain = shadowOf(web(open("https://study.example/a.html")));
        assertEquals("https://study.example/a.html?from=beisudiandu&beisudianduversion=25", plain.getLastLoadedUrl());
        assertEquals("http://www.reader.example", plain.getLastAdditionalHttpHeaders().get("Referer"));
        assertEquals("https://study.example/a.html?unit=2&from=beisudiandu&beisudianduversion=25",
                shadowOf(web(open("https://study.example/a.html?unit=2"))).getLastLoadedUrl());
    }

    @Test
    public void offlineShowsTheErrorPage() {
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the activity puts the error layout where the web view would be,
        // as the first child of webView1.
        shadowOf(network).setActiveNetworkInfo(null);
        Othersx5WebActivity page = open("https://study.example/a.html");
        ViewGroup content = page.findViewById(R.id.webView1);
        assertEquals("网络中断请检查网络", ((TextView) content.getChildAt(0).findViewById(R.id.tv_loading)).getText().toString());
    }

    @Test
    public void oneTapOnRetryReloadsAPageThatTookTooLong() throws Exception {
        Othersx5WebActivity page = open("https://study.example/a.html");
        ShadowWebView web = shadowOf(web(page));
        // Clearing the shadow's lastUrl makes it look as if nothing was loaded, so once 8 seconds
        // pass the timeout message replaces the web view.
        ReflectionHelpers.setField(web, "lastUrl", null);
        Host.pass(Duration.ofSeconds(8));
        ViewGroup content = page.findViewById(R.id.webView1);
        assertEquals("网络开小差啦~~~", ((TextView) content.getChildAt(0).findViewById(R.id.tv_loading)).getText().toString());

        // A single tap on retry must both reload the same URL with its parameters and put the
        // X5WebView back as the first child.
        content.getChildAt(0).findViewById(R.id.bt_main_again).performClick();
        assertEquals("https://study.example/a.html?from=beisudiandu&beisudianduversion=25", web.getLastLoadedUrl());
        assertTrue(content.getChildAt(0) instanceof X5WebView);
    }

    @Test
    public void backFromAPageOpenedAtStartUpGoesToTheMainPage() {
        // With is_main "1" (a page opened from the splash screen), onKeyDown consumes Back, starts
        // Main2Activity and finishes the page.
        Othersx5WebActivity page = open("https://shop.example/goods/1.html", "is_main", "1");
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(Main2Activity.class.getName(), next(page).getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageTalksToTheAppThroughTheBridgeAndThePayBroadcast() throws Exception {
        Othersx5WebActivity page = open("https://study.example/a.html");
        ShadowWebView web = shadowOf(web(page));
        // After a page finishes, the activity evaluates beisuShare(); the reply "null" must not
        // stop the next one, a quoted JSON string, from being unquoted and parsed so that its link
        // lands in SHAREURL.
        web.getWebViewClient().onPageFinished(web(page), web.getLastLoadedUrl());
        assertEquals("javascript:beisuShare()", web.getLastEvaluatedJavascript());
        // A page without beisuShare() hands back "null"; one with it, its JSON string, quoted.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("\"{\\\"link\\\":\\\"https://study.example/s.html\\\"}\"");
        assertEquals("https://study.example/s.html", ReflectionHelpers.getField(page, "SHAREURL"));

        // The bridge registered as webviewShare is called by reflection, as page script would call
        // it: htmlPageTitle sets the title bar later on the main thread, hence the wait.
        Object bridge = web.getJavascriptInterface("webviewShare");
        bridge.getClass().getMethod("htmlPageTitle", String.class).invoke(bridge, "第一单元");
        until(() -> "第一单元".equals(title(page)));

        // A broadcast with this action makes the page load weChatPaySuccess(); the test waits for
        // that load.
        app().sendBroadcast(new Intent("com.galtavex.exampay"));
        until(() -> "javascript:weChatPaySuccess()".equals(web.getLastLoadedUrl()));

        bridge.getClass().getMethod("getfinish").invoke(bridge);
        assertTrue(page.isFinishing());
    }

    @Test
    public void appDownloadLinkGoesOutToTheBrowser() {
        Othersx5WebActivity page = open("https://study.example/a.html");
        WebView web = web(page);
        assertNull(next(page));
        // Returning true keeps the web view from loading the app_download page; instead an
        // ACTION_VIEW intent to a fixed jump address is started, when nothing had been started
        // before.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://study.example/app_download/index.html"));
        Intent out = next(page);
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(Uri.parse("https://qr.jump.example/site/jump/id/27/code/"), out.getData());
    }
}
