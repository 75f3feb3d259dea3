package com.daltedex.literaturemodule.book.read.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.read.theme.ReadTheme;
import com.daltedex.literaturemodule.data.db.entity.Book;
import com.daltedex.literaturemodule.utils.ImageUtil;
import com.daltedex.literaturemodule.utils.ResUtil;

public class BookCoverView extends RelativeLayout {

    private ImageView mBookImage;
    private TextView mBookTitle;
    private TextView mBookAuthor;
    /**
     * Set by setBook and read by update.
     */
    private Book mBook;
    private TextView mAppCopyright;
    private TextView mAppCopyrightDes;
    private TextView mBookDes;
    /**
     * Four border strips that changeTheme gives a theme-specific background drawable.
     */
    private View mLineTop,mLineRight,mLineBottom,mLineLeft;

    public BookCoverView(Context context) {
        this(context, null);
    }

    public BookCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this view attaches the layout's children here, so the findViewById calls
        // below search that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.book_cover_view, this);
        mBookDes = findViewById(R.id.book_des);
        mBookImage = findViewById(R.id.book_image);
        mBookTitle = findViewById(R.id.book_name);
        mBookAuthor = findViewById(R.id.book_author);
        mAppCopyright = findViewById(R.id.app_copyright);
        // Only changeTheme touches this view, to recolour it; update never sets its text.
        mAppCopyrightDes = (TextView) findViewById(R.id.app_copyright_des);
        mLineTop = findViewById(R.id.line_top);
        mLineRight = findViewById(R.id.line_right);
        mLineBottom = findViewById(R.id.line_bottom);
        mLineLeft = findViewById(R.id.line_left);

    }

    public void update(ReadTheme theme) {
        // Loading the cover image into mBookImage is handed to ImageUtil with this view's context.
        ImageUtil.INSTANCE.load(getContext(), mBook.getBookCoverImage(), mBookImage);
        mBookTitle.setText(mBook.getBookTitle());
        mBookAuthor.setText(mBook.getBookAuthor());
        // Category name and word count, joined by two spaces and followed by a fixed suffix.
        mBookDes.setText(mBook.getBookBClassificationName()+"  "+mBook.getBookWordsNum()+"W字");
        String name = mBook.getCopyright_owner();
        // A null or empty owner becomes an empty string, so the concatenation and the span length
        // below still work.
        if(TextUtils.isEmpty(name)){
            name = "";
        }

        SpannableString spannableString = new SpannableString("本作品由 "+name+" 授权追光阅读电子版制作与发行");
        // The bold span starts at index 5, just past the five-character prefix and its trailing
        // space, and covers exactly the owner's name; a four-character name spans 5 to 9, and an
        // empty name gives an empty span.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 5,5+name.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mAppCopyright.setText(spannableString);
        // Colours are applied after the text is set.
        changeTheme(theme);

    }

    public void setBook(Book book) {
        this.mBook = book;
    }

    public void changeTheme(ReadTheme theme) {

        // BLACK, GREEN and YELLOW each get their own border drawable and title, author and
        // description colours; any other theme takes the light set.
        if (theme == ReadTheme.BLACK) {
            mLineTop.setBackgroundResource(R.drawable.book_cover_view_line_theme_black);
            mLineRight.setBackgroundResource(R.drawable.book_cover_view_line_theme_black);
            mLineBottom.setBackgroundResource(R.drawable.book_cover_view_line_theme_black);
            mLineLeft.setBackgroundResource(R.drawable.book_cover_view_line_theme_black);

            mBookTitle.setTextColor(getResources().getColor(R.color.read_view_cover_title_theme_black));
            mBookAuthor.setTextColor(getResources().getColor(R.color.read_view_cover_author_theme_black));
            mBookDes.setTextColor(getResources().getColor(R.color.read_view_cover_des_theme_black));

            mAppCopyright.setTextColor(getResources().getColor(R.color.read_view_cover_appname_theme_black));
            mAppCopyrightDes.setTextColor(getResources().getColor(R.color.read_view_cover_appname_theme_black));

        } else if (theme == ReadTheme.GREEN) {
            mLineTop.setBackgroundResource(R.drawable.book_cover_view_line_theme_green);
            mLineRight.setBackgroundResource(R.drawable.book_cover_view_line_theme_green);
            mLineBottom.setBackgroundResource(R.drawable.book_cover_view_line_theme_green);
            mLineLeft.setBackgroundResource(R.drawable.book_cover_view_line_theme_green);

            mBookTitle.setTextColor(getResources().getColor(R.color.read_view_cover_title_theme_green));
            mBookAuthor.setTextColor(getResources().getColor(R.color.read_view_cover_author_theme_green));
            mBookDes.setTextColor(getResources().getColor(R.color.read_view_cover_des_theme_green));
            mAppCopyright.setTextColor(getResources().getColor(R.color.read_view_cover_appname_theme_light));
            mAppCopyrightDes.setTextColor(getResources().getColor(R.color.read_view_cover_appname_theme_light));
        } else if (theme == ReadTheme.YELLOW) {
            mLineTop.setBackgroundResource(R.drawable.book_cover_view_line_theme_yellow);
            mLineRight.setBackgroundResource(R.drawable.book_cover_view_line_theme_yellow);
            mLineBottom.setBackgroundResource(R.drawable.book_cover_view_line_theme_yellow);
            mLineLeft.setBackgroundResource(R.drawable.book_cover_view_line_theme_yellow);

            mBookTitle.setTextColor(getResources().getColor(R.color.read_view_cover_title_theme_yellow));
            mBookAuthor.setTextColor(getResources().getColor(R.color.read_view_cover_author_theme_yellow));
            mBookDes.setTextColor(getResources().getColor(R.color.read_view_cover_des_theme_yellow));
            mAppCopyright.setTextColor(getResources().getColor(R.color.read_view_cover_appname_theme_light));
            mAppCopyrightDes.setTextColor(getResources().getColor(R.color.read_view_cover_appname_theme_light));

        } else {
            mLineTop.setBackgroundResource(R.drawable.book_cover_view_line_theme_light);
            mLineRight.setBackgroundResource(R.drawable.book_cover_view_line_theme_light);
            mLineBottom.setBackgroundResource(R.drawable.book_cover_view_line_theme_light);
            mLineLeft.setBackgroundResource(R.drawable.book_cover_view_line_theme_light);

            mBookTitle.setTextColor(getResources().getColor(R.color.read_view_cover_title_theme_light));
            mBookAuthor.setTextColor(getResources().getColor(R.color.read_view_cover_author_theme_light));
            mBookDes.setTextColor(getResources().getColor(R.color.read_view_cover_des_theme_light));
            mAppCopyright.setTextColor(getResources().getColor(R.color.read_view_cover_appname_theme_light));
            mAppCopyrightDes.setTextColor(getResources().getColor(R.color.read_view_cover_appname_theme_light));
        }

        // For every theme, the background is then built from the theme's background value through
        // ResUtil.getDrawable.
        int bgColor = theme.getMBackgroundColor();
        setBackground(ResUtil.INSTANCE.getDrawable(bgColor));
    }

    /**
     * GONE hides the view and frees its layout space as well; show makes it visible again.
     */
    public void dissmiss() {
        this.setVisibility(GONE);
    }
    public void show() {
        this.setVisibility(VISIBLE);
    }
}
