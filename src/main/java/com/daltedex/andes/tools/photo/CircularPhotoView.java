/*
 * Crops a user's photo to a circle by inheriting CircleImageView unchanged; both constructors only
 * pass their arguments on.
 */
package com.daltedex.andes.tools.photo;

import android.content.Context;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A user's photo cut to a circle.
 */
public class CircularPhotoView extends CircleImageView {
    public CircularPhotoView(Context context) {
        super(context);
    }

    public CircularPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
