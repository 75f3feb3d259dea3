// Stand-in for com.warkiz.widget.SeekParams (the indicatorseekbar library, not served on Maven
// Central): what a seek bar reports while it moves.
package com.warkiz.widget;

public class SeekParams {
    public IndicatorSeekBar seekBar;
    public int progress;
    public float progressFloat;
    public boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
