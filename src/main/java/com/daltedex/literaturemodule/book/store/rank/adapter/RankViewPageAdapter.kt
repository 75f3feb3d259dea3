/*
 * Supplies a view pager with fragments and page titles held in two parallel lists; updateDatas
 * replaces both together and then tells the pager to refresh.
 */
package com.daltedex.literaturemodule.book.store.rank.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.daltedex.literaturemodule.global.base.AbsPagerFragment

class RankViewPageAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
    private val mFragments = arrayListOf<Fragment>()
    private val mTitle = arrayListOf<String>()

    override fun getItem(position: Int): Fragment = mFragments[position]

    override fun getCount(): Int = mFragments.size

    override fun getPageTitle(position: Int): CharSequence {
        return mTitle[position]
    }

    /**
     * Title i labels fragment i, and getCount follows the fragment list only, so every fragment
     * position needs a matching title.
     */
    fun updateDatas(fragments: List<AbsPagerFragment>, titles: List<String>) {
        mFragments.clear()
        mFragments.addAll(fragments)
        mTitle.clear()
        mTitle.addAll(titles)
        notifyDataSetChanged()
    }

}
