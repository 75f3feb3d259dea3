/*
 * Builds one row of a settings list: it inflates a fixed row layout, sets the inner row to one of
 * two heights chosen by the saved character-size preference, and appends a divider view beneath
 * it. Setters then fill, show or hide the left image or glyph, the main, secondary, right and mark
 * texts, and a replaceable right-side element, each found by view id in the inflated layout. A
 * cell holds a cell key and a preference key and forwards value changes, clicks and intercept
 * queries to its parent category once one is set, doing nothing before that. Subclasses hook into
 * construction through onInitContent and onSetClickAction, which run during this class's
 * constructor, before any subclass field initializers.
 */
package com.daltedex.smartdialer.settingspage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.TouchPalTypeface;
import com.daltedex.literature.R;
import com.daltedex.smartdialer.attached.SkinManager;
import com.daltedex.smartdialer.utils.DimentionUtil;
import com.daltedex.smartdialer.utils.LayoutParaUtil;

public class SettingsCommonCell extends LinearLayout {

    /**
     * Sent to the parent with clicks and intercept queries; may stay null.
     */
    protected String mCellKey = null;
    /**
     * Sent to the parent with value changes, unlike clicks, which carry mCellKey.
     */
    protected String mPrefKey = null;
    /**
     * Set by the owning category; while it is null every notify method does nothing.
     */
    private SettingsCommonCategory mParentCategory = null;
    /**
     * Holds only text set through setMainText(String); the spannable overload leaves it unchanged.
     */
    private String mMainText;
    private SpannableString mMainSpanString;
    /**
     * -1 means no mark icon; setMarkIcon hides the icon for any negative id.
     */
    private int mMarkIcon = -1;
    private String mMarkText;
    /**
     * Decides whether setLeftIcon(int) loads drawables through SkinManager or from plain
     * resources.
     */
    protected boolean mSkinable = true;
    protected Context mContext;

    /**
     * Orientation and gravity are set before initContent so the inflated row and the divider stack
     * vertically.
     */
    public SettingsCommonCell(Context context) {
        super(context);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        mContext = context;
        initContent(context);
    }

    public SettingsCommonCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        mContext = context;

        // attribute indices within R.styleable.SettingsCommonCell
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingsCommonCell);
        // Read before initContent and setLeftIcon below, because setLeftIcon(int) picks its
        // drawable source from this flag.
        mSkinable = a.getBoolean(19, true);

        // The inflated views must exist before the setters below look them up by id.
        initContent(context);

        setMainText(a.getString(0));
        // -1 doubles as the "not set" value, so an attribute colour equal to -1 (opaque white,
        // 0xFFFFFFFF) falls back to the one-argument setter and keeps the layout's colour.
        int altTextColor = a.getColor(2, -1);
        if (altTextColor != -1) {
            setAltText(a.getString(1), altTextColor);
        } else {
            setAltText(a.getString(1));
        }
        // A missing attribute gives -1, which setLeftIcon(int) ignores because it is not positive.
        setLeftIcon(a.getResourceId(4, -1));
        // setRightText always makes the right text visible, showing null text when the attribute
        // is missing.
        setRightText(a.getString(3));
        if (a.getBoolean(14, false)) {
            showRightIndicator();
        }
        if (a.getBoolean(15, false)) {
            showNew();
        }
        mCellKey = a.getString(10);
        mPrefKey = a.getString(11);

        // A missing icon gives -1 and missing text gives null; both setters below then hide their
        // views.
        mMarkIcon = a.getResourceId(17, -1);
        mMarkText = a.getString(18);
        setMarkIcon(mMarkIcon);
        setMarkText(mMarkText);

        // Recycled only after the last attribute read.
        a.recycle();
    }

    /**
     * Builds the same default row as the one-argument constructor; no attribute values are read
     * here.
     */
    public SettingsCommonCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        mContext = context;
        initContent(context);
    }

    /**
     * Steps run in this order: inflate, size the inner row, background, clickable, main text,
     * subclass hook, click hook, divider. setClickable is the override, which also looks up the
     * main text view, so the layout must be added first.
     */
    protected void initContent(Context context) {
        View view = View.inflate(context, com.light.novel.R.layout.za, null);
        this.addView(view);

        final View ds = findViewById(com.light.novel.R.id.ds);
        LayoutParams lpLl = (LayoutParams) ds.getLayoutParams();

        // A stored value of 2 selects the larger height; any other value, including the default 0,
        // selects the normal one.
        boolean isLarge = PrefUtil.getKeyInt("character_size", 0) == 2;
        if (isLarge) {
            // The minimum height stays in force as a floor after notFixHeight switches this row to
            // WRAP_CONTENT.
            int height = lpLl.height = DimentionUtil.getDimen(com.light.novel.R.dimen.aln);
            ds.setLayoutParams(lpLl);
            ds.setMinimumHeight(height);
        } else {
            int height = lpLl.height = DimentionUtil.getDimen(com.light.novel.R.dimen.alm);
            ds.setLayoutParams(lpLl);
            ds.setMinimumHeight(height);
        }
        this.setBackgroundDrawable(this.getResources().getDrawable(com.light.novel.R.drawable.ii));
        this.setClickable(true);

        TextView mainTextView = (TextView) this.findViewById(com.light.novel.R.id.b8l);
        mainTextView.setTextColor(
                this.getResources().getColor(com.light.novel.R.color.nz));
        mainTextView.setSingleLine(true);

        // Runs inside this class's constructor, so subclass fields still hold their default values
        // here.
        onInitContent();

        setClickAction();

        // set-up the bottom line (divider)
        View divider = new View(context);
        // The id lets setLastCell find and hide this divider.
        divider.setId(com.light.novel.R.id.gw);
        int color1 = context.getResources().getColor(com.light.novel.R.color.o2);
        divider.setBackgroundColor(color1);
        // Divider thickness and left indent come from dimensions, truncated to whole pixels by the
        // int casts.
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, (int) (this.getResources().getDimension(com.light.novel.R.dimen.ady)));
        lp.leftMargin = (int) this.getResources().getDimension(com.light.novel.R.dimen.a4l);
        this.addView(divider, lp);
    }

    protected void onInitContent() {
    }

    /**
     * Non-positive ids, including the -1 from a missing attribute, leave the left slot unchanged.
     */
    public void setLeftIcon(int resId) {

        if (resId <= 0)
            return;

        if (mSkinable) {
            setLeftIcon(SkinManager.getInst().getDrawable(resId));
        } else {
            setLeftIcon(this.getResources().getDrawable(resId));
        }
    }

    /**
     * Showing an image hides the glyph text view, and setLeftIconTtf does the reverse, so the left
     * slot shows one or the other; a null drawable changes nothing.
     */
    public void setLeftIcon(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        View frameLayout = (View) this.findViewById(com.light.novel.R.id.bkl);
        frameLayout.setVisibility(View.VISIBLE);

        ImageView imageView = (ImageView) findViewById(com.light.novel.R.id.bkm);
        imageView.setImageDrawable(drawable);
        imageView.setVisibility(View.VISIBLE);

        ((TextView) findViewById(com.light.novel.R.id.ayf)).setVisibility(View.GONE);
    }

    /**
     * A null msg changes nothing; color -1 keeps the glyph's current text colour.
     */
    public void setLeftIconTtf(Typeface ttf, String msg, int color) {
        if (msg != null) {
            View frameLayout = (View) this.findViewById(com.light.novel.R.id.bkl);
            frameLayout.setVisibility(View.VISIBLE);
            TextView tv = (TextView) findViewById(com.light.novel.R.id.ayf);
            tv.setTypeface(ttf);
            tv.setText(msg);
            tv.setVisibility(View.VISIBLE);
            if (color != -1) {
                tv.setTextColor(color);
            }

            ImageView imageView = (ImageView) findViewById(com.light.novel.R.id.bkm);
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * The single-argument setTextSize interprets size in scaled pixels (sp).
     */
    public void setLeftIconTtfSize(float size) {
        TextView tv = (TextView) findViewById(com.light.novel.R.id.ayf);
        tv.setTextSize(size);
    }

    /**
     * Applies a pixel text size from DimentionUtil and records the string for getMainText.
     */
    public void setMainText(String t) {
        TextView t1 = (TextView) this.findViewById(com.light.novel.R.id.b8l);
        t1.setText(t);
        t1.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimentionUtil.getTextSize(com.light.novel.R.dimen.al8));
        mMainText = t;
    }

    /**
     * Keeps the current text size and does not update mMainText, so getMainText still returns the
     * last plain string.
     */
    public void setMainText(SpannableString s) {
        TextView t1 = (TextView) this.findViewById(com.light.novel.R.id.b8l);
        t1.setText(s);
        mMainSpanString = s;
    }

    public void setMainTextCenter() {
        ((LinearLayout) this.findViewById(com.light.novel.R.id.a6c))
                .setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setMainTextColor(int color) {
        ((TextView) this.findViewById(com.light.novel.R.id.b8l)).setTextColor(color);
    }

    /**
     * Null or empty text hides the secondary text; otherwise it is shown with its colour
     * unchanged.
     */
    public void setAltText(String t) {
        TextView t2 = (TextView) this.findViewById(com.light.novel.R.id.b8m);
        if (TextUtils.isEmpty(t)) {
            t2.setVisibility(View.GONE);
        } else {
            t2.setVisibility(View.VISIBLE);
            t2.setText(t);
            t2.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimentionUtil.getTextSize(com.light.novel.R.dimen.al6));
        }
    }

    /**
     * Same as setAltText(String) but also applies color when the text is shown.
     */
    public void setAltText(String t, int color) {
        TextView t2 = (TextView) this.findViewById(com.light.novel.R.id.b8m);
        if (TextUtils.isEmpty(t)) {
            t2.setVisibility(View.GONE);
        } else {
            t2.setVisibility(View.VISIBLE);
            t2.setText(t);
            t2.setTextColor(color);
            t2.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimentionUtil.getTextSize(com.light.novel.R.dimen.al6));
        }

    }

    public void setAltTextColor(int color) {
        ((TextView) this.findViewById(com.light.novel.R.id.b8m)).setTextColor(color);
    }

    /**
     * Unlike setAltText, null or empty text still leaves this view visible.
     */
    public void setRightText(String t) {
        TextView t2 = (TextView) this.findViewById(com.light.novel.R.id.bkr);
        t2.setVisibility(View.VISIBLE);
        t2.setText(t);
        t2.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimentionUtil.getTextSize(com.light.novel.R.dimen.al6));
    }

    /**
     * The right slot holds one replaceable element: any view already carrying the cn id is removed
     * before the new view is given that id, so calling showRightIndicator twice leaves one
     * indicator. The caller's own view id is overwritten.
     */
    public void setRightElement(View view) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        lp.gravity = Gravity.CENTER_VERTICAL;

        FrameLayout fl = (FrameLayout) this.findViewById(com.light.novel.R.id.bks);
        fl.setVisibility(View.VISIBLE);
        View vLast = fl.findViewById(com.light.novel.R.id.cn);
        if (vLast != null)
        {
            fl.removeView(vLast);
        }
        view.setId(com.light.novel.R.id.cn);
        fl.addView(view, lp);
    }

    /**
     * Appends the view to the end of the inner row, not to the right slot, so an existing right
     * element stays and each call adds another view.
     */
    public void replaceRightElement(View view) {
        View innerCell = this.findViewById(com.light.novel.R.id.ds);
        ((LinearLayout)innerCell).addView(view, LayoutParaUtil.wrapHorizontal());
    }

    /**
     * The square image is created once, inserted as child 1 of the inner row, and reused by id on
     * later calls; a null drawable clears the image but keeps the view.
     */
    public void setRightIconBeforeArrow(Drawable drawable) {
        LinearLayout innerCell = (LinearLayout) this.findViewById(com.light.novel.R.id.ds);
        ImageView imageView = (ImageView) innerCell.findViewById(com.light.novel.R.id.cg);
        if (imageView == null) {
            imageView = new ImageView(getContext());
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams((int) getResources().getDimension(com.light.novel.R.dimen.ali), (int) getResources().getDimension(com.light.novel.R.dimen.ali));
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setId(com.light.novel.R.id.cg);
            innerCell.addView(imageView, 1, ll);
        }
        imageView.setImageDrawable(drawable);
    }

    /**
     * Makes the right slot visible and sets the image found by an id from the com.compat R class.
     */
    public void setRightIcon(Drawable drawable) {
        View frameLayout = (View) this.findViewById(com.light.novel.R.id.bks);
        frameLayout.setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) this.findViewById(com.compat.R.id.right_icon);
        imageView.setImageDrawable(drawable);
    }

    /**
     * Any id of 0 or more counts as present and shows the image; only negative ids hide it.
     */
    public void setMarkIcon(int iconId) {
        ImageView imageView = (ImageView) this.findViewById(com.light.novel.R.id.bkq);
        if (iconId > -1) {
            imageView.setImageResource(iconId);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty text hides both the mark text and the bko view; otherwise both show, with the
     * text drawn in the ICON2 typeface.
     */
    public void setMarkText(String text) {
        TextView t1 = (TextView) this.findViewById(com.light.novel.R.id.bkp);
        View t2 = (View) this.findViewById(com.light.novel.R.id.bko);
        if (text == null || text.equals("")) {
            t1.setVisibility(View.GONE);
            t2.setVisibility(View.GONE);
        } else {
            t1.setText(text);
            t1.setTypeface(TouchPalTypeface.ICON2);
            t1.setVisibility(View.VISIBLE);
            t2.setVisibility(View.VISIBLE);
        }
    }

    public String getCellKey() {
        return mCellKey;
    }

    public void setCellKey(String key) {
        mCellKey = key;
    }

    /**
     * Hides the divider that initContent appended.
     */
    public void setLastCell() {
        View bottomLine = this.findViewById(com.light.novel.R.id.gw);
        bottomLine.setVisibility(View.GONE);
    }

    public String getMainText() {
        return mMainText;
    }

    private void setClickAction() {
        this.onSetClickAction();
    }

    protected void onSetClickAction() {
    }

    /**
     * Only changes the main text colour; clickability and enabled state stay as they are.
     */
    public void setMainTextDisable() {
        final TextView textView = (TextView) this.findViewById(com.light.novel.R.id.b8l);
        textView.setTextColor(getResources().getColor(com.light.novel.R.color.en));
    }

    public String getPreferenceKey() {
        return mPrefKey;
    }

    public void setPreferenceKey(String key) {
        mPrefKey = key;
    }

    protected void setParent(SettingsCommonCategory parent) {
        mParentCategory = parent;
    }

    public void removeFromParent() {
        if (mParentCategory != null)
            mParentCategory.removeCell(this);
    }

    /**
     * Reports the preference key, not the cell key.
     */
    public void notifyParentValueChanged() {
        if (mParentCategory != null)
            mParentCategory.cellValueChanged(mPrefKey);
    }

    /**
     * Returns false when no parent is set.
     */
    public boolean getShouldInterceptStateChange() {
        if (mParentCategory != null)
            return mParentCategory.getShouldInterceptStateChange(mCellKey);
        return false;
    }

    protected void notifyClick(Object what) {
        if (mParentCategory != null)
            mParentCategory.cellClicked(mCellKey, what);
    }

    protected void notifyClickd() {
        if (mParentCategory != null) {
            mParentCategory.notifyClicked();
        }
    }

    public void calculateDisplayValue() {

    }

    /**
     * Mirrors clickability onto the main text view's enabled state, so it needs the inflated
     * layout to exist already.
     */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        this.findViewById(com.light.novel.R.id.b8l).setEnabled(clickable);
    }

    /**
     * Bypasses the override above, so the main text keeps its enabled state.
     */
    public void setNotClickable() {
        super.setClickable(false);
    }

    /**
     * size is a dimension resource id, converted to pixels by DimentionUtil.getTextSize, not a
     * pixel value.
     */
    public void setMainTextSize(int size) {
        ((TextView) this.findViewById(com.light.novel.R.id.b8l)).setTextSize(TypedValue.COMPLEX_UNIT_PX, DimentionUtil.getTextSize(size));
    }

    /**
     * Inflates a fresh TextView on each call and places it through setRightElement, replacing any
     * earlier right element; glyph and colour are fixed.
     */
    public void showRightIndicator() {
        final TextView tvRightIndicator = (TextView) View.inflate(mContext, com.light.novel.R.layout.zd, null);
        tvRightIndicator.setTypeface(TouchPalTypeface.ICON1_V6);
        tvRightIndicator.setText("K");
        tvRightIndicator.setTextColor(Color.parseColor("#b7a18a"));
        setRightElement(tvRightIndicator);
    }

    public void showNew() {
        TextView tv = (TextView) findViewById(com.light.novel.R.id.bkn);
        tv.setVisibility(View.VISIBLE);
    }

    public void dismissNew() {
        TextView tv = (TextView) findViewById(com.light.novel.R.id.bkn);
        tv.setVisibility(View.GONE);
    }

    /**
     * Lets the main text wrap: the text view gets vertically wrapping, centred params, and the
     * inner row trades its fixed height for WRAP_CONTENT with equal top and bottom padding.
     */
    public void notFixHeight() {
        TextView t1 = (TextView) this.findViewById(com.light.novel.R.id.b8l);
        t1.setSingleLine(false);
        LayoutParams lp = new LayoutParams(LayoutParaUtil.wrapVertical());
        lp.gravity = Gravity.CENTER_VERTICAL;
        t1.setLayoutParams(lp);

        View ds = findViewById(com.light.novel.R.id.ds);
        int padding = getResources().getDimensionPixelSize(com.light.novel.R.dimen.alh);
        ds.setPadding(0, padding, 0, padding);
        LayoutParams lpDs = (LayoutParams) ds.getLayoutParams();
        lpDs.height = LayoutParams.WRAP_CONTENT;
        ds.setLayoutParams(lpDs);
    }

    /**
     * A new RelativeLayout.LayoutParams object replaces the image's params, so any rules or
     * margins from the layout are dropped; the image becomes a square of the alg dimension.
     */
    public void fixImageViewSize() {
        ImageView view = (ImageView) findViewById(com.light.novel.R.id.bkm);
        int size = DimentionUtil.getDimen(com.light.novel.R.dimen.alg);
        view.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.FIT_XY);
    }
}
