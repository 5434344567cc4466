package com.galtavex.beisudiandu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.galtavex.beisudiandu.stub.ApiServer;
import com.galtavex.beisudiandu.stub.Host;
import com.galtavex.beisudiandu.utils.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/** Runs each test against a fresh API replacement on the store in stubs/store.json. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer api;

    @Before
    public void startApi() throws Exception {
        api = Host.startApi(ApiServer.loadStore());
        // As in a new process, no click has been made yet.
        ReflectionHelpers.setStaticField(Util.class, "lastClickTime", -1000L);
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /** Points the app at a port where nothing listens. */
    protected static void unreachable() {
        System.setProperty("api.base", "http://127.0.0.1:1");
    }

    protected void reachable() {
        System.setProperty("api.base", api.base());
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void until(Callable<Boolean> condition) throws Exception {
        Host.waitFor(condition);
    }

    /** The activity the given one started last, or null. */
    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Selects the tab on the bottom bar and returns its fragment once it shows. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T tab(Main2Activity main, int index) throws Exception {
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(index);
        String tag = String.valueOf(index);
        until(() -> {
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tag);
            return shown != null && shown.isVisible();
        });
        return (T) main.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
