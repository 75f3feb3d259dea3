/*
 * Custom LinearLayout that draws one row of a sheet-style list holding a single name. Each
 * constructor inflates the row layout into itself. bind sets the text, hides the divider under the
 * last row, and picks a background by the row's place, so a group of rows reads as one card.
 */
package com.daltedex.smartdialer.hometown.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.smartdialer.hometown.module.SheetItem;
import com.light.novel.R;

public class HolderSheetDialogItem extends LinearLayout {
    private TextView mName;
    private View mViewLine;

    public HolderSheetDialogItem(Context context) {
        super(context);
        initView();
    }

    public HolderSheetDialogItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HolderSheetDialogItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.r6, this);
        mName = (TextView) findViewById(R.id.a2q);
        mViewLine = findViewById(R.id.b1g);
        findViewById(R.id.of);
    }

    /**
     * index is the 0-based position and size is the row count; for example index 2 of size 3 hides
     * the divider and takes the last-row background.
     */
    public void bind(SheetItem sheetItem, int index, int size) {
        mName.setText(sheetItem.sheetName);
        if (index == size - 1){
            mViewLine.setVisibility(GONE);
        }else{
            mViewLine.setVisibility(VISIBLE);
        }

        setViewBackground(index, size);
    }

    /**
     * A lone row (size 1) takes t4 whatever its index; otherwise the first row takes t7, the last
     * takes t5 and any other takes t6, so size 2 gives t7 then t5.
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
