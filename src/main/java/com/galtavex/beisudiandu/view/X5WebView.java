package com.galtavex.beisudiandu.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/** The app's web view: X5's, which falls back to the system WebView when no X5 core is there. */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
