/*
 * A view that reports a tap to a registered callback when the finger lifts no more than 20 pixels
 * from where it went down on both axes. Every event is still passed on to View's own touch
 * handling, whose result is returned.
 */
package com.daltedex.literaturemodule.commercial.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CustomTouchView extends View {

    private ClickCallBack mClickCallBack;
    private float mDownX = 0.0f;
    private float mDownY = 0.0f;
    private float mMoveX = 0.0f;
    private float mMoveY = 0.0f;
    /**
     * Cleared on DOWN and raised once either axis moves more than 20 pixels. It is not cleared
     * again before the next DOWN, so a finger that drifts out and comes back still counts as a
     * drag and gives no click.
     */
    private boolean mIsMoveAction;

    public CustomTouchView(Context context) {
        super(context);
    }

    public CustomTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnClick(ClickCallBack clickCallBack) {
        this.mClickCallBack = clickCallBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mIsMoveAction = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveX = Math.abs(event.getX() - mDownX);
                mMoveY = Math.abs(event.getY() - mDownY);
                // The comparison is strict. For example, down at (100, 100) and a move to (115,
                // 120) gives offsets of 15 and 20, neither above 20, so the gesture stays a tap.
                if (mMoveX > 20 || mMoveY > 20) {
                    mIsMoveAction = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mIsMoveAction) {
                    if (mClickCallBack != null) {
                        mClickCallBack.onClick();
                    }
                }
                break;
            default:
                break;

        }
        return super.onTouchEvent(event);
    }

    public interface ClickCallBack {
        void onClick();
    }
}
