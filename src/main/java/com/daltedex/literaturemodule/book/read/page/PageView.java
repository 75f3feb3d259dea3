/*
 * Custom view that owns a PageLoader, passes size, theme and navigation calls to it, and redraws
 * after each change. A turn runs from pre or next to PageLoader.prev or next, then invalidate,
 * then PageListener callbacks with a 1-based page number and the chapter's page count. Drawing
 * calls PageLoader.onDraw, which reports the text bottom back through
 * notifyPageListenerrawContentFinish. Only the two-argument constructor creates the loader, and
 * onDraw and the notify methods use the adapter and page-change listener without null checks.
 */
package com.daltedex.literaturemodule.book.read.page;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.daltedex.literaturemodule.book.read.theme.ReadTheme;
import com.daltedex.literaturemodule.data.db.entity.Book;

import java.util.ArrayList;
import java.util.List;

public class PageView extends View {
    private static final String TAG = "PageView";
    private StringAdapter mAdapter;
    private int mStartSection = -1;
    private Book mBook;
    private OnPageChangeListener mPageChangeListener;
    private int mBgColor = 0;
    private List<PageListener> mPageListeners = new ArrayList<>();
    public interface PageListener {
        void turnNext(int chapterPos, String chapterName, int pageNum,int pageSize);
        void drawContentFinish(int chapterPos, String chapterName, int pageNum,int pageSize ,float contentBottom);
        void turnPre(int chapterPos, String chapterName, int pageNum,int pageSize);
    }
    /**
     * Defaults that PageLoader's constructor reads, since it runs before any setter: 40 px text
     * and an opaque dark grey.
     */
    private int mTextSize = 40;
    private int mTextColor = 0xFF212121;

    public PageLoader mPageLoader;
    public int mScreenWidth;
    /**
     * mScreenHeight goes into every PageProperty; it stays 0 until setScreenSize is called.
     */
    public int mScreenHeight;

    /**
     * mPageChangeListener is still null here, so the loader gets null until
     * setOnPageChangeListener passes the real one.
     */
    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPageLoader = new PageLoader(this);
        mPageLoader.setOnPageChangeListener(mPageChangeListener);
    }

    /**
     * Creates no PageLoader; the setters skip forwarding while mPageLoader is null.
     */
    public PageView(Context context) {
        super(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (PageListener pageLister:mPageListeners){
        }
        // Listeners are released on detach, and the list is empty afterwards.
        mPageListeners.clear();
        mPageListeners = new ArrayList<>();
    }

    public void setBook(Book book){
        mBook = book;
    }

    public Book getBook() {
        return mBook;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPageLoader.setDisplaySize(w,h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onPageChange fires on every draw with the 0-based index, not only when the page actually
        // changes.
        mPageLoader.onDraw(canvas);
        if (mPageLoader.mCurPage != null) {
            mPageChangeListener.onPageChange(mPageLoader.mCurPage.position);
        }
    }


    /**
     * Redraws and notifies only after a successful turn; mCurPage has already moved, so listeners
     * get the new page.
     */
    public boolean  pre(){
        boolean result = mPageLoader.prev();
        if (result) {
            invalidate();
            notifyPageListenerTurnPre();
        }
        return result;
    }

    public boolean next(){
        boolean result = mPageLoader.next();
        if (result) {
            invalidate();
            notifyPageListenerTurnNext();
        }
        return result;
    }

    public void setAdapter(StringAdapter adapter){
        mAdapter = adapter;
        if (mPageLoader != null) {
            mPageLoader.setAdapter(adapter);
        }
    }

    /**
     * Returns the start page index that openChapter chose from the saved byte offset.
     */
    public int openSection(int chapter) {
        mStartSection = chapter;
        return mPageLoader.openChapter(chapter);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mPageChangeListener = listener;
        if (mPageLoader != null) {
            mPageLoader.setOnPageChangeListener(mPageChangeListener);
        }
    }

    /**
     * Color is set before size; setTextSize may re-paginate, and then one invalidate redraws both
     * changes.
     */
    public void onChangeTheme(ReadTheme readTheme){
        setTextColor(readTheme.getMTextColor());
        setTextSize(readTheme.getMTextSizePx());
        invalidate();
    }

    public void setTextSize(int textSize_px){
        mTextSize = textSize_px;
        if (mPageLoader != null){
            mPageLoader.setTextSize(textSize_px);
        }
    }

    public int getTextSize(){
        return mTextSize;
    }

    public void setTextColor(int textColor){
        mTextColor = textColor;
        if (mPageLoader != null) {
            mPageLoader.setTextColor(textColor);
        }
    }

    public int getTextColor(){
        return mTextColor;
    }


    public void setPageBackground(int bgColor){
        mBgColor= bgColor;
    }



    /**
     * contains uses equals, so adding an equal listener twice keeps one entry and it is called
     * once per event.
     */
    public void addPageListener(PageListener pageListener) {
        if (!mPageListeners.contains(pageListener)){
            mPageListeners.add(pageListener);
        }
    }

    public void removePageListener(PageListener pageListener){
        mPageListeners.remove(pageListener);
    }

    public int getAdTop(){
        return mPageLoader.getAdTop();
    }

    /**
     * contentBottom is the y just below the last drawn line; pageNum is 1-based, so position 0 in
     * a 12-page chapter reports page 1 of 12.
     */
    public void notifyPageListenerrawContentFinish(float contentBottom){
        int sec = mPageLoader.mCurChapterPos;
        String chapterName = mAdapter.getSectionName(sec);
        int pageNum = mPageLoader.mCurPage.position+1;
        int pageSize = mPageLoader.mCurPageList.size();
        for (PageListener pageListener: mPageListeners){
            pageListener.drawContentFinish(sec,chapterName,pageNum,pageSize,contentBottom);
        }
    }


    public void notifyPageListenerTurnNext(){
        int sec = mPageLoader.mCurChapterPos;
        String chapterName = mAdapter.getSectionName(sec);
        int pageNum = mPageLoader.mCurPage.position+1;
        int pageSize = mPageLoader.mCurPageList.size();
        for (PageListener pageListener: mPageListeners){
            pageListener.turnNext(sec,chapterName,pageNum,pageSize);
        }
    }

    public void notifyPageListenerTurnPre(){
        int sec = mPageLoader.mCurChapterPos;
        String chapterName = mAdapter.getSectionName(sec);
        int pageNum = mPageLoader.mCurPage.position+1;
        int pageSize = mPageLoader.mCurPageList.size();
        for (PageListener pageListener: mPageListeners){
            pageListener.turnPre(sec,chapterName,pageNum,pageSize);
        }
    }


    public void showEmptyView(){
        if (mPageLoader != null){
            mPageLoader.showEmptyView();
        }
        invalidate();
    }

    public void showLoadingView(){
        if (mPageLoader != null){
            mPageLoader.showLoadingView();
        }
        invalidate();
    }

    public boolean isPageReady(){
        if (mPageLoader != null){
            return mPageLoader.isPageReady();
        }
        return false;
    }

    /**
     * mScreenHeight feeds every PageProperty, so it should be set before a chapter is opened.
     */
    void setScreenSize(int width,int height){
        mScreenWidth = width;
        mScreenHeight = height;
    }
}
