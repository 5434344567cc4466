// Stand-in for the unserved com.github.jdsjlzx LRecyclerView library: written from this app's callers.
package com.github.jdsjlzx.interfaces;

import android.view.View;

/** Told the tapped row's position in the wrapped adapter's list (header views not counted). */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
