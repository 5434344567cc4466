package com.galtavex.beisudiandu.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtils {

    /**
     * Shows {@code to} in the container and hides {@code from}. {@code to} is added, tagged with its
     * index, only the first time, in place of a fragment the system restored under that tag; later
     * it is shown again as it was. Returns {@code to}.
     */
    public static Fragment switchContent(FragmentManager fm, Fragment from, Fragment to, int containerId,
                                         int index, boolean addToBackStack) {
        FragmentTransaction transaction = fm.beginTransaction();
        if (from != null) {
            transaction.hide(from);
        }
        if (to.isAdded()) {
            transaction.show(to);
        } else {
            Fragment restored = fm.findFragmentByTag(String.valueOf(index));
            if (restored != null) {
                transaction.remove(restored);
            }
            transaction.add(containerId, to, String.valueOf(index));
        }
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
        return to;
    }
}
