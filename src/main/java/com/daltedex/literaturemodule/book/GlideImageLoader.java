/*
 * Adapts Glide to the banner library's ImageLoader, so each banner page is a plain ImageView
 * filled by Glide.
 */
package com.daltedex.literaturemodule.book;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Context applicationContext = context.getApplicationContext();
        // path must be a String or the cast throws; the application context keeps the load from
        // being tied to the calling screen's lifecycle.
        Glide.with(applicationContext).load((String)path).into(imageView);
    }

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
