// Stand-in for the unserved com.youth.banner library: written from this app's callers.
package com.youth.banner;

import android.view.View;

/** How the next banner item comes in. */
public class Transformer {
    /** Rises from behind: fades in while growing from three quarters of its size. */
    public static final Transformer DepthPage = new Transformer(0.75f);

    private final float startScale;

    private Transformer(float startScale) {
        this.startScale = startScale;
    }

    void enter(View view) {
        view.setAlpha(0f);
        view.setScaleX(startScale);
        view.setScaleY(startScale);
        view.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(300).start();
    }
}
