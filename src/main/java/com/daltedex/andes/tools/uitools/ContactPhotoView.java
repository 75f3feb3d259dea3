package com.daltedex.andes.tools.uitools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * A round contact photo, from an image URL or path, or from a drawable.
 */
public class ContactPhotoView extends AppCompatImageView {

    public ContactPhotoView(Context context) {
        super(context);
    }

    public ContactPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImage(String path) {
        Glide.with(getContext()).load(path).apply(RequestOptions.circleCropTransform()).into(this);
    }

    /** The plain avatar of a user who has none. */
    public void setDefaultAvatar() {
        Glide.with(getContext()).clear(this);
        setImageResource(com.light.novel.R.drawable.host_default_avatar);
    }

    public void setImage(Drawable drawable) {
        Glide.with(getContext()).load(drawable).apply(RequestOptions.circleCropTransform()).into(this);
    }
}
