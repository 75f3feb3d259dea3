/*
 * Pager adapter that shows a list of SortFragment pages. updateDatas replaces the whole list in
 * place and calls notifyDataSetChanged so the pager rereads the count.
 */
package com.daltedex.literaturemodule.book.sort.adapter.container

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.daltedex.literaturemodule.book.sort.SortFragment

class SortContainerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    var mFragments = mutableListOf<SortFragment>()


    override fun getCount(): Int {
        return mFragments.size
    }

    /**
     * position must be within the current list, since the pager only asks for indices below
     * getCount.
     */
    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    fun updateDatas(books: MutableList<SortFragment>) {
        mFragments.clear()
        mFragments.addAll(books)

        notifyDataSetChanged()
    }
}
