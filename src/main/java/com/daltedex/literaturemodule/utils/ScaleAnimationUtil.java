/*
 * Runs an endless pulsing scale on a view until cancelAnimation stops it, using one AnimatorSet
 * per instance.
 */
package com.daltedex.literaturemodule.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.daltedex.literaturemodule.rewardold.util.BraetheInterpolator;

public class ScaleAnimationUtil {
    private AnimatorSet mAnimatorSet = new AnimatorSet();

    public void runScaleAnimation(View view) {
        // Each cycle scales both axes from 1 up to 1.06 and down to 0.9 over 800 ms, then restarts
        // at 1.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.06f,  0.9f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.06f, 0.9f);
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        mAnimatorSet.playTogether(animatorX, animatorY);
        mAnimatorSet.setDuration(800);
        mAnimatorSet.setInterpolator(new BraetheInterpolator());
        mAnimatorSet.start();
    }

    /**
     * Needed because the repeats are infinite, so the animation never ends by itself.
     */
    public void cancelAnimation() {
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
    }
}
