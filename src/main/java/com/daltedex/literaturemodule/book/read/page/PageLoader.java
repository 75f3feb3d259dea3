/*
 * Lays out one chapter at a time as a list of TxtPage objects, draws the current page on the
 * PageView's canvas, and moves forward and back through pages and chapters. A chapter's pages come
 * from asking the adapter for a page count and then each page's lines, and each page gets a
 * running byte offset that starts at 1. Besides the current chapter's list, it keeps the next
 * chapter's list after going back and a weakly held previous chapter's list after going forward,
 * so turning back and forth can reuse finished layouts. mStatus decides whether page text or a
 * centered tip is drawn and whether a turn is allowed; openChapter sets the list, the current page
 * and STATUS_FINISH, so it must run before any turn. Drawing can reserve a gap for an ad and
 * reports where the text ends back through PageView.
 */
package com.daltedex.literaturemodule.book.read.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextPaint;

import com.daltedex.literaturemodule.book.read.util.ReadPageManager;
import com.daltedex.literaturemodule.commercial.helper.CommercialAD;
import com.daltedex.literaturemodule.commercial.util.AdIntervalUtil;
import com.daltedex.literaturemodule.user.account.UserManager;
import com.daltedex.literaturemodule.utils.DimenUtil;
import com.daltedex.literaturemodule.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PageLoader {
    /**
     * Margins in dp, turned into pixels in the constructor; the width margin is the x of every
     * drawn line and is taken off both sides of the display width.
     */
    final static int DEFAULT_MARGIN_HEIGHT = 48;
    final static int DEFAULT_MARGIN_WIDTH = 16;

    /**
     * Letter spacing in ems, set only on API 21 and up, where TextPaint.setLetterSpacing exists.
     */
    private final static float WORD_SPACE = 0.04f;

    /**
     * Paragraph gap, line gap and the first baseline's y, all in dp and converted to pixels in the
     * constructor.
     */
    private static final int DEFAULT_PARAGRAPH_INTERVAL = 16;
    private static final int DEFAULT_INTERVAL = 12;
    private static final int DEFAULT_CONTEXT_MARGIN_TOP = 20;

    /**
     * Values of mStatus: only STATUS_FINISH draws page text, and every other value draws a
     * centered tip.
     */
    public static final int STATUS_LOADING = 1;//正在加载
    public static final int STATUS_FINISH = 2;//加载完成
    public static final int STATUS_ERROR = 3;//加载失败
    public static final int STATUS_EMPTY = 4;

    public static final int STATUS_PARSE = 5;//正在排版
    public static final int STATUS_PARSE_ERROR = 6;//加载失败
    public static final int STATUS_BOOK_NOT_READY = 7;//书籍还没准备好;

    /**
     * Set by setDisplaySize when the view is sized; used to center the status tip.
     */
    private int mDisplayWidth;
    private int mDisplayHeight;

    private int mContentMarginTop;
    private int mIntervalSize;   //这里用mIntervalSize指代正常文字间距，类似于line space
    /**
     * Extra gap after a paragraph-ending line and above the ad gap; getAdTop subtracts it back.
     */
    private int mParagraphSize;

    /**
     * Starts as loading, so turns are refused and the loading tip shows until openChapter
     * finishes.
     */
    protected int mStatus = STATUS_LOADING;

    //将章节列表，抽象成章节pageIndex页面
    public List<TxtPage> mCurPageList;//当前章节的页面列表
    /**
     * Pages of the chapter after the current one, kept by prevChapter so nextChapter can reuse
     * them without asking the adapter again; openChapter and setTextSize clear it.
     */
    private List<TxtPage> mNextPageList;
    /**
     * Copy of the previous chapter's pages, held weakly after moving forward; if it has been
     * collected, prevChapter rebuilds the list from the adapter.
     */
    private WeakReference<List<TxtPage>> mWeakPrePageList;

    protected Context mContext;
    private PageView mPageView;
    protected int mCurChapterPos = 0;//当前的章节
    /**
     * Set by the first openChapter; until then setTextSize only changes the paint.
     */
    protected boolean isBookOpen = false;//true means book already open

    /**
     * Display width minus both side margins, while the visible height is the whole display height;
     * both go to the adapter through getPageProperty.
     */
    private int mVisibleWidth;
    private int mVisibleHeight;

    // 绘制正文的画笔
    private TextPaint mTextPaint;

    //页边距
    private int mMarginWidth;
    private int mMarginHeight;

    protected StringAdapter mAdapter;

    //当前页面
    public TxtPage mCurPage;

    // 监听器
    protected OnPageChangeListener mPageChangeListener;

    /**
     * y where the ad gap began on the last drawn page; only meaningful while needInsertAd holds.
     */
    private int mAdTop;

    public void setAdapter(StringAdapter adapter) {
        this.mAdapter = adapter;
    }

    public StringAdapter getAdapter() {
        return mAdapter;
    }

    public PageLoader(PageView pageView) {
        mPageView = pageView;
        mContext = mPageView.getContext();
        // initial const parameters
        mMarginWidth = DimenUtil.Companion.dp2Px(DEFAULT_MARGIN_WIDTH);
        mMarginHeight = DimenUtil.Companion.dp2Px(DEFAULT_MARGIN_HEIGHT);
        mIntervalSize = DimenUtil.Companion.dp2Px(DEFAULT_INTERVAL);
        mParagraphSize = DimenUtil.Companion.dp2Px(DEFAULT_PARAGRAPH_INTERVAL);
        mContentMarginTop = DimenUtil.Companion.dp2Px(DEFAULT_CONTEXT_MARGIN_TOP);

        // 初始化画笔
        mTextPaint = new TextPaint();
        mTextPaint.setColor(mPageView.getTextColor());
        mTextPaint.setTextSize(mPageView.getTextSize());
        mTextPaint.setAntiAlias(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mTextPaint.setLetterSpacing(WORD_SPACE);
        }
        mTextPaint.getFontMetrics();
    }

    private int getRandomCount() {
        switch ((mCurPage.position + mCurPage.lines.size()) % 3) {
            case 0:
                return 1;
            case 1:
                return mCurPage.lines.size() / 2;
            case 2:
                return mCurPage.lines.size() - 1;
            default:
                return 0;
        }

    }

    /**
     * The ad's y is the recorded gap start minus one paragraph gap, or 0 when this page gets no
     * ad; mAdTop comes from the last drawContentTxt, so it is current only after the page has been
     * drawn.
     */
    public int getAdTop() {
        if (needInsertAd()) {
            return mAdTop - mParagraphSize;
        } else {
            return 0;
        }

    }

    /**
     * Draws the current page's lines top-down from mContentMarginTop. Each line moves y by the
     * text size plus the line gap, and a line ending in a newline adds the paragraph gap. When an
     * ad is due and is not turned off for this chapter or user, it reserves one gap at the chosen
     * line and then draws that same line below it.
     */
    void drawContentTxt(Canvas canvas) {
        //绘制内容
        float tmpTop = mContentMarginTop;
        //布局
        int textHeight = (int) mTextPaint.getTextSize() + mIntervalSize;

        boolean needInsertAd = needInsertAd();
        boolean insertAdSucc = false;
        boolean thisChapterNoAd = AdIntervalUtil.isThisChapterNoAd(mCurChapterPos, "top ad");
        boolean hasNoAd = UserManager.INSTANCE.hasNoAd();
        for (int i = 0; i < mCurPage.lines.size(); i++) {
            // insertAdSucc limits the gap to one per page; without it the i-- below would come
            // back to the same index forever.
            if (needInsertAd && i == getRandomCount() && !insertAdSucc && !thisChapterNoAd && !hasNoAd) {
                insertAdSucc = true;
                //标记广告已插入，留出广告位置后重新绘制当前行
                i--;
                // Record where the gap starts, before y moves down, so getAdTop can place the ad
                // there.
                mAdTop = (int) tmpTop;
                // The gap height keeps a 328:249 ratio to the visible width. For 984 px that is
                // 747 px.
                tmpTop += mParagraphSize + mVisibleWidth * 249 / 328;
                continue;
            }
            String mString = mCurPage.lines.get(i);
            canvas.drawText(mString, mMarginWidth, tmpTop, mTextPaint);
            // A line ending in a newline closes a paragraph, so the next line starts lower by the
            // paragraph gap.
            if (mString.endsWith("\n") || mString.endsWith("\r\n")) {
                tmpTop += (textHeight + mParagraphSize);
            } else
                //行间距
                tmpTop += textHeight;
        }
        // Passes the y below the last line, including its trailing gap, so listeners know where
        // the text ends.
        mPageView.notifyPageListenerrawContentFinish(tmpTop);
    }

    // 进行绘制
    void onDraw(Canvas canvas) {
        if (mStatus == STATUS_FINISH) {
            //正在阅读中
            drawContentTxt(canvas);
        } else {
            drawContentTip(canvas);
        }
    }

    /**
     * Draws the tip for a status other than finished, centered on the display;
     * STATUS_BOOK_NOT_READY and any status without a case leave the tip empty, so nothing visible
     * is drawn.
     */
    void drawContentTip(Canvas canvas) {
        String tip = "";
        switch (mStatus) {
            case STATUS_ERROR:
                tip = "加载失败";
                break;
            case STATUS_EMPTY:
                tip = "文章内容为空";
                break;
            case STATUS_LOADING:
                tip = "加载中...";
                break;
            case STATUS_PARSE:
                tip = "正在排版...";
                break;
            case STATUS_PARSE_ERROR:
                tip = "加载失败";
                break;
            case STATUS_BOOK_NOT_READY:
                tip = "";
                break;
        }
        //绘制字体
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // In font metrics top is negative and bottom positive, so this is minus the font height,
        // and startY becomes half the display height plus half the font height, which puts the
        // baseline below the middle so the glyphs sit around it.
        float fontTotalHeight = fontMetrics.top - fontMetrics.bottom;
        float textWidth = mTextPaint.measureText(tip);
        float startY = (mDisplayHeight - fontTotalHeight) / 2;
        float startX = (mDisplayWidth - textWidth) / 2;
        canvas.drawText(tip, startX, startY, mTextPaint);
    }

    /**
     * Called from PageView.onSizeChanged, and it must run before pages are laid out because
     * getPageProperty reads the visible size. A 1080 px width with 16 dp margins at density 3 (48
     * px) gives 1080 - 96 = 984.
     */
    void setDisplaySize(int w, int h) {
        mDisplayWidth = w;
        mDisplayHeight = h;

        // 获取内容显示位置的大小
        mVisibleWidth = mDisplayWidth - mMarginWidth * 2;
        mVisibleHeight = mDisplayHeight;
    }

    /**
     * Moves mCurPage one page back; from a chapter's first page it switches to the previous
     * chapter and lands on that chapter's last page. Returns false, leaving mCurPage as it was,
     * when checkStatus refuses or there is no earlier page or chapter.
     */
    boolean prev() {
        if (!checkStatus()) {
            return false;
        }
        TxtPage p = getPrevPage();
        if (p == null) {
            if (prevChapter()) {
                // 翻到上一章的最后一页
                p = getPrevLastPage();
                mCurPage = p;
                return true;
            } else {
                return false;
            }
        }

        //PageView内部切换上一页
        mCurPage = p;
        return true;
    }

    /**
     * Makes the previous chapter current: the current list becomes the cached next list, and the
     * new list comes from the weak cache if it is still alive, or else from the adapter. It
     * returns false only when the adapter reports no previous section, and it leaves mCurPage for
     * prev to set.
     */
    boolean prevChapter() {
        if (!mAdapter.hasPreviousSection(mCurChapterPos)) {
            return false;
        }
        int prev = mCurChapterPos - 1;
        mNextPageList = mCurPageList;

        if (mWeakPrePageList != null && mWeakPrePageList.get() != null) {
            mCurPageList = mWeakPrePageList.get();
            mWeakPrePageList = null;
        } else {
            int pageCount = mAdapter.getPageCount(prev, getPageProperty());
            if (pageCount > 0) {
                List<TxtPage> newPageList = new ArrayList<>();
                // Byte offsets are 1-based: page i starts at len, and len grows by each page's
                // byteLength, so pages of 300 and 250 bytes start at 1 and 301.
                int len = 1;
                for (int i = 0; i < pageCount; i++) {
                    Page pageLines = mAdapter.getPageLines(prev, i, getPageProperty());
                    TxtPage page = new TxtPage(i, pageLines.contentList, pageLines.byteLength, len, prev);
                    newPageList.add(page);
                    len += pageLines.byteLength;
                }
                mCurPageList = newPageList;
            } else {
                // A chapter with no text gets one empty page, not the next chapter's pages.
                mCurPageList = new ArrayList<>();
                mCurPageList.add(new TxtPage(0, new ArrayList<String>(), 0, 1, prev));
            }
        }
        mCurChapterPos = prev;
        if (mCurPageList != null) {
            mStatus = STATUS_FINISH;
        } else {
            mStatus = STATUS_LOADING;
            mCurPage.position = 0;
        }
        // The listener hears the new chapter index before the caller moves mCurPage onto it.
        if (mPageChangeListener != null) {
            mPageChangeListener.onChapterChange(mCurChapterPos);
        }
        return true;
    }

    /**
     * Moves one page forward; past the last page it switches to the next chapter and lands on its
     * first page through getCurPage(0). Returns false when checkStatus refuses or the book has no
     * later chapter.
     */
    boolean next() {
        if (!checkStatus()) {
            return false;
        }
        TxtPage p = getNextPage();
        if (p == null) {
            if (nextChapter()) {
                mCurPage = getCurPage(0);
                return true;
            } else {
                return false;
            }
        }

        //PageView内部切换下一页
        mCurPage = p;
        return true;
    }

    /**
     * Mirror of prevChapter: a shallow copy of the current list is kept weakly as the previous
     * chapter, and the cached next list is used if present, else pages are built from the adapter
     * with the same 1-based offsets.
     */
    boolean nextChapter() {
        if (!mAdapter.hasNextSection(mCurChapterPos)) {
            return false;
        }
        if (mCurPageList != null) {
            // A weak reference lets the collector drop the previous chapter under memory pressure;
            // prevChapter then rebuilds it.
            mWeakPrePageList = new WeakReference<>(new ArrayList<>(mCurPageList));
        }
        int next = mCurChapterPos + 1;
        //将mCurPageList替换成mNextPageList
        if (mNextPageList != null) {
            mCurPageList = mNextPageList;
            mNextPageList = null;
        } else {
            int pageCount = mAdapter.getPageCount(next, getPageProperty());
            if (pageCount > 0) {
                List<TxtPage> newPageList = new ArrayList<>();
                int len = 1;
                for (int i = 0; i < pageCount; i++) {
                    Page pageLines = mAdapter.getPageLines(next, i, getPageProperty());
                    TxtPage page = new TxtPage(i, pageLines.contentList, pageLines.byteLength, len, next);
                    newPageList.add(page);
                    len += pageLines.byteLength;
                }
                mCurPageList = newPageList;
            } else {
                // A chapter with no text gets one empty page, not the previous chapter's pages.
                mCurPageList = new ArrayList<>();
                mCurPageList.add(new TxtPage(0, new ArrayList<String>(), 0, 1, next));
            }
        }
        mCurChapterPos = next;
        if (mCurPageList != null) {
            mStatus = STATUS_FINISH;
        } else {
            mStatus = STATUS_LOADING;
            mCurPage.position = 0;
        }
        if (mPageChangeListener != null) {
            mPageChangeListener.onChapterChange(mCurChapterPos);
        }
        return true;
    }

    /**
     * Clamps the index into the current list, so 7 on a 5-page list gives the page at index 4 and
     * -2 gives the page at index 0.
     */
    TxtPage getCurPage(int pageIndex) {
        if (pageIndex < 0) {
            pageIndex = 0;
        }

        if (pageIndex >= mCurPageList.size()) {
            pageIndex = mCurPageList.size() - 1;
        }

        return mCurPageList.get(pageIndex);
    }

    /**
     * Null at the first page or with no current page, which prev takes as the cue to switch
     * chapters.
     */
    private TxtPage getPrevPage() {
        if (mCurPage == null) {
            return null;
        }
        int pos = mCurPage.position - 1;
        if (pos < 0 || pos >= mCurPageList.size()) {
            return null;
        }
        return mCurPageList.get(pos);
    }

    /**
     * Null past the last page tells next to load the following chapter; unlike getPrevPage, this
     * needs a non-null mCurPage.
     */
    private TxtPage getNextPage() {
        int pos = mCurPage.position + 1;
        if (pos >= mCurPageList.size()) {
            return null;
        }
        return mCurPageList.get(pos);
    }

    /**
     * Last page of the chapter that prevChapter has just installed.
     */
    private TxtPage getPrevLastPage() {
        int pos = mCurPageList.size() - 1;
        return mCurPageList.get(pos);
    }


    /**
     * Gate for turning. Loading shows a toast and refuses; an error sets the status to loading and
     * refuses, so later attempts get the toast until something sets another status. Any other
     * status, including empty or not ready, lets the turn go ahead.
     */
    private boolean checkStatus() {
        if (mStatus == STATUS_LOADING) {
            ToastUtil.show("加载中...");
            return false;
        } else if (mStatus == STATUS_ERROR) {
            mStatus = STATUS_LOADING;
            return false;
        }
        return true;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    /**
     * Sets the paint size. Once a book is open, it drops both chapter caches because they were
     * laid out with the old size, rebuilds the current chapter, and keeps the same page index
     * rather than the same text.
     */
    public void setTextSize(int txtSize) {
        mTextPaint.setTextSize(txtSize);

        if (!isBookOpen) return;

        mWeakPrePageList = null;
        mNextPageList = null;
        //recompute cur chapter

        //re-paging
        if (mStatus == STATUS_FINISH) {
            //relayout
            int pageCount = mAdapter.getPageCount(mCurChapterPos, getPageProperty());
            if (pageCount > 0) {
                List<TxtPage> newPageList = new ArrayList<>();
                int len = 1;
                for (int i = 0; i < pageCount; i++) {
                    Page pageLines = mAdapter.getPageLines(mCurChapterPos, i, getPageProperty());
                    TxtPage page = new TxtPage(i, pageLines.contentList, pageLines.byteLength, len, mCurChapterPos);
                    newPageList.add(page);
                    len += pageLines.byteLength;
                }
                mCurPageList = newPageList;
            }
            // Fewer pages after a larger size: index 9 in a list that is now 6 long moves to index
            // 5.
            if (mCurPage.position >= mCurPageList.size()) {
                mCurPage.position = mCurPageList.size() - 1;
            }

        }

        mCurPage = getCurPage(mCurPage.position);
    }

    public void setTextColor(int textColor) {
        mTextPaint.setColor(textColor);
    }

    /**
     * Builds a new property object on each call around the shared mTextPaint, so the adapter
     * paginates with the current size.
     */
    PageProperty getPageProperty() {
        return new PageProperty(mTextPaint,
                mPageView.mScreenHeight,
                mVisibleWidth,
                mVisibleHeight,
                mMarginHeight,
                mIntervalSize,
                mParagraphSize
        );
    }


    /**
     * Not-ready draws an empty tip, yet checkStatus still lets turns through.
     */
    public void showEmptyView(){
        this.mStatus = STATUS_BOOK_NOT_READY;
    }

    public void showLoadingView(){
        this.mStatus = STATUS_LOADING;
    }

    public boolean isPageReady(){
        return this.mStatus== STATUS_FINISH;
    }


    /**
     * Lays out the chapter from scratch and chooses the start page from the byte offset saved in
     * ReadPageManager, which is the first page whose range [len, len + byteLength) holds it.
     * Offset 400 with pages of 300 and 250 bytes falls in 301–550, so it gives page 1. Returns
     * that index after setting STATUS_FINISH and asking for a redraw.
     */
    public int openChapter(int chapterPos) {
        mWeakPrePageList = null;
        mNextPageList = null;
        mCurChapterPos = chapterPos;
        // -1 means the page is still being searched for; with no saved offset (0 or less), page 0
        // is chosen at once, and if no page matches, -1 is raised to 0 below.
        int bookmark = -1;
        if (ReadPageManager.INSTANCE.getOpenPageByteLength() > 0) {
        } else
            bookmark = 0;

        int pageCount = mAdapter.getPageCount(mCurChapterPos, getPageProperty());
        if (pageCount > 0) {
            List<TxtPage> newPageList = new ArrayList<>();
            int len = 1;
            for (int i = 0; i < pageCount; i++) {
                Page pageLines = mAdapter.getPageLines(mCurChapterPos, i, getPageProperty());
                TxtPage page = new TxtPage(i, pageLines.contentList, pageLines.byteLength, len, mCurChapterPos);
                newPageList.add(page);
                if (ReadPageManager.INSTANCE.getOpenPageByteLength() >= len && ReadPageManager.INSTANCE.getOpenPageByteLength() < len + pageLines.byteLength) {
                    if (bookmark == -1) {
                        bookmark = i;
                    }
                }
                len += pageLines.byteLength;
            }

            mCurPageList = newPageList;
        }
        mStatus = STATUS_FINISH;
        if (bookmark <= 0)
            bookmark = 0;
        if (!isBookOpen) {
            isBookOpen = true;
            mCurPage = getCurPage(bookmark);
        } else {
            mCurPage = getCurPage(bookmark);
        }
        mPageView.invalidate();
        return bookmark;
    }

    /**
     * An ad gap is due on pages whose index gives remainder 2 mod 3 (shown as page 3, 6, ...),
     * except the chapter's last page, and only when both ad checks allow it.
     */
    private boolean needInsertAd() {
        return !(mCurPage == null || mCurPageList == null) && mCurPage.position != mCurPageList.size() - 1 && mCurPage.position % 3 == 2 && !CommercialAD.forbidAdShow() && AdIntervalUtil.isIntegratedReadAd();
    }
}
