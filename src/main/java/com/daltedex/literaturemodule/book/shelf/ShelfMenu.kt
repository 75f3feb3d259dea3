/*
 * Shows a dropdown popup under an anchor view with two entries, reading record and shelf edit.
 * Choosing either one opens the matching screen, records a stat event and then closes the popup.
 * The popup is built once in the constructor. show and dismiss act only when the showing state
 * would change, so calling either one again does nothing.
 */
package com.daltedex.literaturemodule.book.shelf

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.shelf.edit.ShelfEditEntrance
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.IntentHelper

class ShelfMenu(private val mAnchor: View, activity: Activity) : View.OnClickListener {

    private var mView: View? = null
    private var mPopupWindow: PopupWindow? = null

    init {
        initPopWindow(activity)
    }

    private fun initPopWindow(activity: Activity) {
        mView = LinearLayout.inflate(activity, R.layout.pop_shelf_menu, null)
        // -2 means wrap-content for both width and height, and the last argument makes the popup
        // focusable.
        mPopupWindow = PopupWindow(mView, -2, -2, true)
        mPopupWindow!!.contentView.measure(0, 0)
        mPopupWindow!!.contentView.setPadding(18, 0, 18, 0)
        mPopupWindow!!.isTouchable = true
        mPopupWindow!!.isOutsideTouchable = true
        // An empty bitmap drawable gives the window a background. PopupWindow needs one on some
        // platform versions for a touch outside the popup to dismiss it.
        mPopupWindow!!.setBackgroundDrawable(BitmapDrawable(activity.resources, null as Bitmap?))
        mPopupWindow!!.contentView.isFocusableInTouchMode = true
        mPopupWindow!!.isFocusable = true

        mView!!.findViewById<View>(R.id.tv_reading_record).setOnClickListener(this)
        mView!!.findViewById<View>(R.id.tv_shelf_edit).setOnClickListener(this)
    }

    fun show() {
        if (mPopupWindow != null && !mPopupWindow!!.isShowing) {
            mPopupWindow!!.showAsDropDown(mAnchor, 0, 0, Gravity.END)
        }
    }

    fun dismiss() {
        if (mPopupWindow != null && mPopupWindow!!.isShowing) {
            mPopupWindow!!.dismiss()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_reading_record   -> {
                IntentHelper.toReadingRecord(v.context)
                Stat.record("path_reading_record", "key_top_menu_record", "click")
            }
            R.id.tv_shelf_edit       -> {
                IntentHelper.toShelfEdit(v.context, ShelfEditEntrance())
                Stat.record("path_reading_record", "key_top_menu_edit", "click")
            }
        }

        // This runs after either branch and also for any other view id, so the menu closes on
        // every click it receives.
        dismiss()
    }
}
