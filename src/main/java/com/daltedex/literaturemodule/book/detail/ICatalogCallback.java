package com.daltedex.literaturemodule.book.detail;

import android.view.View;

/**
 * Told when a chapter row of a catalog is clicked, before the reader opens.
 */
public interface ICatalogCallback {

    void onCLickChapter(View view);
}
