package com.galtavex.beisudiandu.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/** The banners' image loader: loads each item, an image address, with Glide. */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(String.valueOf(path)).into(imageView);
    }
}
