/*
 * Base RecyclerView view holder whose bind overloads and lifecycle hooks are all empty by default,
 * so subclasses override only the variants their adapter calls.
 */
package com.daltedex.literaturemodule.global.base

import android.support.v7.widget.RecyclerView
import android.view.View

open class BaseHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    protected val TAG = javaClass.simpleName

    open fun bind(t: T) {}
    open fun bind(t: T, any: Any) {}
    open fun bind(t: T, any0: Any, any1: Any) {}
    open fun bind(t: T, any0: Any, any1: Any, any2: Any) {}
    open fun onViewRecycled() {}

    open fun onDetachedFromRecyclerView() {}
}
