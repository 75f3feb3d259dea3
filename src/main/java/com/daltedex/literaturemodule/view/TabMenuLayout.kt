/*
 * Bottom tab bar that inflates four TabMenuView children from a layout. It passes them the click
 * listener and tells them which tab is current.
 */
package com.daltedex.literaturemodule.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.daltedex.literaturemodule.R

/**
 *
 * Tab主页的底部操作栏
 *
 */
class TabMenuLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?=null,
        defStyle: Int=0
) : LinearLayout(context, attrs, defStyle) {

    private val mMenus = arrayOfNulls<TabMenuView>(4)

    init {
        orientation = LinearLayout.VERTICAL

        View.inflate(context, R.layout.layout_tab_bottom, this)
        mMenus[0] = findViewById(R.id.layout_tab_bottom_menu0)
        mMenus[1] = findViewById(R.id.layout_tab_bottom_menu1)
        mMenus[2] = findViewById(R.id.layout_tab_bottom_menu2)
        mMenus[3] = findViewById(R.id.layout_tab_bottom_menu3)
    }

    /**
     * Gives every tab the same listener, then selects tab 0. The !! requires all four ids to exist
     * in the inflated layout.
     */
    fun bind(listener: OnMenuItemClickListener) {
        for (view in mMenus) {
            view!!.bind(listener)
        }
        setCurrentTab(0)
    }

    /**
     * Broadcasts the id to every tab; each tab marks itself selected only if the id matches its
     * own index.
     */
    fun setCurrentTab(id: Int) {
        for (view in mMenus) {
            view!!.setCurrentTab(id)
        }
    }
}
