package com.daltedex.literaturemodule.book.shelf.edit;

/**
 * Answers of the delete confirmation dialog.
 */
public interface IDeleteShelfBookCallBack {

    void deleteShelfBookEnsure();

    void deleteShelfBookcancel();
}
