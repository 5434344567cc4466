package com.galtavex.beisudiandu.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView whose content can be pulled past its top and bottom unless that is turned off. */
public class PullScrollView extends ScrollView {

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        setOverScrollMode(enabled ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }
}
