/*
 * A single-line pop-up message strip that stays hidden until popBarrage sets the text, shows the
 * strip and plays a translate animation loaded once at construction.
 */
package com.daltedex.smartdialer.hometown.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.light.novel.R;

public class TaskBarrageView extends LinearLayout {
    private static final String TAG = "TaskBarrageView";
    private TextView               mText;
    private TranslateAnimation     mAnimation;

    public TaskBarrageView(Context context) {
        this(context, null);
    }

    public TaskBarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskBarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts GONE so nothing shows before the first non-empty message.
        setVisibility(GONE);
        setBackground(getResources().getDrawable(R.drawable.ul));
        LayoutInflater.from(context).inflate(R.layout.st, this);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        mText = findViewById(R.id.b5l);

        // The cast throws unless the animation resource is a translate animation; this one
        // instance is reused for every pop.
        mAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(context, R.anim.s);
    }

    public void popBarrage(String text) {
        TLog.i(TAG, "popBarrage : text=[%s]", text);
        // Null or empty text is ignored, keeping the previous text and visibility.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mText.setText(text);
        setVisibility(VISIBLE);

        // startAnimation restarts the shared animation on each call, and the view stays VISIBLE
        // after the animation ends.
        startAnimation(mAnimation);
    }
}
