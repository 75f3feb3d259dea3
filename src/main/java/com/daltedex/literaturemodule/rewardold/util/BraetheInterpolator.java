package com.daltedex.literaturemodule.rewardold.util;

import android.animation.TimeInterpolator;

/**
 * A breathing pace: slow at both ends of a cycle, fastest in the middle.
 */
public class BraetheInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        return (float) ((1 - Math.cos(Math.PI * input)) / 2);
    }
}
