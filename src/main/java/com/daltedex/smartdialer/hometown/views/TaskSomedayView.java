/*
 * One day cell of a week strip that shows a day label and a watch-time summary, styled by three
 * cases read from a LatestWeekSomedaySummary. Today gets bold white text on a p1 background, p1
 * dividers and a visible minutes label. Other days get normal type, oz dividers and an oy label
 * background, with p1 text and a visible data marker when the day has data, or p0 text and a
 * hidden marker when it does not.
 */
package com.daltedex.smartdialer.hometown.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.LatestWeekSomedaySummary;
import com.light.novel.R;

public class TaskSomedayView extends LinearLayout {
    private static final String TAG = "TaskSomedayView";
    private TextView mSomeday;
    private TextView mSummary;
    private View     mHasDataIcon;
    private View     mD1;
    private View     mD2;
    private View     mMinutes;

    public TaskSomedayView(Context context) {
        this(context, null);
    }

    public TaskSomedayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskSomedayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sw, this);
        setOrientation(VERTICAL);
        mSomeday = findViewById(R.id.b5v);
        mSummary = findViewById(R.id.b5y);
        mMinutes = findViewById(R.id.b5z);
        mD1 = findViewById(R.id.b5u);
        mD2 = findViewById(R.id.b5x);
        mHasDataIcon = findViewById(R.id.b5w);
    }

    /**
     * A null summary leaves the cell as it was. isToday and hasData are compared with 1, so any
     * other value counts as false.
     */
    public void bind(int index, LatestWeekSomedaySummary someday) {
        TLog.i(TAG, "bind : somedaySummary=[%s]", someday);
        if (someday == null) {
            return;
        }
        mSomeday.setText(someday.someday);
        mSummary.setText(someday.watchTime);
        // Both branches set typeface, minutes visibility, divider colours and text colours, so a
        // rebound cell drops the previous day's look; only this branch leaves the data marker's
        // visibility as it was.
        if (someday.isToday == 1) {
            mMinutes.setVisibility(VISIBLE);
            mSomeday.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mSomeday.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            mSomeday.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.p1));
            mD1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.p1));
            mD2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.p1));
            mSummary.setTextColor(ContextCompat.getColor(getContext(), R.color.p1));
        } else {
            mMinutes.setVisibility(GONE);
            mSomeday.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mD1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.oz));
            mD2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.oz));
            if (someday.hasData == 1) {
                mHasDataIcon.setVisibility(VISIBLE);
                mSomeday.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.oy));
                mSomeday.setTextColor(ContextCompat.getColor(getContext(), R.color.p1));
                mSummary.setTextColor(ContextCompat.getColor(getContext(), R.color.p1));
            } else {
                mHasDataIcon.setVisibility(GONE);
                mSomeday.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.oy));
                mSomeday.setTextColor(ContextCompat.getColor(getContext(), R.color.p0));
                mSummary.setTextColor(ContextCompat.getColor(getContext(), R.color.p0));
            }
        }

    }
}
