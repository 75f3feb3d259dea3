/*
 * Wraps its view in the base holder and adds no binding or click behaviour.
 */
package com.daltedex.literaturemodule.book.store.holder

import android.view.View

import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.base.BaseHolder

class StoreTopHolder(itemView: View) : BaseHolder<DataWrapper>(itemView) {

}
