/*
 * Defines the view and presenter pair for the reading screen. The presenter exposes book and
 * chapter sources for memory, the database and the network as Observables, plus caching, shelf and
 * record-upload operations. The View receives results through callbacks such as onGetBookSuccess,
 * setPageAdapter and openChapter.
 */
package com.daltedex.literaturemodule.book.read;

import com.daltedex.literaturemodule.book.read.page.OnPageChangeListener;
import com.daltedex.literaturemodule.book.read.page.StringAdapter;
import com.daltedex.literaturemodule.data.db.entity.Book;
import com.daltedex.literaturemodule.data.db.entity.Chapter;
import com.daltedex.literaturemodule.global.base.BasePresenter;
import com.daltedex.literaturemodule.global.base.BaseView;

import io.reactivex.Observable;

import java.util.List;

public interface BookReadContract {

  interface View extends BaseView<Presenter> {

    void onShowLoadingView();

    /**
     * 发现有新的章节更新
     */
    void onChapterChange(long chapterId);

    /**
     * 成功获取书籍
     */
    void onGetBookSuccess(Book book);

    /**
     * 获取书籍失败
     */
    void onGetBookFail(Book book);

    /**
     * 更新 UI
     */
    void setPageAdapter(StringAdapter adapter);

    void showSnack(String msg);

    /**
     * Fully qualified because the enclosing interface named View hides android.view.View here.
     */
    android.view.View getView();

    void openChapter(long realChapterId);

    void onAddShelfSuccess();
  }

  /**
   * Extending OnPageChangeListener lets the presenter itself be registered for page-change events.
   */
  interface Presenter extends OnPageChangeListener, BasePresenter {

    /**
     * 获取书籍内容
     */
    void getBook(long bookId);

    /**
     * 获取章节内容
     */
    void getChapter(Book book, long chapterId);

    void recordCurReadPos();

    /**
     * 缓存某一章节
     */
    void cacheChapterOne(long bookId, long chapterId);

    /**
     * 缓存连续章节
     */
    void cacheChapterFromNet(long bookId, long chapterId, int size);

    void uploadReadRecord(List<RecordUpload> chapters);

    /**
     * 获取当前章节
     */
    int getCurrentChapterId();

    /**
     * 获取章节总数
     */
    int getAllChapterSize();

    void addShelf();

    /**
     * Each Observable-returning method covers one data source, so callers can compose memory,
     * database and network lookups.
     */
    Observable<Book> getBookFromDB(long bookId);

    Observable<Book> getBookAndChaptersFromDB(long bookId);

    /**
     * 从DB获取章节
     */
    Observable<Chapter> getChapterFromDB(long bookId, long chapterId);

    Observable<Chapter> getChapterFromMem(long bookId, long chapterId);

    Observable<Book> fetchBookFromNet(long bookId);

    Observable<List<Chapter>> fetchChaptersFromNet(long bookId, long startChapterId, int count);

    Observable<Chapter> fetchChapterFromNet(long bookId, long chapterId);

    void saveBook(Book book);
  }
}
