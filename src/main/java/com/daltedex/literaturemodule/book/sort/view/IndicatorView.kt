/*
 * Presents a two-tab switch for the book-sort pages, where page 0 is the men's tab and page 1 the
 * women's tab. Tapping a tab only asks the ViewPager to change page. The pager's page-selected
 * callback then runs updateView, which switches the marker views and the titles' selected state.
 * The highlight therefore changes through the pager and never directly from a tap. setViewPager
 * must be called first, because until then mViewPager is null and taps do nothing.
 */
package com.daltedex.literaturemodule.book.sort.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.daltedex.literaturemodule.R

/**
 * 书籍排序的男频女频切换控件
 */
class IndicatorView(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    //男生
    private var mMenViewRel: View? = null
    private var mMenTitle: View? = null
    private var mMenView: View? = null
    //女生
    private var mWomenViewRel: View? = null
    private var mWomenTitle: View? = null
    private var mWomenView: View? = null
    private var mViewPager: ViewPager? = null

    init {
        // Inflates the layout with this view as parent, so the findViewById calls below search its
        // children.
        View.inflate(context, R.layout.sort_viewpager_indicator_view, this)

        mMenViewRel = findViewById(R.id.men_rel)
        mMenTitle = findViewById(R.id.men_title)
        mMenView = findViewById(R.id.view_men)

        mWomenViewRel = findViewById(R.id.women_rel)
        mWomenTitle = findViewById(R.id.women_title)
        mWomenView = findViewById(R.id.view_women)

        mMenViewRel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mViewPager?.setCurrentItem(0)
            }
        })
        mWomenViewRel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mViewPager?.setCurrentItem(1)
            }
        })

        // The initial titles match page 0, while the visibility of mMenView and mWomenView stays
        // as the layout declares it until the first page change.
        mMenTitle?.setSelected(true)
        mWomenTitle?.setSelected(false)

    }

    fun setViewPager(viewPager: ViewPager) {
        mViewPager = viewPager
        mViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Only selection changes the indicator, so the scroll callbacks are empty and the
            // highlight jumps once a page settles rather than following the swipe.
            override fun onPageSelected(position: Int) {
                updateView(position)
            }

        })
    }

    /**
     * Positions other than 0 and 1 reach the empty else branch and leave the current highlight as
     * it is.
     */
    private fun updateView(position: Int) {
        when (position) {
            0 -> {
                mMenView?.setVisibility(View.VISIBLE)
                mWomenView?.setVisibility(View.GONE)

                mMenTitle?.setSelected(true)
                mWomenTitle?.setSelected(false)
            }
            1 -> {
                mMenView?.setVisibility(View.GONE)
                mWomenView?.setVisibility(View.VISIBLE)

                mMenTitle?.setSelected(false)
                mWomenTitle?.setSelected(true)
            }
            else -> {

            }
        }
    }

}
