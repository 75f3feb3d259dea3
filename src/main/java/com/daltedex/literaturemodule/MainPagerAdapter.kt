/*
 * Supplies a ViewPager with a replaceable list of AbsPagerFragment pages: updateDatas swaps in a
 * whole new list and notifies the pager, and getItem and getCount read the current list by
 * position.
 */
package com.daltedex.literaturemodule

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.daltedex.literaturemodule.global.base.AbsPagerFragment

import java.util.ArrayList

class MainPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val mFragments = ArrayList<AbsPagerFragment>()

    /**
     * Clears before adding, so no page from an earlier call remains, and an empty list leaves zero
     * pages.
     */
    fun updateDatas(fragments: List<AbsPagerFragment>) {
        mFragments.clear()
        mFragments.addAll(fragments)
        notifyDataSetChanged()
    }

    override fun getItem(i: Int): Fragment {
        return mFragments.get(i)
    }

    override fun getCount(): Int {
        return mFragments.size
    }
}
