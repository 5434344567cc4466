// Stand-in for the unserved com.github.jdsjlzx LRecyclerView library: written from this app's callers.
package com.github.jdsjlzx.interfaces;

/** Called when the list is to reload from the start. */
public interface OnRefreshListener {
    void onRefresh();
}
