package com.daltedex.literaturemodule.commercial.model;

/**
 * Posted on RxBus when the shelf shows again, so that the shelf re-caches its ad.
 */
public class RefreshShelf {
}
