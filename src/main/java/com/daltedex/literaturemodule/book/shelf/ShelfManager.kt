/*
 * Process-wide singleton that passes shelf events on to registered listeners, in registration
 * order. Adding a book also stores a preference flag, but only while a user is logged in.
 */
package com.daltedex.literaturemodule.book.shelf

import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.literaturemodule.global.SPUtil
import kotlin.LazyThreadSafetyMode

class ShelfManager : IShelfManager {

    companion object {

        private const val TAG = "ShelfManager"

        /**
         * Created on first access, under a lock.
         */
        val inst by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ShelfManager() }

        @JvmName("obtainInst") fun getInst() = inst
    }

    private val mShelfChangeListener = mutableListOf<ShelfChangeListener>()

    private constructor()

    override fun registerShelfChangeListener(listener: ShelfChangeListener) {
        // Registering the same listener twice is ignored, so each event reaches it once.
        if (!mShelfChangeListener.contains(listener))
            mShelfChangeListener.add(listener)
    }

    override fun unRegisterShelfChangeListener(listener: ShelfChangeListener) {
        mShelfChangeListener.remove(listener)
    }

    override fun notifyShelfChange() {
        mShelfChangeListener.forEach {
            it.onShelfChange()
        }
    }

    override fun onBookAddShelf(bookId: Long) {
        mShelfChangeListener.forEach {
            it.onBookAddShelf(bookId)
        }

        recordAddBookSelf()
    }

    override fun recordAddBookSelf() {
        if (AccountUtil.isLogged()) {
            SPUtil.inst!!.putBoolean("has_add_book_self", true)
        }
    }
}
