package com.daltedex.literaturemodule.book.read;

import com.daltedex.literaturemodule.data.db.entity.Book;
import com.daltedex.literaturemodule.global.base.BasePresenter;
import com.daltedex.literaturemodule.global.base.BaseView;

/**
 * Loads one book (from the database, else from the network) for a view that shows it.
 */
public interface BookInfoContract {

  interface View extends BaseView<Presenter> {

    void onGetBookSuccess(Book book);
  }

  interface Presenter extends BasePresenter {

    void getBook(long bookId);
  }
}
