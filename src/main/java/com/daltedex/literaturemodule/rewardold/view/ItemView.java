package com.daltedex.literaturemodule.rewardold.view;

/**
 * A cell of the lottery panel, lit while the spin passes over it.
 */
public interface ItemView {

    void setFocus(boolean showSelctBg);
}
