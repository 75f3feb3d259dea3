// Stand-in for com.warkiz.widget.OnSeekChangeListener (the indicatorseekbar library, not served
// on Maven Central).
package com.warkiz.widget;

public interface OnSeekChangeListener {

    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
