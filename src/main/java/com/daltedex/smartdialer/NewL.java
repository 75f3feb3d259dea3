package com.daltedex.smartdialer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.light.novel.R;

/**
 * The host's shared view parts, inflated by name.
 */
public class NewL {

    /** The web search function bar: back, title, close (and two more buttons that callers hide). */
    public static View getCompFuncbarWebsearch(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.comp_funcbar_websearch, null);
    }
}
