/*
 * The presenter's getShelfBooks hands the shelf's books to onGetShelfBooks for the edit grid.
 * removeBooks takes the selected books, and the view hears removeBooksSuccess when they are gone.
 */
package com.daltedex.literaturemodule.book.shelf.edit;

import com.daltedex.literaturemodule.data.db.entity.Book;
import com.daltedex.literaturemodule.global.base.BasePresenter;
import com.daltedex.literaturemodule.global.base.BaseView;

import java.util.List;

/**
 * Pairs the shelf edit screen's view with its presenter.
 */
public interface ShelfEditContract {

    interface View extends BaseView<Presenter> {

        void onGetShelfBooks(List<Book> books);

        void removeBooksSuccess();
    }

    interface Presenter extends BasePresenter {

        void getShelfBooks();

        void removeBooks(List<Book> books);
    }
}
