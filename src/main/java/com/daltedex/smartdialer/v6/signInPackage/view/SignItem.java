/*
 * A sign-in cell that inflates R.layout.cr into itself, keeps references to two side lines, an
 * icon and two labels, and recolors them by state. Callers set the coin amount and the state text
 * separately. They then call setState with one of the three STATE_ constants and say whether each
 * side line should be hidden. All three constructors go through init, so the child views exist
 * before any setter runs.
 */
package com.daltedex.smartdialer.v6.signInPackage.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.light.novel.R;

public class SignItem extends RelativeLayout {
    private View mLeftLine;
    private View mRightLine;
    private ImageView mSignIcon;
    private TextView mCoinNumTv;
    private TextView mSignStateTv;
    /**
     * Colors use #AARRGGBB. mDoneColor is the mTodayColor orange at alpha 0x99 (153/255, about
     * 60%). The two white values sit at alpha 0x66 (40%) and 0x80 (50%).
     */
    private int mDoneColor = Color.parseColor("#99ff8200");
    private int mGetColor = Color.parseColor("#66ffffff");
    private int mGetTextColor = Color.parseColor("#80ffffff");
    private int mTodayColor = Color.parseColor("#ff8200");

    /**
     * These are the state codes setState accepts. Any other value skips the switch and leaves the
     * colors and icon as they were.
     */
    public static final int STATE_DONE = 1;
    public static final int STATE_TODAY = 2;
    public static final int STATE_GET = 3;

    public SignItem(Context context) {
        super(context);
        init();
    }

    public SignItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SignItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * This must run before any setter, because each setter dereferences the fields looked up here.
     */
    private void init(){
        inflate(getContext(), R.layout.cr, this);
        mLeftLine = findViewById(R.id.wq);
        mRightLine = findViewById(R.id.wr);
        mCoinNumTv = findViewById(R.id.ws);
        mSignIcon = findViewById(R.id.wt);
        mSignStateTv = findViewById(R.id.wu);
    }

    /**
     * A plus sign is put in front of the number, so 5 shows as "+5".
     */
    public void setCoinNum(int num){
        mCoinNumTv.setText("+" + num);
    }

    public void setStateString(String string){
        mSignStateTv.setText(string);
    }

    /**
     * This method only ever hides lines: passing false does not make a line hidden by an earlier
     * call visible again. INVISIBLE keeps the line's space, so the icon does not shift.
     */
    public void setState(boolean leftLineGone, boolean rightLineGone,int state){
        if(leftLineGone){
            mLeftLine.setVisibility(INVISIBLE);
        }
        if(rightLineGone){
            mRightLine.setVisibility(INVISIBLE);
        }
        switch (state){
            case STATE_DONE:
                mLeftLine.setBackgroundColor(mDoneColor);
                mRightLine.setBackgroundColor(mDoneColor);
                mSignIcon.setImageResource(R.drawable.agh);
                mCoinNumTv.setTextColor(mDoneColor);
                mSignStateTv.setTextColor(mDoneColor);
                break;
            // Today's cell pairs a done-colored left line with a pending-colored right line. It is
            // the only state that sets bold type.
            case STATE_TODAY:
                mLeftLine.setBackgroundColor(mDoneColor);
                mRightLine.setBackgroundColor(mGetColor);
                mSignIcon.setImageResource(R.drawable.agg);
                mCoinNumTv.setTextColor(mTodayColor);
                mCoinNumTv.setTypeface(Typeface.DEFAULT_BOLD);
                mSignStateTv.setTextColor(mTodayColor);
                mSignStateTv.setTypeface(Typeface.DEFAULT_BOLD);
                break;
            case STATE_GET:
                mLeftLine.setBackgroundColor(mGetColor);
                mRightLine.setBackgroundColor(mGetColor);
                mSignIcon.setImageResource(R.drawable.agi);
                mCoinNumTv.setTextColor(mGetTextColor);
                mSignStateTv.setTextColor(mGetTextColor);
                break;
        }
    }
}
