package com.daltedex.literaturemodule.commercial.interfaces;

/**
 * Told when a chapter's lock page was unlocked by watching its ad.
 */
public interface OnLockPageAdClickListener {
    void OnLockPageListChanged();
}
