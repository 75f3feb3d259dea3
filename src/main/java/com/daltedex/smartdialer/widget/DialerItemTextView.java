/*
 * Draws one dialer or call-log row straight onto the canvas. The top line holds the main text. The
 * bottom line holds, in order, a SIM code drawn in an icon typeface, block info, the alternate
 * text and a tag. Time and date sit at the right, and extra pieces are a call count, a left
 * drawable and a tappable icon. Callers push content through setText, setCallerIdTag,
 * setCalllogCount and setCallBlockInfo, which store fields and request a redraw; onDraw rebuilds
 * the whole layout from those fields on each pass. setText also turns a HighlightInfo into colored
 * fragments that onDraw draws piece by piece. Checked state only changes colors, and the touch
 * handler only fires the icon listener.
 */
package com.daltedex.smartdialer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ui.TouchPalTypeface;
import com.daltedex.smartdialer.attached.SkinManager;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.utils.DimentionUtil;
import com.light.novel.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Implements Checkable just to recolor: while checked, every text and highlight fragment is drawn
 * in mCheckedColor instead of its own color.
 */
public class DialerItemTextView extends View implements Checkable {
    /**
     * Values of HighlightInfo.hightlightPos, telling setText which line, if any, to split into
     * highlight fragments.
     */
    public static final int NO_HIGHLIGHT = -1;
    public static final int MAIN_HIGHLIGHT = 0;
    public static final int ALT_HIGHLIGHT = 1;
    private static final String ELLIPSE = "...";

    private String mMain, mAlt, mDate, mTime, mSimType;
    private TextPaint mMainPaint;
    private int mCalllogCount;
    private Drawable mSmartEyeIcon;
    private Paint.FontMetrics mMainFontMetric = new Paint.FontMetrics();

    /**
     * mHighlightWhich is the line onDraw highlights; setText drops it to NO_HIGHLIGHT whenever the
     * info is null, of another type or out of range.
     */
    private int mMainDefaultColor, mAltDefaultColor, mHighlightWhich;

    private int mMainColor;
    private float mMarginBottom, mMarginTop, mTimeMarginTop;


    private TextPaint mMainHighlightPaint, mAltPaint, mAltHighlightPaint, mTimePaint, mDatePaint, mExtraPaint, mSimPaint;

    private int mHighlightColor;

    private int mTimeDateDefaultColor;

    /**
     * Switches onDraw to the right-edge icon instead of time and date, and enables the icon tap in
     * onTouchEvent.
     */
    private boolean mIsFirstCalllog;

    private boolean mHasPerformDown;
    /**
     * Rebuilt by each setText call: consecutive half-open [start, end) ranges of the highlighted
     * text, each with the color to draw it in.
     */
    private ArrayList<FragmentInfo> mFragmentInfos = new ArrayList<>();

    private boolean mChecked = false;
    private int mCheckedColor = 0;

    /**
     * The value becomes the text color of the extra tag, applied to mExtraPaint during each
     * onDraw.
     */
    public void setCallerIdBg(int mCallerIdBG) {
        this.mCallerIdBG = mCallerIdBG;
    }

    private int mCallerIdBG = 0;

    private boolean mIsCallerId;
    private boolean mIsVip;
    private boolean mIsVerified;
    private int mVipBG;
    private int mVerifiedBG;
    private String mExtraText = "";
    private Paint mAltDividerPaint;

    private String mCalllBlockInfo = "";

    private Drawable mLeftDrawable;

    public DialerItemTextView(Context context) {
        super(context);
        init(context, null);
    }
    public DialerItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    public DialerItemTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * -1 marks a size not yet resolved; init replaces it with the styled attribute or the default
     * dimension.
     */
    private int mainTextSize = -1;
    private int altTextSize = -1;
    private int simTextSize = -1;
    private void init(Context context, AttributeSet attrs){
        if (null != attrs) {
            // Indexes 0 and 1 of the styleable hold resource ids of the main and alt text sizes;
            // -1 means the attribute is absent and the default below applies.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, com.daltedex.literature.R.styleable.list_item);
            int mainTextSizeRes = typedArray.getResourceId(0, -1);
            int altTextSizeRes = typedArray.getResourceId(1, -1);
            if(mainTextSizeRes != -1 ) mainTextSize = DimentionUtil.getTextSize(mainTextSizeRes);
            if(altTextSizeRes != -1 ) altTextSize = DimentionUtil.getTextSize(altTextSizeRes);
            typedArray.recycle();
        }
        if(mainTextSize==-1)mainTextSize = DimentionUtil.getTextSize(R.dimen.ae6);
        if(altTextSize==-1)altTextSize = DimentionUtil.getTextSize(R.dimen.adq);
        simTextSize = DimentionUtil.getTextSize(R.dimen.zo);

        mMarginTop = DimentionUtil.getDimen(R.dimen.ae5);
        mMarginBottom = DimentionUtil.getDimen(R.dimen.adw);
        mTimeMarginTop = DimentionUtil.getDimen(R.dimen.adx);

        mMainDefaultColor = SkinManager.getInst().getColor(R.color.h8);
        mMainColor = mMainDefaultColor;

        mAltDefaultColor = SkinManager.getInst().getColor(R.color.h6);
        mCheckedColor = SkinManager.getInst().getColor(R.color.white);
        mChecked = false;

        mHighlightColor = SkinManager.getInst().getColor(R.color.highlight_color);

        mTimeDateDefaultColor = SkinManager.getInst().getColor(R.color.h6);

        mMainPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        mMainPaint.density = getResources().getDisplayMetrics().density;
        mMainPaint.setTextAlign(Paint.Align.LEFT);
        mMainPaint.setTextSize(mainTextSize);
        mMainPaint.setColor(mMainDefaultColor);

        mMainHighlightPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        // Highlight paints copy the base paint once here, so they share its size and alignment;
        // onDraw only changes their color.
        mMainHighlightPaint.set(mMainPaint);

        mAltPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        mAltPaint.density = getResources().getDisplayMetrics().density;
        mAltPaint.setTextAlign(Paint.Align.LEFT);
        mAltPaint.setTextSize(altTextSize);
        mAltPaint.setColor(mAltDefaultColor);

        mExtraPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        mExtraPaint.density = getResources().getDisplayMetrics().density;
        mExtraPaint.setTextAlign(Paint.Align.LEFT);
        mExtraPaint.setTextSize(altTextSize);
        mExtraPaint.setColor(getResources().getColor(R.color.white));

        mAltHighlightPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        mAltHighlightPaint.set(mAltPaint);

        mTimePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        mTimePaint.density = getResources().getDisplayMetrics().density;
        // Right alignment means the x passed to drawText in onDraw is the right edge of the time
        // and date text.
        mTimePaint.setTextAlign(Paint.Align.RIGHT);
        mTimePaint.setTextSize(DimentionUtil.getTextSize(R.dimen.ae7));
        mTimePaint.setColor(mTimeDateDefaultColor);


        mDatePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        mDatePaint.density = getResources().getDisplayMetrics().density;
        mDatePaint.setTextAlign(Paint.Align.RIGHT);
        mDatePaint.setTextSize(DimentionUtil.getTextSize(R.dimen.adv));
        mDatePaint.setColor(mTimeDateDefaultColor);

        mSmartEyeIcon = SkinManager.getInst().getDrawable(R.drawable.a1g);

        mCallerIdBG = SkinManager.getInst().getColor(R.color.d7);
        mVipBG = SkinManager.getInst().getColor(R.color.light_blue_500);
        mVerifiedBG = SkinManager.getInst().getColor(R.color.em);

        mAltDividerPaint = new Paint();
        mAltDividerPaint.setColor(SkinManager.getInst().getColor(R.color.grey_100));

        mMainPaint.getFontMetrics(mMainFontMetric);


        mSimPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        mSimPaint.density = getResources().getDisplayMetrics().density;
        mSimPaint.setTextAlign(Paint.Align.LEFT);
        mSimPaint.setTextSize(simTextSize);
        mSimPaint.setColor(mAltDefaultColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    @Override
    public void forceLayout() {
        super.forceLayout();
    }

    public void setCallerIdTag(boolean isVip, boolean isVerified, boolean isFirstCalllog, boolean isCallerId, String mCallerIdTag) {
        // A null tag leaves mExtraText null unless the VIP or verified string below replaces it;
        // onDraw skips null or blank text. The padding spaces are part of what is drawn.
        this.mExtraText = mCallerIdTag == null ? null : String.format(" %s ", mCallerIdTag);
        this.mIsCallerId = isCallerId;
        this.mIsFirstCalllog = isFirstCalllog;
        this.mIsVip = isVip;
        this.mIsVerified = isVerified;
        if (isVip) {
            mExtraText = String.format(" %s ", this.getResources().getString(R.string.tw));
        } else if (isVerified) {
            mExtraText = String.format(" %s ", this.getResources().getString(R.string.tv));
        }
        invalidate();
    }

    public void setCalllogCount(int count) {
        mCalllogCount = count;
        invalidate();
    }

    /**
     * info must be non-null, since its fields are read directly. A mainColor of -1 selects the
     * default main color.
     */
    public void setText(String main, String alt, String time, String date, int mainColor, HighlightInfo info, String simType) {
        mMain = main;
        mAlt = alt;
        mTime = time;
        mDate = date;
        mSimType = simType;
        // Only these SIM codes change mSimPaint. Any other value keeps the typeface and color left
        // by an earlier call, because the paint is reused.
        if("S".equals(mSimType) || "T".equals(mSimType)){
            mSimPaint.setTypeface(TouchPalTypeface.ICON2);
            mSimPaint.setColor(mAltDefaultColor);
        }else if("8".equals(mSimType) || "9".equals(mSimType)){
            mSimPaint.setTypeface(TouchPalTypeface.ICON3);
            mSimPaint.setColor(mAltDefaultColor);

        }else if("5".equals(mSimType)){
            mSimPaint.setTypeface(TouchPalTypeface.ICON4);
            mSimPaint.setColor(mAltDefaultColor);

        }else if("6".equals(mSimType)){
            mSimPaint.setTypeface(TouchPalTypeface.ICON4);
            mSimPaint.setColor(ModelManager.getContext().getResources().getColor(R.color.green_500));
        }

        this.mHighlightWhich = info.hightlightPos;
        this.mFragmentInfos.clear();
        if (info.hightlightPos == MAIN_HIGHLIGHT || info.hightlightPos == ALT_HIGHLIGHT){

            // The highlight fragments are computed against the highlighted text
            if (info.hightlightPos == ALT_HIGHLIGHT){
                main = alt;
            }

            if (info.info == null){
                this.mHighlightWhich = NO_HIGHLIGHT;
            }
            else {

                // A three-entry array carries a type tag in its last byte; a tag other than
                // info.type disables highlighting.
                if (info.info.length == 3 && info.info[2] != info.type) {
                    this.mHighlightWhich = NO_HIGHLIGHT;
                }
                else {

                    // Only the first pair is range-checked: its shifted start must fall inside the
                    // text and its shifted end must not pass the end. E.g. text length 7, offset
                    // 0, pair {3,2}: 3<7 and 5<=7, so it passes.
                    if (info.info[0] + info.offset >= main.length() ||
                            info.info[0] + info.offset + info.info[1] > main.length() ||
                            info.info[0] + info.offset < 0 ||
                            info.info[0] + info.offset + info.info[1] < 0) {
                        this.mHighlightWhich = NO_HIGHLIGHT;
                    }
                    else {
                        // An even-length array is read as (start, span) pairs; an odd length, such
                        // as the three-entry typed form, yields only the first pair.
                        int lenth = info.info.length % 2 > 0 ? 1 : info.info.length / 2;
                        ArrayList<SortInfo> sortInfos = new ArrayList<>();
                        for (int i = 0; i < lenth; ++i) {
                            SortInfo sortInfo = new SortInfo();
                            sortInfo.mStart = info.info[i * 2];
                            sortInfo.mSpan = info.info[i * 2 + 1];
                            sortInfos.add(sortInfo);
                        }

                        // Sorting by start lets the walk below meet the pairs from left to right.
                        Collections.sort(sortInfos, this.mComparator);

                        int offset = 0;
                        int lastLocation = 0;
                        int sortInfoIndex = 0;
                        // Steps offset through the text. At each pair's shifted start it emits a
                        // default-colored fragment for any gap since the last highlight, then the
                        // highlight, and jumps past it. E.g. length 7, pair {3,2}: [0,3) default,
                        // [3,5) highlight, then the tail [5,7) below. A pair starting inside an
                        // earlier highlight never matches, so the walk runs to the end and later
                        // pairs are dropped.
                        do{
                            if (sortInfos.get(sortInfoIndex).mStart + info.offset == offset){
                                if (offset > lastLocation) {
                                    FragmentInfo fragmentInfo = new FragmentInfo();
                                    fragmentInfo.mStartIndex = lastLocation;
                                    fragmentInfo.mEndIndex = offset;
                                    fragmentInfo.mColor = info.hightlightPos == MAIN_HIGHLIGHT ? mMainDefaultColor : mAltDefaultColor;
                                    this.mFragmentInfos.add(fragmentInfo);
                                }
                                FragmentInfo fragmentInfo = new FragmentInfo();
                                fragmentInfo.mStartIndex = offset;
                                fragmentInfo.mEndIndex = offset + sortInfos.get(sortInfoIndex).mSpan;
                                fragmentInfo.mColor = mHighlightColor;
                                this.mFragmentInfos.add(fragmentInfo);

                                offset = fragmentInfo.mEndIndex;
                                lastLocation = offset;
                                sortInfoIndex++;
                            }
                            else {
                                offset++;
                            }
                        }
                        while(offset < main.length() && sortInfoIndex < lenth);

                        // Whatever follows the last highlight becomes one default-colored
                        // fragment.
                        if (offset < main.length()) {
                            FragmentInfo fragmentInfo = new FragmentInfo();
                            fragmentInfo.mStartIndex = offset;
                            fragmentInfo.mEndIndex = main.length();
                            fragmentInfo.mColor = info.hightlightPos == MAIN_HIGHLIGHT ? mMainDefaultColor : mAltDefaultColor;
                            this.mFragmentInfos.add(fragmentInfo);
                        }
                    }
                }
            }
        }

        if (mainColor != -1) {
            mMainColor = mainColor;
        }
        else {
            mMainColor = mMainDefaultColor;
        }
        invalidate();
    }

    public void setCallBlockInfo(String callBlockInfo){
        this.mCalllBlockInfo = callBlockInfo;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = 0, y = 0, timeWidth = 0, dayWidth = 0;
        int width = getWidth();
        int height = getHeight();
        int rightPadding = getPaddingRight();
        float paddingEnd = width - getPaddingRight();
        final float padding = DimentionUtil.getDimen(R.dimen.adt);
        final float smallPadding = DimentionUtil.getDimen(R.dimen.adu);
        final float smallPadding2 = DimentionUtil.getDimen(R.dimen.adu);
        x = getPaddingLeft();


        if (mIsCallerId){
            float descentMain = mExtraPaint.getFontMetrics().descent;
        }
        // Reset here because the SIM code and block info below are drawn before
        // changeDefaultCheckedColor, so they always use the default alt color.
        mAltPaint.setColor(mAltDefaultColor);
        if(!TextUtils.isEmpty(mSimType)){
            // The bottom baseline is height minus mMarginBottom; the alternate text, tag and block
            // info share it.
            canvas.drawText(mSimType, x, height - mMarginBottom  - 1, mSimPaint);
            x += mSimPaint.measureText(mSimType);
        }

        if(!TextUtils.isEmpty(mCalllBlockInfo)){
            canvas.drawText(mCalllBlockInfo, x, height - mMarginBottom, mAltPaint);
            x += smallPadding2 + mAltPaint.measureText(mCalllBlockInfo);
        }

        if (!TextUtils.isEmpty(mTime)) {
            timeWidth = mTimePaint.measureText(mTime);
        }

        if (!TextUtils.isEmpty(mDate)) {
            dayWidth = mDatePaint.measureText(mDate);
        }
        // Sets the base paints to checked or normal colors before any main, alt, time or date text
        // is drawn.
        changeDefaultCheckedColor();

        // Width available to the main text
        float mainMaxWidth;
        // The first entry shows the icon at the right edge over the full height instead of time
        // and date, and the main text may run up to the icon.
        if (mIsFirstCalllog){
            mSmartEyeIcon.setBounds(width-mSmartEyeIcon.getIntrinsicWidth(), 0,  width, height);
            mSmartEyeIcon.draw(canvas);
            mainMaxWidth = width - mSmartEyeIcon.getIntrinsicWidth();
        }
        else {
            String day = mDate;
            // With both present, two lines of font size f and a 10-pixel gap are centered
            // vertically: y=(height-2f-10)/2, baselines y+f and y+2f+10. E.g. height 100, f 20:
            // baselines 45 and 75. Both lines are measured and drawn with mTimePaint.
            if (!(TextUtils.isEmpty(day) || TextUtils.isEmpty(mTime))) {

                float fontSize = mTimePaint.getTextSize();

                y = (height - fontSize * 2 - 10) / 2;

                timeWidth = mTimePaint.measureText(mTime);

                dayWidth  = mTimePaint.measureText(day);
                canvas.drawText(mTime, (width - rightPadding), y + fontSize, mTimePaint);
                canvas.drawText(day, (width - rightPadding), y+ fontSize * 2 + 10, mTimePaint);
            } else if (!(TextUtils.isEmpty(day) && TextUtils.isEmpty(mTime))){
                String text = !TextUtils.isEmpty(mDate) ? mDate : mTime;
                float fontSize = mTimePaint.getTextSize();
                y = (height - fontSize) / 2;
                if(!TextUtils.isEmpty(text)) {
                    timeWidth = mTimePaint.measureText(text);
                    canvas.drawText(text, (width - rightPadding - 0), y + fontSize, mTimePaint);
                }

            }
            // Keeps the wider right-column text plus 2 pixels free. This end also bounds the
            // alternate line through maxAltWidth.
            paddingEnd = width - rightPadding - (dayWidth > timeWidth ? dayWidth : timeWidth);
            paddingEnd -= 2;
            mainMaxWidth = paddingEnd;
        }

        String mCalllogCountStr = "";
        // A count of 2 or more is shown as "(n)" after the main text, so its width is taken from
        // the main line first.
        if (mCalllogCount > 1){
            mCalllogCountStr = "(" + mCalllogCount + ")";
            float mCalllogCountWidth = mAltPaint.measureText(mCalllogCountStr);
            mainMaxWidth -= mCalllogCountWidth;
        }

        float mainTextOffsetX = getPaddingLeft();
        int leftImagePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, this.getContext().getResources().getDisplayMetrics());

        int mListAlternateSpace = getResources().getDimensionPixelOffset(R.dimen.a6f);

        int mainTextY = (int) mMarginTop + mListAlternateSpace;

        float mainWidth = 0;
        // The left drawable sits at the view's left edge, top-aligned with mainTextY, and pushes
        // the main text right by its width plus 2 dp.
        if (this.mLeftDrawable != null){
            this.mLeftDrawable.setBounds(0, mainTextY, this.mLeftDrawable.getIntrinsicWidth(), mainTextY+this.mLeftDrawable.getIntrinsicHeight());
            this.mLeftDrawable.draw(canvas);
            mainTextOffsetX = this.mLeftDrawable.getIntrinsicWidth() + leftImagePadding;
            mainWidth = mainTextOffsetX;
            mainMaxWidth -= mainTextOffsetX;
        }
        float maxAltWidth = paddingEnd - smallPadding;



        String finalMain = mMain;
        String finalAlt = mAlt;
        boolean mainClipped = false;
        if (mMain != null) {
            mainWidth = mMainPaint.measureText(finalMain);
            // Trims one character at a time until the rest fits in the width left after the
            // ellipsis, then appends it. E.g. limit 100 and ellipsis 12: trimming stops once the
            // text is at most 88 wide. mainWidth then includes the ellipsis, so the count lands
            // after it.
            if (mainWidth > mainMaxWidth) {
                float ellipseWidth =  mMainPaint.measureText(ELLIPSE);
                mainMaxWidth -= ellipseWidth;

                do {
                    finalMain = finalMain.substring(0, finalMain.length() - 1);
                    mainWidth = mMainPaint.measureText(finalMain);
                } while (mainWidth > mainMaxWidth && finalMain.length() > 0);
                finalMain += ELLIPSE;

                mainWidth += ellipseWidth;
                mainClipped = true;
            }
        }

        boolean altClipped = false;
        if (mAlt != null) {
            float altWidth = mAltPaint.measureText(finalAlt);
            // Same trimming for the alternate line, against maxAltWidth.
            if (altWidth > maxAltWidth) {
                float ellipseWidth =  mAltPaint.measureText(ELLIPSE);
                maxAltWidth -= ellipseWidth;

                do {
                    finalAlt = finalAlt.substring(0, finalAlt.length() - 1);
                    altWidth = mAltPaint.measureText(finalAlt);
                } while (altWidth > maxAltWidth && finalAlt.length() > 0);
                finalAlt += ELLIPSE;

                altClipped = true;
            }
        }

        TextPaint paint = null;
        if (mHighlightWhich == MAIN_HIGHLIGHT || mHighlightWhich == ALT_HIGHLIGHT) {
            float fragmentX = mainTextOffsetX;

            if (mHighlightWhich == MAIN_HIGHLIGHT) {
                paint = mMainHighlightPaint;
                // Main fragments use the top baseline. The plain alternate line is drawn first, so
                // that x ends past it.
                y = mMainPaint.getTextSize() + mMarginTop;

                if (!TextUtils.isEmpty(finalAlt)) {
                    canvas.drawText(finalAlt, x, (height - mMarginBottom), mAltPaint);
                    x += mAltPaint.measureText(finalAlt) + smallPadding;
                }

                // From here finalAlt and altClipped stand for whichever text is highlighted, so
                // the fragment loop below serves both lines.
                altClipped = mainClipped;
                finalAlt = finalMain;
            } else if (mHighlightWhich == ALT_HIGHLIGHT) {
                paint = mAltHighlightPaint;
                // The main line is drawn whole, and the fragments form the alternate line on the
                // bottom baseline.
                y = height - mMarginBottom;
                if (!TextUtils.isEmpty(finalMain)) {
                    canvas.drawText(finalMain, (float)(mainTextOffsetX), mMainPaint.getTextSize() +mMarginTop, mMainPaint);
                }
                // Alt fragments start after the sim icon and block info. Main fragments start at
                // the main text offset.
                fragmentX = x;
            } else {
                finalAlt = "";
                y = 0;
                altClipped = false;
            }

            // Draw the highlighted fragments, stopping once the ellipsis is reached
            for(FragmentInfo fragmentInfo : mFragmentInfos) {
                int start, end;
                boolean hasEllipsed = false;
                // Fragment indexes refer to the untrimmed text. On a clipped text, a fragment
                // starting in or past the ellipsis draws only "...", and one crossing the end
                // draws up to the end, ellipsis included; either way the loop stops. E.g.
                // "abcd..." with [5,9) draws "...", and [3,9) draws "d...".
                if (altClipped && fragmentInfo.mStartIndex >= finalAlt.length() - ELLIPSE.length()) {
                    start = finalAlt.length() - ELLIPSE.length();
                    end = finalAlt.length();
                    hasEllipsed = true;
                } else if (altClipped && fragmentInfo.mEndIndex > finalAlt.length()) {
                    start = fragmentInfo.mStartIndex;
                    end = finalAlt.length();
                    hasEllipsed = true;
                } else {
                    start = fragmentInfo.mStartIndex;
                    end = fragmentInfo.mEndIndex;
                }

                // Checked state overrides every fragment's own color.
                if (!mChecked){
                    paint.setColor(fragmentInfo.mColor);
                }
                else {
                    paint.setColor(mCheckedColor);
                }

                String subText = finalAlt.substring(start, end);

                canvas.drawText(subText, fragmentX, y, paint);
                // Each fragment starts where the previous one ended, measured with the same paint.
                fragmentX += paint.measureText(subText);

                if (hasEllipsed) {
                    break;
                }
            }
            // The tag after the alternate line must start past the highlighted fragments.
            if (mHighlightWhich == ALT_HIGHLIGHT) {
                x = fragmentX + smallPadding;
            }
        }
        else {
            // No highlight: both lines are drawn whole with the base paints.
            if (mMain != null) {
                canvas.drawText(finalMain, mainTextOffsetX, mMainPaint.getTextSize() +mMarginTop, mMainPaint);
            }
            if (mAlt != null) {
                canvas.drawText(finalAlt, x, height - mMarginBottom, mAltPaint);
                x += mAltPaint.measureText(finalAlt);
                x += smallPadding;
            }
        }

        // The count goes right after the main text. When mMain is null, mainWidth still holds the
        // left drawable offset, or 0 without one.
        float mainTextX2 = (mMain != null ? mainTextOffsetX : 0) + mainWidth + DimentionUtil.getDimen(R.dimen.aem);
        if (mCalllogCount > 1){
            float dexY = DimentionUtil.getDimen(R.dimen.aen);
            canvas.drawText(mCalllogCountStr, mainTextX2, mMainPaint.getTextSize()+mMarginTop-dexY, mAltPaint);
        }

        int paddingTop = (int) DimentionUtil.getDimen(R.dimen.a4h);
        // The tag follows the bottom line at x. First a divider is drawn, as tall as R.dimen.a4h
        // and ending at baseline plus descent (ellipseWidth holds that y, not a width). Then the
        // tag text follows after smallPadding in mCallerIdBG.
        if (mExtraText != null && !TextUtils.isEmpty(mExtraText.trim())){
            Paint.FontMetrics fontMetric = mExtraPaint.getFontMetrics();
            int ellipseWidth = (int) (height - mMarginBottom + fontMetric.descent);
            canvas.drawLine(x, ellipseWidth - paddingTop, x, ellipseWidth , mAltDividerPaint);
            mExtraPaint.setColor(mCallerIdBG);
            canvas.drawText(mExtraText, (float) (x+smallPadding), height - mMarginBottom, mExtraPaint);
        }
    }

    /**
     * Runs in every onDraw, so colors follow mChecked without extra bookkeeping. mMainColor
     * carries the per-row color set by setText.
     */
    private void changeDefaultCheckedColor(){
        if (mChecked){
            mMainPaint.setColor(mCheckedColor);
            mAltPaint.setColor(mCheckedColor);
            mTimePaint.setColor(mCheckedColor);
            mDatePaint.setColor(mCheckedColor);
        }
        else {
            mMainPaint.setColor(mMainColor);
            mAltPaint.setColor(mAltDefaultColor);
            mTimePaint.setColor(mTimeDateDefaultColor);
            mDatePaint.setColor(mTimeDateDefaultColor);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        mChecked = !mChecked;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = getWidth();
        float x = event.getX();
        float y = event.getY();

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mIsFirstCalllog && x > width - mSmartEyeIcon.getIntrinsicWidth() && x < width) {
                    mHasPerformDown = true;
                    // Returning true on down makes the view receive the rest of the gesture,
                    // including the up.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                boolean hasPerformUp;

                // The up must also land in the icon column; an up elsewhere falls through and
                // leaves mHasPerformDown set.
                hasPerformUp = x > width - mSmartEyeIcon.getIntrinsicWidth() && x < width;
                if (mIsFirstCalllog && mHasPerformDown && hasPerformUp) {
                    mHasPerformDown = false;

                    if (mIconClickListener != null) {
                        mIconClickListener.onIconClick(this);
                    }
                    return true;
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Replaces the default logging listener; with null, an icon tap is still consumed but does
     * nothing.
     */
    public void setOnIconClickListener(OnIconClickListener listener) {
        mIconClickListener = listener;
    }

    public String getMain() {
        return mMain;
    }

    public String getExtraTest() {
        return mExtraText;
    }

    /**
     * 0 clears the drawable; any other id is loaded through SkinManager and used from the next
     * draw.
     */
    public void setLeftDrawable(int drawableRes){
        if (drawableRes == 0){
            mLeftDrawable = null;
        } else {
            mLeftDrawable = SkinManager.getInst().getDrawable(drawableRes);
        }
    }

    private class FragmentInfo {
        public int mStartIndex;
        public int mEndIndex;
        public int mColor;
    }

    /**
     * info holds (start, span) byte pairs, or three bytes whose last is a type tag compared with
     * type. offset is added to each start to place it in the text. Bytes are signed, so each entry
     * lies in -128 to 127.
     */
    public static class HighlightInfo {

        public final byte[] info;
        public final int hightlightPos;
        public final byte type;
        public final int offset;

        public HighlightInfo(byte[] info, int hightlightPos, byte type, int offset) {
            this.info = info;
            this.hightlightPos = hightlightPos;
            this.type = type;
            this.offset = offset;
        }
    }

    private class SortInfo {
        int mStart;
        int mSpan;
    }

    /**
     * Orders by start only. Equal starts compare as equal, and Collections.sort keeps their input
     * order.
     */
    private Comparator<DialerItemTextView.SortInfo> mComparator = new Comparator<SortInfo>() {
        @Override
        public int compare(SortInfo o1, SortInfo o2) {
            if (o1.mStart < o2.mStart){
                return -1;
            }
            else if(o1.mStart > o2.mStart){
                return 1;
            }
            else {
                return 0;
            }
        }
    };
    /**
     * The default listener only logs, so an icon tap is handled even before setOnIconClickListener
     * is called.
     */
    private OnIconClickListener mIconClickListener = new OnIconClickListener() {
        @Override
        public void onIconClick(View view) {

            TLog.e("DialerItemTextView", "on icon click");
        }
    };

    public interface OnIconClickListener {
        void onIconClick(View view);
    }
}
