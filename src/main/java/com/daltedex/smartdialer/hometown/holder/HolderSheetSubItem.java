/*
 * Custom LinearLayout for a sheet-style list row that shows a name and a sub-name. It inflates its
 * own layout in every constructor. bind fills both texts, hides the divider on the last row, and
 * chooses a background from the row's position and the row count.
 */
package com.daltedex.smartdialer.hometown.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.smartdialer.hometown.module.SheetItem;
import com.light.novel.R;

public class HolderSheetSubItem extends LinearLayout {
    private TextView mName;
    private TextView mSubName;
    private View mViewLine;

    public HolderSheetSubItem(Context context) {
        super(context);
        initView();
    }

    public HolderSheetSubItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HolderSheetSubItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.r7, this);
        mName = (TextView) findViewById(R.id.a2q);
        mSubName = (TextView) findViewById(R.id.b1h);
        mViewLine = findViewById(R.id.b1g);
    }

    /**
     * index counts from 0 and size is the total row count; with index 0 and size 1 the divider is
     * hidden and the single-row background is used.
     */
    public void bind(SheetItem sheetItem, int index, int size) {
        mName.setText(sheetItem.sheetName);
        mSubName.setText(sheetItem.subSheetName);
        if (index == size - 1){
            mViewLine.setVisibility(GONE);
        }else{
            mViewLine.setVisibility(VISIBLE);
        }

        setViewBackground(index, size);
    }

    /**
     * size 1 always takes t4. Otherwise index 0 takes t7, index size-1 takes t5 and the rest take
     * t6; for size 4 that gives t7, t6, t6, t5.
     */
    private void setViewBackground(int index, int size) {
        if (size == 1) {
            setBackgroundResource(R.drawable.t4);
        } else {
            if (index == 0) {
                setBackgroundResource(R.drawable.t7);
            } else if (index == size - 1) {
                setBackgroundResource(R.drawable.t5);
            } else {
                setBackgroundResource(R.drawable.t6);
            }
        }
    }
}
