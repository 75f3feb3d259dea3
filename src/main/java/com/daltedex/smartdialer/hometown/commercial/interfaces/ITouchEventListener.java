package com.daltedex.smartdialer.hometown.commercial.interfaces;

import android.view.MotionEvent;

/**
 * Hears the touches an ad row gets.
 */
public interface ITouchEventListener {
    void onTouchEventListen(MotionEvent ev);
}
