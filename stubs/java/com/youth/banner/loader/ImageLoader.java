// Stand-in for the unserved com.youth.banner library: written from this app's callers.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Puts one banner item (whatever the app handed to setImages) into its ImageView. */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
