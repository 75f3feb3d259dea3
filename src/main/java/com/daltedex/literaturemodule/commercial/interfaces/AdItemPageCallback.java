/*
 * Two no-argument callbacks, adItemPrev and adItemNext, for implementers to handle paging.
 */
package com.daltedex.literaturemodule.commercial.interfaces;

public interface AdItemPageCallback {
    void adItemPrev();
    void adItemNext();
}
