/*
 * Runs the reading-record screen. It swaps one container between loading, list, empty and error
 * fragments as the presenter reports fetch results. Taps, long presses and dialog choices come in
 * through IReadRecordCallback and are sent to the presenter as remove, shelf or sort requests. The
 * presenter's success callbacks then update the list fragment. A bus subscription for the upload
 * event triggers a resort around the last clicked row, and onDestroy disposes it along with the
 * presenter.
 */
package com.daltedex.literaturemodule.user.mine.record

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.base.BaseActivity
import com.daltedex.literaturemodule.global.base.BaseSchedulerProvider
import com.daltedex.literaturemodule.global.base.SchedulerProvider
import com.daltedex.literaturemodule.global.base.page.EmptyFragment
import com.daltedex.literaturemodule.global.base.page.ErrorFragment
import com.daltedex.literaturemodule.global.base.page.LoadingFragment
import com.daltedex.literaturemodule.global.base.page.RetryListener
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.global.rxbus.RxBus
import com.daltedex.literaturemodule.user.mine.record.callback.IReadRecordCallback
import com.daltedex.literaturemodule.utils.FragmentUtil
import com.daltedex.literaturemodule.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observer

class ReadingRecordActivity : BaseActivity(), RetryListener, ReadingRecordContract.View, IReadRecordCallback {

    private lateinit var mPresenter: ReadingRecordContract.Presenter

    private lateinit var mReadingRecordFragment: ReadingRecordFragment

    private lateinit var mClear: View

    /**
     * Holds the position from the last onItemClick. -1 means no row has been clicked, and then the
     * upload event does nothing.
     */
    private var mClickPosition = -1

    /**
     * Kept from onSubscribe so that onDestroy can dispose the bus subscription.
     */
    private var mUploadDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reading_record)
        initTitleBar()
        // The new object is not stored. mPresenter is assigned only in setPresenter, and because
        // it is lateinit, reading it before then throws.
        ReadingRecordPresenter(this, SchedulerProvider.getInst() as BaseSchedulerProvider)

        // Listens for the upload event and handles it on the main thread. Errors and completion
        // are ignored.
        RxBus.getIns().toObservable("upload_reading_record", String::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<String> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        mUploadDisposable = d
                    }

                    override fun onNext(t: String) {
                        Log.d(TAG, "sortItem")
                        // Example: after row 3 is clicked, each upload event calls sortItem(3).
                        // Before any click, events are skipped.
                        if (mClickPosition != -1) {
                            mPresenter.sortItem(mClickPosition)
                        }
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

    private fun initTitleBar() {
        findViewById<ImageView>(R.id.iv_reading_record_back).setOnClickListener {
            finish()
            Stat.record("path_reading_record", "key_record_clear", "click")
        }
        mClear = findViewById(R.id.tv_clear_all)
        mClear.setOnClickListener {
            clearAllReadingRecord()
        }
    }

    private fun clearAllReadingRecord() {
        Log.d(TAG,"clear all reading record")
        val dialog = RemoveRecordDialog.newInstance(0, true, "此操作将清空所有阅读记录，确定清空吗？")
        dialog.show(supportFragmentManager, "remove_record")
    }

    override fun setPresenter(presenter: ReadingRecordContract.Presenter) {
        mPresenter = presenter
        // Receiving the presenter starts the first load right away, so the
        // loading/list/empty/error flow begins here.
        mPresenter.fetchReadingRecord()
    }

    override fun doFetching() {
        val loadingFragment = LoadingFragment.newInstance()
        FragmentUtil.replaceFragment(supportFragmentManager, R.id.reading_record_container, loadingFragment)
    }

    override fun onFetchSuccess(result: ArrayList<DataWrapper>) {
        Log.d(TAG, "onFetchSuccess->$result")
        // Fragment replacement is skipped once the activity is closing.
        if (isFinishing) return
        // This is the only place mReadingRecordFragment is set. removeSuccess, addShelfSuccess and
        // sortSuccess therefore depend on a successful fetch having come first.
        mReadingRecordFragment = ReadingRecordFragment.newInstance(result)
        FragmentUtil.replaceFragment(supportFragmentManager, R.id.reading_record_container, mReadingRecordFragment)
    }

    override fun emptyData() {
        if (isFinishing) return
        val emptyFragment = EmptyFragment.newInstance(R.drawable.ic_no_reading_record)
        FragmentUtil.replaceFragment(supportFragmentManager, R.id.reading_record_container, emptyFragment)
        // Removes the clear-all handler so the empty screen cannot open the clear dialog again.
        mClear.setOnClickListener(null)
    }

    override fun retry() {
        mPresenter.fetchReadingRecord()
    }

    override fun onFetchFailed() {
        // The error fragment gets this activity as its RetryListener, so its retry calls retry()
        // above and refetches.
        val errorFragment = ErrorFragment.newInstance(this)
        FragmentUtil.replaceFragment(supportFragmentManager, R.id.reading_record_container, errorFragment)
    }

    override fun removeRecord(position: Int, isClearAll: Boolean) {
        // The clear-all dialog passes position 0 with isClearAll true, while a single-row dialog
        // passes the long-pressed position with false.
        mPresenter.removeReadingRecord(position, isClearAll)
    }

    override fun removeSuccess(clearAll: Boolean, position: Int) {
        // Clear-all empties the adapter and shows the empty screen. A single removal drops only
        // that row, and the adapter calls adapterNoItem if it was the last one.
        if (clearAll) {
            mReadingRecordFragment.clear()
            emptyData()
        } else {
            mReadingRecordFragment.removeItem(position)
        }
    }

    override fun removeFailed() {
        ToastUtil.show("删除失败！")
    }

    override fun adapterNoItem() {
        emptyData()
    }

    override fun addShelf(position: Int) {
        mPresenter.addShelf(position)
    }

    override fun addShelfSuccess(result: ArrayList<DataWrapper>) {
        mReadingRecordFragment.updateItem(result)
    }

    override fun onItemClick(position: Int) {
        // Remembered so that a later upload event knows which row to resort.
        mClickPosition = position
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // The bus subscription and the presenter are released before the base class tears the
        // activity down.
        mUploadDisposable?.dispose()
        mPresenter.unsubscribe()
        super.onDestroy()
    }

    override fun sortSuccess(result: ArrayList<DataWrapper>, position: Int) {
        mReadingRecordFragment.sortItem(result , position)
    }


    override fun onItemLongClick(position: Int, title: String) {
        Log.d(TAG,"remove reading record item")
        // The record title is inserted at %s in the confirmation message.
        val dialog = RemoveRecordDialog.newInstance(position, false, String.format("此操作将删除《%s》这条阅读记录，确认删除吗？", title))
        dialog.show(supportFragmentManager, "remove_record_item")
    }

    companion object {
        private const val TAG = "ReadingRecordActivity"
    }
}
