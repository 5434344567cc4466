/*
 * The start: runs the app under Robolectric from its launcher against the API replacement, and
 * prints each screen it reaches. Run with: mvn -B test -Dtest=AppStart
 */
package com.galtavex.beisudiandu.stub;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.galtavex.beisudiandu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        ApiServer api = Host.startApi(ApiServer.loadStore());
        // Robolectric has created the manifest's Application (MyApplication) before this runs.
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final Activity splash = Host.open(launcher);
        Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !api.requests().isEmpty() && ((RecyclerView) splash.findViewById(R.id.list)).getChildCount() > 0;
            }
        });
        System.out.print(Host.describe(splash));
        final Activity main = Host.follow(splash);
        Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = main.findViewById(R.id.list);
                return list != null && list.getAdapter().getItemCount() > 1 && list.getChildCount() > 1;
            }
        });
        System.out.print(Host.describe(main));
        api.stop();
    }
}
