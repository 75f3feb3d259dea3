package com.daltedex.literaturemodule.book.read;

import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean;
import com.daltedex.literaturemodule.global.base.BasePresenter;
import com.daltedex.literaturemodule.global.base.BaseView;

import java.util.List;

/**
 * The screen shown when a book is read to its end, and the books similar to it.
 */
public interface ReadFinishContract {

  interface View extends BaseView<Presenter> {

    void onGetBookSuccess(List<BookDetailBean> books);

    void onGetBookFailed();
  }

  interface Presenter extends BasePresenter {

    void getBook(long bookId);
  }
}
