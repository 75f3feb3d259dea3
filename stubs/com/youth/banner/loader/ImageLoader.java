// Stand-in for youth banner 1.x's com.youth.banner.loader.ImageLoader (not served on Maven Central):
// the members this project calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads one banner page's image into the view that createImageView made.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
