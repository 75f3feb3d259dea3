package com.daltedex.smartdialer.v6;

import android.content.Intent;
import android.os.Bundle;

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
import com.light.novel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The main tab page: the literature tabs (shelf, store, sort, mine) in a pager under the bottom
 * tab bar. The int extra "slide" picks the tab to open; without it MainTabHelper picks the shelf
 * when it holds books, else the store.
 */
public class TPDTabActivity extends TPBaseActivity implements IMainCallback, OnMenuItemClickListener {

    public static final String EXTRA_SLIDE = "slide";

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
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
        mPager.setOffscreenPageLimit(pages.size());
        mPager.setAdapter(adapter);
        adapter.updateDatas(pages);
        mTabMenu.bind(this);

        new MainTabHelper(this);
        showStartTab(getIntent());
        MainPageDialogs.showInterstitial(this);
    }

    @Override
    public void onBackPressed() {
        if (!MainPageDialogs.showExitDialog(this)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showStartTab(intent);
    }

    private void showStartTab(Intent intent) {
        if (intent.hasExtra(EXTRA_SLIDE)) {
            onSelectTab(intent.getIntExtra(EXTRA_SLIDE, MainTabHelper.MAIN_TAB_SHELF));
        } else {
            MainTabHelper.Companion.firstSelectTab();
        }
    }

    @Override
    public void onSelectTab(int tab) {
        mPager.setCurrentItem(tab, false);
        mTabMenu.setCurrentTab(tab);
    }

    @Override
    public void onMenuItemClick(int id) {
        onSelectTab(id);
    }
}
