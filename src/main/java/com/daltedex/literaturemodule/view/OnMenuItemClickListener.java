package com.daltedex.literaturemodule.view;

/**
 * Tapped tab of the bottom bar (TabMenuLayout); id is the tab's index_tab, 0..3.
 */
public interface OnMenuItemClickListener {

    void onMenuItemClick(int id);
}
