/*
 * Builds a ranking screen with two tabs, each tied to a ViewPager page holding a
 * StoreRankContainerFragment. The pages are built for gender 0 and 1, in the same order as their
 * string-resource titles, so tab position and gender stay paired. The back view closes the
 * activity.
 */
package com.daltedex.literaturemodule.book.store.rank

import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.store.rank.adapter.RankViewPageAdapter
import com.daltedex.literaturemodule.global.base.AbsPagerFragment
import com.daltedex.literaturemodule.global.base.BaseActivity
import com.daltedex.literaturemodule.utils.DimenUtil
import com.daltedex.literaturemodule.utils.TabLayoutHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class StoreRankActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_store_rank)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // The activity is the click listener only for this back view, so onClick needs no id
        // check.
        findViewById<View>(R.id.act_store_rank_back).setOnClickListener(this)
        val tabLayout = findViewById<TabLayout>(R.id.act_store_rank_tab)
        setTabLayout(tabLayout)
        val viewPager = findViewById<ViewPager>(R.id.act_store_rank_viewpager)
        val adapter = RankViewPageAdapter(supportFragmentManager)
        // setupWithViewPager runs before an adapter exists, but it also tracks adapter changes, so
        // the tabs follow the adapter assigned on the next line.
        tabLayout.setupWithViewPager(viewPager)
        viewPager.adapter = adapter
        // The two lists are matched by index: position 0 is the boy channel with gender 0, and
        // position 1 is the girl channel with gender 1.
        adapter.updateDatas(genFragments(), genTitles())
    }

    private fun genFragments(): MutableList<AbsPagerFragment> {
        val list = mutableListOf<AbsPagerFragment>()
        // The argument is the gender that the container passes to its presenter. Its index must
        // match the title at the same position in genTitles.
        list.add(StoreRankContainerFragment.newInstance(0))
        list.add(StoreRankContainerFragment.newInstance(1))
        return list
    }

    private fun genTitles(): MutableList<String> {
        val list = mutableListOf<String>()
        list.add(getString(R.string.rank_boy_channel))
        list.add(getString(R.string.rank_girl_channel))
        return list
    }

    override fun onClick(v: View) {
        finish()
    }

    /**
     * Sizes are given in dp and converted to pixels, so the indicator keeps the same physical size
     * on every screen density.
     */
    private fun setTabLayout(tabLayout: TabLayout) {
        TabLayoutHelper.Builder(tabLayout)
                .setIndicatorColor(Color.BLUE)
                .setIndicatorHeight(DimenUtil.dp2Px(2.5f))
                .setIndicatorWith(DimenUtil.dp2Px(17f))
                .setIndicatorDrawable(R.drawable.shape_indicator_tablayout)
                .setNormalTextColor(Color.parseColor("#9b9b9b"))
                .setSelectedTextColor(Color.parseColor("#4a4a4a"))
                .setSelectedBold(true)
                .build()
    }
}
