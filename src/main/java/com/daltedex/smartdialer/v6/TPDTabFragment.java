package com.daltedex.smartdialer.v6;

import com.daltedex.literaturemodule.global.base.AbsPagerFragment;

/**
 * A tab of the main tab page that has its own button in the bottom bar. The page sets the button,
 * tells the tab when it slides in or out, and passes on the back and home keys.
 */
public class TPDTabFragment extends AbsPagerFragment {

    protected TPDTabButton tabBarButton;

    private boolean mCurrentPage;

    public void setTabBarButton(TPDTabButton button) {
        tabBarButton = button;
    }

    public boolean isCurrentPage() {
        return mCurrentPage;
    }

    @Override
    public void setCurrentFragment(boolean isCurrentFragment) {
        super.setCurrentFragment(isCurrentFragment);
        if (isCurrentFragment != mCurrentPage) {
            mCurrentPage = isCurrentFragment;
            if (isCurrentFragment) {
                onSlideIn();
            } else {
                onSlideOut();
            }
        }
    }

    protected void onSlideIn() {
    }

    protected void onSlideOut() {
    }

    protected void onBackPressed() {
    }

    protected void onHomeKeyPressed() {
    }
}
