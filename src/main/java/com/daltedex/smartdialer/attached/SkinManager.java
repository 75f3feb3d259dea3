package com.daltedex.smartdialer.attached;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.daltedex.smartdialer.TPApplication;

/**
 * Hands out the app's colours, drawables and inflated layouts. The app ships one skin: the
 * resources come from the app itself.
 */
public class SkinManager {

    private static SkinManager sInst;

    public static synchronized SkinManager getInst() {
        if (sInst == null) {
            sInst = new SkinManager();
        }
        return sInst;
    }

    public int getColor(int colorRes) {
        return TPApplication.getAppContext().getResources().getColor(colorRes);
    }

    public Drawable getDrawable(int drawableRes) {
        return TPApplication.getAppContext().getResources().getDrawable(drawableRes);
    }

    public View inflate(Context context, int layoutRes) {
        return LayoutInflater.from(context).inflate(layoutRes, null);
    }
}
