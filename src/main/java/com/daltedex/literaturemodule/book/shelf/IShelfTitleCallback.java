package com.daltedex.literaturemodule.book.shelf;

/**
 * Told how far the shelf list has scrolled, so the title can fade.
 */
public interface IShelfTitleCallback {

    void changeTitle(int afterAlpha);
}
