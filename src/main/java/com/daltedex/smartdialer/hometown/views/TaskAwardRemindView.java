/*
 * A RelativeLayout that only inflates its fixed layout into itself; every constructor calls
 * initView, so the content is the same whether the view is built in code or from XML.
 */
package com.daltedex.smartdialer.hometown.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.light.novel.R;

public class TaskAwardRemindView extends RelativeLayout {
    public TaskAwardRemindView(Context context) {
        super(context);
        initView();
    }

    public TaskAwardRemindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TaskAwardRemindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.a1b, this);
    }
}
