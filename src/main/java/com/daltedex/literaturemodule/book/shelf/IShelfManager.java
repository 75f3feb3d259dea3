/*
 * Contract for a shelf component that records book additions, announces shelf changes, and
 * registers or unregisters change listeners.
 */
package com.daltedex.literaturemodule.book.shelf;

public interface IShelfManager {

    void notifyShelfChange();

    void recordAddBookSelf();

    void onBookAddShelf(long id);

    void registerShelfChangeListener(ShelfChangeListener listener);

    void unRegisterShelfChangeListener(ShelfChangeListener listener);

}
