/*
 * Header of a reading page that shows the book title and chapter name in one of two layouts and
 * colours them for a theme. Only the XML constructor inflates the layout, and setBook must run
 * before update.
 */
package com.daltedex.literaturemodule.book.read.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.read.theme.ReadTheme;
import com.daltedex.literaturemodule.data.db.entity.Book;

public class PageTitleView extends RelativeLayout {

    private Book mBook;
    private TextView mPageName;
    private TextView mPageChapter;
    private RelativeLayout mChapterRel;
    public PageTitleView(Context context) {
        super(context);
    }

    public PageTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.page_title_view, this);
        mPageName = findViewById(R.id.page_book_name);
        mPageChapter = findViewById(R.id.title_view_chapter_name);
        mChapterRel = findViewById(R.id.page_book_chapter_rel);
    }

    public void update(int type, String chapterName) {
        // Trims both names and strips their newlines so each stays on one line.
        chapterName = chapterName.trim().replace("\n","");
        String name = mBook.getBookTitle().trim().replace("\n","");
        // Type 1 shows the book title with the chapter row visible; any other type hides the
        // chapter row and puts the chapter name in the title slot.
        if(type == 1){
            mPageName.setText(name);
            mChapterRel.setVisibility(VISIBLE);
            mPageChapter.setVisibility(VISIBLE);
            mPageChapter.setText(chapterName);
        }else{
            mChapterRel.setVisibility(GONE);
            mPageChapter.setVisibility(GONE);
            mPageName.setText(chapterName);
        }
    }

    public void setBook(Book book){
        this.mBook = book;
    }

    public void changeTheme(ReadTheme theme) {
        mPageName.setTextColor(theme.getMTextColor());
        // Only the title is drawn at 85% opacity, so it looks dimmer than the chapter text.
        mPageName.setAlpha(0.85f);
        mPageChapter.setTextColor(theme.getMTextColor());
    }


}
