/*
 * Drives Main2Activity through tab selection, the bottom bar, the back key and the storage
 * permission flow. shownFragments counts visible fragments so a test can wait until exactly one
 * tab shows. rationale starts a new activity with the rationale flag set for both storage
 * permissions, opens the permission screen it requested and returns the dialog that then appears.
 */
package com.galtavex.beisudiandu;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.galtavex.beisudiandu.stub.Host;
import com.galtavex.beisudiandu.ui.MHomeFragment;
import com.galtavex.beisudiandu.ui.MainTab03;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class Main2ActivityTest extends AppTest {

    private static int shownFragments(Main2Activity main) {
        int shown = 0;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            shown += fragment.isVisible() ? 1 : 0;
        }
        return shown;
    }

    @Test
    public void selectedTabComesFromTheExtraAndSurvivesRecreation() throws Exception {
        // Index 2 picks the third tab, whose fragment is tagged "2".
        Intent intent = new Intent(app(), Main2Activity.class).putExtra("key_select_index", 2);
        ActivityController<Main2Activity> controller = Robolectric.buildActivity(Main2Activity.class, intent).setup();
        // Waiting for exactly one visible fragment lets the selection settle before its tag is
        // checked.
        until(() -> shownFragments(controller.get()) == 1);
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("2") instanceof MainTab03);
        // recreate runs the save and restore path, so the selected tab has to survive saved state.
        controller.recreate();
        until(() -> shownFragments(controller.get()) == 1);
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("2").isVisible());
    }

    @Test
    public void scrollingTheHomeListHidesAndShowsTheBarAndBackAsksAgain() throws Exception {
        Main2Activity main = start(Main2Activity.class);
        MHomeFragment home = tab(main, 0);
        RecyclerView list = home.getView().findViewById(R.id.list);
        // The list needs more than one row before there is room to scroll.
        until(() -> list.getChildCount() > 1);
        BottomNavigationBar bar = main.findViewById(R.id.bottom_navigation_bar);
        // Down 100px hides the bar and back up 50px shows it while the list is still scrolled, so
        // the direction decides, not the position.
        list.scrollBy(0, 100);
        assertTrue(bar.isHidden());
        list.scrollBy(0, -50);
        assertFalse(bar.isHidden());

        // One back press only warns with a toast, and the activity must keep running.
        main.onBackPressed();
        assertEquals("再按一次退出英语课本点读", toast());
        assertFalse(main.isFinishing());
    }

    /** Opens the permission screen the activity asked for, which has the activity explain why. */
    private static AlertDialog rationale() throws Exception {
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        Main2Activity main = start(Main2Activity.class);
        // The permission request is itself an activity start, so it has to be opened from
        // next(main) before the dialog appears.
        Host.open(next(main));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    @Test
    public void permissionRationaleGoesOnOrGivesUp() throws Exception {
        AlertDialog dialog = rationale();
        assertEquals("去设置", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The positive button must close the dialog and start another PermissionActivity request.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        Intent request = shadowOf(app()).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), request.getComponent().getClassName());

        // A fresh activity and dialog are needed because the first dialog is already closed.
        dialog = rationale();
        assertEquals("拒绝", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The negative button closes the dialog and leaves only the toast checked below.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("需要打开存储的权限才能正常使用！", toast());
    }
}
