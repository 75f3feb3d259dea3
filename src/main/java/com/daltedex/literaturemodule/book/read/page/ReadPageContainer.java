/*
 * Turns taps and swipes on the reading area into prev, next and center events for a listener. A
 * gesture counts as a tap when x and y each moved less than the system touch slop between down and
 * up. Taps in the upper two thirds split into left, middle and right thirds, and taps in the
 * bottom third split into left and right halves. Longer gestures turn the page only when the
 * horizontal distance is at least 100 px.
 */
package com.daltedex.literaturemodule.book.read.page;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

public class ReadPageContainer extends RelativeLayout {

    private int mScreenWidth;
    private int mScreenHeight;
    private int PAGE_OFFSET ;
    private int downX = 0;
    private int downY = 0;
    private int upX = 0;
    private int upY = 0;
    private OnPageContainerEventListener mOnPageEventListener;

    public ReadPageContainer (Context context) {
        this(context, null);
    }

    public ReadPageContainer (Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReadPageContainer (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Zones use the full display size, not this view's size, so they line up only when the
        // container fills the screen.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        ViewConfiguration configuration = ViewConfiguration.get(context);//获取View配置类
        PAGE_OFFSET = configuration.getScaledTouchSlop();                //获取判定为滑动的最小距离
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true so the container keeps getting MOVE and UP for the gesture it
        // started.
        super.onTouchEvent(event);
        //根据动作执行代码
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) event.getX();
                upY = (int) event.getY();
                int offsetX = upX-downX;
                int offsetY = upY-downY;
                // On a 1080×1920 screen, a tap at (100, 500) has 500 ≤ 1280 and 100 < 360, so it
                // goes back; a tap at (700, 1600) in the bottom third goes forward.
                if (Math.abs(offsetX)<PAGE_OFFSET&&Math.abs(offsetY)<PAGE_OFFSET){
                    if (downY<=(mScreenHeight/3)*2){
                        if (downX<mScreenWidth/3){
                            mOnPageEventListener.prev();
                        }else if (downX>(mScreenWidth/3)*2){
                            mOnPageEventListener.next();
                        }else {
                            mOnPageEventListener.center();
                        }
                    }else {
                        if (downX<mScreenWidth/2){
                            mOnPageEventListener.prev();
                        }else {
                            mOnPageEventListener.next();
                        }
                    }
                }else {
                    // A 150 px drag to the left gives offsetX -150, so next; right drags give
                    // positive values and go back, and vertical movement alone turns nothing.
                    if (Math.abs(offsetX)<100){
                        //水平滑动距离太短，不翻页
                    }else {
                        if (offsetX>0){
                            mOnPageEventListener.prev();
                        }else {
                            mOnPageEventListener.next();
                        }
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Set this before any touch arrives, since onTouchEvent calls the listener without a null
     * check.
     */
    public void setOnPageEventListener(OnPageContainerEventListener onPageEventListener){
        mOnPageEventListener = onPageEventListener;
    }

    public interface OnPageContainerEventListener{
        void next();
        void prev();
        void center();
    }
}
