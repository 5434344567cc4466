// Stand-in for the unserved com.github.jdsjlzx LRecyclerView library: written from this app's callers.
package com.github.jdsjlzx.interfaces;

/** Called when the user asks to retry after a network error. */
public interface OnNetWorkErrorListener {
    void reload();
}
