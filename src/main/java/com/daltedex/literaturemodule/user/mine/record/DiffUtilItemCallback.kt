/*
 * Tells the list differ how reading-record rows compare. Rows are the same item when their book
 * ids match. Their contents count as unchanged only when both wrappers hold the very same record
 * object. When contents differ, a payload is built if the shelf state or the last-read time
 * changed.
 */
package com.daltedex.literaturemodule.user.mine.record

import android.os.Bundle
import android.support.v7.util.DiffUtil

import com.daltedex.literaturemodule.data.net.module.record.ReadRecordBean
import com.daltedex.literaturemodule.global.DataWrapper

class DiffUtilItemCallback : DiffUtil.ItemCallback<DataWrapper>() {

    override fun areItemsTheSame(oldItem: DataWrapper, newItem: DataWrapper): Boolean {
        // Both wrappers are cast to ReadRecordBean, so a wrapper holding any other type throws
        // ClassCastException during the diff.
        return (oldItem.any as ReadRecordBean).bookId == (newItem.any as ReadRecordBean).bookId
    }

    override fun areContentsTheSame(oldItem: DataWrapper, newItem: DataWrapper): Boolean {
        // This compares references, so a freshly fetched bean with equal fields still counts as
        // changed and leads to getChangePayload.
        return (oldItem.any as ReadRecordBean) === (newItem.any as ReadRecordBean)
    }

    override fun getChangePayload(oldItem: DataWrapper, newItem: DataWrapper): Any? {
        val diffBundle = Bundle()
        val oldReadRecordBean = oldItem.any as ReadRecordBean
        val newReadRecordBean = newItem.any as ReadRecordBean

        if (oldReadRecordBean.shelfed != newReadRecordBean.shelfed) {
            diffBundle.putLong("KEY", newReadRecordBean.bookId)
        }

        if (oldReadRecordBean.lastReadTime != newReadRecordBean.lastReadTime) {
            diffBundle.putLong("KEY", newReadRecordBean.bookId)
        }

        if (oldReadRecordBean.lastReadTime != newReadRecordBean.lastReadTime) {
            diffBundle.putLong("KEY", newReadRecordBean.bookId)
        }

        // When no checked field differs, null is returned and the adapter receives no payload, so
        // it does a full rebind.
        if (diffBundle.size() == 0) {
            return  null
        }

        return diffBundle
    }

}
