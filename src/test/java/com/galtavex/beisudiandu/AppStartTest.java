/*
 * Checks start-up under Robolectric: the launcher intent leads to Main2Activity, whose four bottom
 * tabs each show their own layout. It also checks that start-up runs PreLoadX5Service in the
 * foreground and that the upgrade dialog is filled in.
 */
package com.galtavex.beisudiandu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galtavex.beisudiandu.server.PreLoadX5Service;
import com.galtavex.beisudiandu.stub.Host;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.proguard.u;
import com.tencent.bugly.proguard.v;
import com.tencent.bugly.proguard.y;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;

public class AppStartTest extends AppTest {

    @Test
    public void startsFromTheLauncherAndShowsEachTab() throws Exception {
        assertSame(app(), MyApplication.getInstance());
        Main2Activity main = Host.follow(Host.open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())));
        // One expected view id per tab index; tabs 0 and 2 both use R.id.list.
        int[] views = {R.id.list, R.id.expandable_list, R.id.list, R.id.me_home_fankui};
        Fragment home = tab(main, 0);
        for (int index = 0; index < 4; index++) {
            assertNotNull(tab(main, index).getView().findViewById(views[index]));
        }
        // Going back to a tab shows the fragment added before and hides the one left.
        assertSame(home, tab(main, 0));
        // Tab 3 was shown last before returning to 0, so its fragment, tagged "3", must still
        // exist but be hidden.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("3").isHidden());
    }

    @Test
    public void startUpPreparesX5InTheForegroundAndTheUpgradeDialog() {
        PreLoadX5Service service = Robolectric.buildService(PreLoadX5Service.class,
                shadowOf(app()).getNextStartedService()).create().get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // A single service start is expected, so a second pending one fails here.
        assertNull(shadowOf(app()).getNextStartedService());

        View dialog = LayoutInflater.from(app()).inflate(Beta.upgradeDialogLayoutId, null);
        y detail = new y();
        detail.e = new v();
        detail.f = new u();
        detail.l = new HashMap<>();
        UpgradeInfo forced = new UpgradeInfo(detail);
        // With upgradeType 2 the listener must put the version name in the title and hide the row
        // tagged beta_cancel_li.
        forced.upgradeType = 2;
        forced.versionName = "2.2.0";
        // The listener is called directly on a freshly inflated dialog layout, so no network check
        // takes part.
        Beta.upgradeDialogLifecycleListener.onCreate(app(), dialog, forced);
        assertEquals("检测到最新版本：2.2.0", ((TextView) dialog.findViewById(R.id.activity_aler_banben)).getText().toString());
        assertEquals(View.GONE, dialog.findViewWithTag("beta_cancel_li").getVisibility());
    }
}
