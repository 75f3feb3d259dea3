/*
 * Shows a list of reading records handed in as a serialized argument and keeps each record's shelf
 * state current. newInstance stores the list under "data", and onCreate reads it back into mResult
 * and subscribes to the "key_add_shelf" bus topic. onViewCreated then hands that same list to a
 * ReadingRecordAdapter, together with the host's callback. Bus events and the public update,
 * clear, remove and sort methods all act through the adapter, so they need onViewCreated to have
 * run first. The bus subscription lasts from onCreate until onDestroy.
 */
package com.daltedex.literaturemodule.user.mine.record

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.daltedex.dialer.base.fragment.BaseFragment
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.record.ReadRecordBean
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.global.rxbus.RxBus
import com.daltedex.literaturemodule.user.mine.record.callback.IReadRecordCallback

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.Serializable

class ReadingRecordFragment : BaseFragment() {
    /**
     * Null when the host context does not implement IReadRecordCallback, in which case the adapter
     * is given no callback either.
     */
    private var mReadRecordCallback: IReadRecordCallback? = null
    private lateinit var mAdapter: ReadingRecordAdapter
    private lateinit var mRecyclerView: RecyclerView
    /**
     * The list being shown. It is the same list object handed to the adapter in onViewCreated, and
     * it is edited in place when a bus event arrives.
     */
    private var mResult: ArrayList<DataWrapper>? = null
    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    companion object {
        fun newInstance(data: ArrayList<DataWrapper>): ReadingRecordFragment {
            return ReadingRecordFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("data", data)
                }
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mReadRecordCallback = context as? IReadRecordCallback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The cast is unchecked, and a missing or differently typed "data" entry leaves
            // mResult null.
            mResult = it.getSerializable("data") as? ArrayList<DataWrapper>
        }
        RxBus.getIns().toObservable("key_add_shelf", String::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<String> {
                    override fun onSubscribe(d: Disposable) {
                        // Kept so that onDestroy can dispose this subscription.
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(bookId: String) {
                        Log.d("BookReadPresenter.RXBUS_KEY_ADD_SHELF", "update")
                        // The bus payload must be a decimal book id string, because toLong throws
                        // on anything else.
                        val id = bookId.toLong()
                        // Mark the matching record as added to the shelf and refresh the list
                        mResult?.forEachIndexed { index, dataWrapper ->
                            val item = dataWrapper.any as ReadRecordBean
                            if (id == item.bookId) {
                                item.shelfed = true
                                // The slot at that index now holds a new wrapper around a clone of
                                // the updated item, rather than the object it held before.
                                mResult?.set(index, DataWrapper(item.clone(), DataWrapperKind.ReadingRecord))
                                mResult?.let { result -> updateItem(result) }
                                // forEachIndexed is inline, so this return exits onNext itself:
                                // only the first record with a matching bookId is updated and
                                // refreshed.
                                return
                            }
                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }

                })

        Stat.record("path_reading_record", "key_record_show", "show")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_reading_record, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecyclerView = view.findViewById(R.id.rv_reading_record)
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        mAdapter = ReadingRecordAdapter()
        // mResult must already be set here, which happens only when the fragment was built with a
        // "data" argument, as newInstance does.
        mAdapter.setData(mResult!!)
        mAdapter.readRecordCallback = mReadRecordCallback
        mRecyclerView.adapter = mAdapter
    }

    fun updateItem(result: ArrayList<DataWrapper>) {
        mAdapter.setData(result)
    }

    fun clear() {
        mAdapter.clear()
    }

    fun removeItem(positionClicked: Int) {
        // Skips the -1 position that a holder reports once it is no longer tied to a list
        // position.
        if (positionClicked != RecyclerView.NO_POSITION) {
            mAdapter.removeData(positionClicked)
        }
    }

    fun sortItem(result: ArrayList<DataWrapper>, sortType: Int) {
        // The adapter receives result exactly as given, so the order shown is the order of the
        // list passed in.
        mAdapter.setData(result)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the bus subscription added in onSubscribe, so no later event reaches this
        // destroyed fragment.
        mCompositeDisposable.clear()
    }
}
