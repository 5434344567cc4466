package com.galtavex.beisudiandu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.Fragment;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.galtavex.beisudiandu.stub.ApiServer;
import com.galtavex.beisudiandu.stub.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsFromTheLauncherAndShowsEachTab() throws Exception {
        ApiServer api = Host.startApi(ApiServer.loadStore());
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        final Main2Activity main = Host.follow(Host.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        BottomNavigationBar bar = main.findViewById(R.id.bottom_navigation_bar);
        int[] views = {R.id.list, R.id.expandable_list, R.id.list, R.id.me_home_fankui};
        for (int tab = 0; tab < 4; tab++) {
            bar.selectTab(tab);
            final String tag = String.valueOf(tab);
            Host.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tag);
                    return shown != null && shown.isVisible();
                }
            });
            assertNotNull(main.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(views[tab]));
        }
        api.stop();
    }
}
