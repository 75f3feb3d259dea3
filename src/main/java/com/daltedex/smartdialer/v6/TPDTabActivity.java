/*
 * Builds the main page: five pager fragments (shelf, store, sort, mine and a discovery fragment
 * with its own bottom button) behind a tab menu, plus a left drawer. Tab changes from the menu,
 * the discovery button and the start intent all go through onSelectTab. That method moves the
 * pager without animation, syncs the menu and the discovery button, and emits one signal on the
 * page's SignalCenter. The start intent is read in onCreate and again on each new intent. A back
 * press first lets MainPageDialogs show an exit dialog.
 */
package com.daltedex.smartdialer.v6;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.literaturemodule.IMainCallback;
import com.daltedex.literaturemodule.MainPagerAdapter;
import com.daltedex.literaturemodule.MainTabHelper;
import com.daltedex.literaturemodule.book.shelf.ShelfContainerFragment;
import com.daltedex.literaturemodule.book.sort.SortContainerFragment;
import com.daltedex.literaturemodule.book.store.StoreContainerFragment;
import com.daltedex.literaturemodule.global.base.AbsPagerFragment;
import com.daltedex.literaturemodule.user.mine.MineFragment;
import com.daltedex.literaturemodule.view.NoScrollViewPager;
import com.daltedex.literaturemodule.view.OnMenuItemClickListener;
import com.daltedex.literaturemodule.view.TabMenuLayout;
import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.tools.PersonLeftDrawer;
import com.daltedex.smartdialer.v6.utils.TabButtonUtils;
import com.light.novel.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The main tab page: the literature tabs (shelf, store, sort, mine) in a pager under the bottom
 * tab bar. The int extra "slide" picks the tab to open; without it MainTabHelper picks the shelf
 * when it holds books, else the store.
 */
public class TPDTabActivity extends TPBaseActivity implements IMainCallback, OnMenuItemClickListener {

    public static final String EXTRA_SLIDE = "slide";
    /** The discovery tab: the page after the literature tabs (MainTabHelper's 0 to 3). */
    public static final int FRAGMENT_DISCOVERY = 4;
    /** The live tab; this page has none, so no slide equals it. */
    public static final int FRAGMENT_LIVE = 5;

    /**
     * The page owns this SignalCenter; getSignalCenter exposes it to subscribers.
     */
    private final SignalCenter mSignalCenter = new SignalCenter();
    private DrawerLayout mDrawer;
    private TPDDiscoveryFragment mDiscovery;
    private TPDTabButton mDiscoveryButton;
    /**
     * -1 means no tab has been selected yet, which lets onSelectTab tell the first selection apart
     * from later switches and repeated taps.
     */
    private int mCurrentTab = -1;

    private NoScrollViewPager mPager;
    private TabMenuLayout mTabMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tpd_tab);
        mPager = findViewById(R.id.tpd_tab_pager);
        mTabMenu = findViewById(R.id.tpd_tab_menu);

        List<AbsPagerFragment> pages = new ArrayList<>();
        pages.add(new ShelfContainerFragment());
        pages.add(new StoreContainerFragment());
        pages.add(new SortContainerFragment());
        pages.add(new MineFragment());
        mDiscovery = new TPDDiscoveryFragment();
        // The discovery fragment is wired to this page and to its own bottom button; that button
        // sits outside the tab menu, so its click calls onSelectTab directly.
        mDiscovery.tpdTabActivity = this;
        mDiscoveryButton = findViewById(R.id.tpd_tab_discovery);
        mDiscovery.setTabBarButton(mDiscoveryButton);
        mDiscoveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectTab(FRAGMENT_DISCOVERY);
            }
        });
        // Added last, so its pager index is FRAGMENT_DISCOVERY (4), after the four literature
        // pages at 0 to 3.
        pages.add(mDiscovery);
        mDrawer = findViewById(R.id.tpd_tab_drawer);
        ((PersonLeftDrawer) findViewById(R.id.tpd_tab_left_drawer)).setParentActivity(this);
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
        // The off-screen limit equals the page count (5), so the pager keeps every page alive
        // while the user moves between tabs.
        mPager.setOffscreenPageLimit(pages.size());
        mPager.setAdapter(adapter);
        adapter.updateDatas(pages);
        mTabMenu.bind(this);

        new MainTabHelper(this);
        // The start tab is chosen only after the pager, the menu and the discovery button are set
        // up, because onSelectTab touches all three.
        showStartTab(getIntent());
        MainPageDialogs.showInterstitial(this);
        // initLeftDrawerSignal is a BehaviorSubject, so a drawer that subscribes later still
        // receives true.
        mSignalCenter.initLeftDrawerSignal.onNext(true);
        TabButtonUtils.onMessageNotifyRetrieved(mCurrentTab, null, mDiscoveryButton);
    }

    @Override
    public void onBackPressed() {
        // MainPageDialogs returns true when it showed a dialog; the back press is then consumed
        // and the page stays open.
        if (!MainPageDialogs.showExitDialog(this)) {
            super.onBackPressed();
        }
    }

    public SignalCenter getSignalCenter() {
        return mSignalCenter;
    }

    public void closeLeftLayout() {
        // Passing false closes the drawer without animation.
        mDrawer.closeDrawer(GravityCompat.START, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent instead of the one that
        // first started the page.
        setIntent(intent);
        showStartTab(intent);
    }

    private void showStartTab(Intent intent) {
        // hasExtra decides which branch runs; an extra that is present but not an int falls back
        // to the shelf tab.
        if (intent.hasExtra(EXTRA_SLIDE)) {
            onSelectTab(intent.getIntExtra(EXTRA_SLIDE, MainTabHelper.MAIN_TAB_SHELF));
        } else {
            MainTabHelper.Companion.firstSelectTab();
        }
    }

    @Override
    public void onSelectTab(int tab) {
        // Passing false switches pages without the slide animation.
        mPager.setCurrentItem(tab, false);
        mTabMenu.setCurrentTab(tab);
        // The discovery button is not part of the tab menu, so its selected state and the
        // fragment's current flag are set here by hand.
        mDiscoveryButton.setSelected(tab == FRAGMENT_DISCOVERY);
        mDiscovery.setCurrentFragment(tab == FRAGMENT_DISCOVERY);
        if (tab == FRAGMENT_DISCOVERY) {
            // the day's guide dot on the discovery button is done once the tab is opened
            PrefUtil.setKey("tabbar_red_per_day_guide_date", DateFormat.getDateInstance().format(new Date()));
            TabButtonUtils.hideTPDTabButtonRedDot(mDiscoveryButton);
        }
        // The previous tab decides which signal fires: -1 means the first selection, the same tab
        // again means a double click, and anything else is a switch. Example: starting on 1 emits
        // startingTab 1, tapping 1 again emits a double click of 1, and tapping 4 then emits a
        // switch to 4.
        int last = mCurrentTab;
        mCurrentTab = tab;
        if (last < 0) {
            mSignalCenter.startingTabSignal.onNext(tab);
        } else if (last == tab) {
            mSignalCenter.tabDoubleClickSignal.onNext(tab);
        } else {
            mSignalCenter.tabSwitchSignal.onNext(tab);
        }
    }

    @Override
    public void onMenuItemClick(int id) {
        // The menu item id is used directly as the tab index.
        onSelectTab(id);
    }
}
