/*
 * Wraps a view in the base holder, adding no binding, click handling or other behaviour.
 */
package com.daltedex.literaturemodule.book.store.holder

import android.view.View

import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.base.BaseHolder

class StoreMoreRecommendHolder(itemView: View) : BaseHolder<DataWrapper>(itemView) {

}
