// Stand-in for the unserved com.youth.banner library: written from this app's callers.
package com.youth.banner.listener;

/** Told the position of the banner item that was tapped. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
