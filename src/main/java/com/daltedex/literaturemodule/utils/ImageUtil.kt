/*
 * Loads a picture URL into an ImageView through Glide. The book-cover drawable is the placeholder
 * while loading, the image on error and the fallback for a null model. Both load overloads reject
 * a null view with IllegalArgumentException before touching Glide.
 */
package com.daltedex.literaturemodule.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.daltedex.literaturemodule.R

object ImageUtil{
    /**
     * @param context context of the ImageView
     * @param url url of a picture
     * @param view imageView
     */
    fun load(context: Context, url: String, view: ImageView?) {
        if (view == null) {
            throw IllegalArgumentException("imageView cannot null !!! ")
        }
        // The request is bound to the passed context, which may differ from the view's own.
        Glide.with(context).load(url)
                .apply(RequestOptions().placeholder(R.mipmap.ic_book_cover)
                        .error(R.mipmap.ic_book_cover)
                        .fallback(R.mipmap.ic_book_cover))
                .into(view)
    }

    fun load(url: String, view: ImageView?) {
        if (view == null) {
            throw IllegalArgumentException("imageView cannot null !!! ")
        }
        // Uses the view's own context, so callers need not supply one.
        Glide.with(view.context).load(url)
                .apply(RequestOptions().placeholder(R.mipmap.ic_book_cover)
                        .error(R.mipmap.ic_book_cover)
                        .fallback(R.mipmap.ic_book_cover))
                .into(view)
    }

    fun clear(context: Context, view: ImageView?) {
        if (view == null) {
            throw IllegalArgumentException("imageView cannot null !!! ")
        }
    }
}
