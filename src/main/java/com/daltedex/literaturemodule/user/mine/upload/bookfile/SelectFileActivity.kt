/*
 * Screen that lists local .txt files. onCreate builds a vertical list with the adapter and creates
 * the presenter. The presenter calls back into setPresenter, which stores it and starts the file
 * query, and the results arrive in onQueryFilesSuccess. Tapping a row starts uploadBookFile, which
 * shows a loading dialog through uploading. On success the screen sets result 100, dismisses the
 * dialog and finishes. onDestroy dismisses any dialog and clears the presenter's subscriptions, so
 * no pending callback reaches a finished activity.
 */
package com.daltedex.literaturemodule.user.mine.upload.bookfile

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.base.BaseActivity
import com.daltedex.literaturemodule.global.base.SchedulerProvider
import com.daltedex.literaturemodule.utils.SnackbarUtil
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

class SelectFileActivity : BaseActivity(), View.OnClickListener,
        OnClickBookFileListener,SelectFileContract.View {

    private var mPresenter: SelectFileContract.Presenter? = null
    private var mAdapter: SelectBookFileAdapter? = null
    private var mLogingDialog: QMUITipDialog?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        QMUIStatusBarHelper.setStatusBarLightMode(this)

        setContentView(R.layout.act_select_file)

        findViewById<View>(R.id.act_select_file_back).setOnClickListener(this)

        val list = findViewById<RecyclerView>(R.id.act_select_file_list)
        list.setHasFixedSize(false)

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        list.layoutManager = layoutManager

        mAdapter = SelectBookFileAdapter(this)
        list.adapter = mAdapter

        // The instance is not kept here because its init block calls setPresenter, so mPresenter
        // is already set when this line returns.
        SelectFilePresenter(this, SchedulerProvider.getInst())
    }

    override fun onClick(v: View) {
        finish()
    }

    override fun onSelectBookFile(file: FileBean) {
        mPresenter!!.uploadBookFile()
    }

    override fun onUploadBookFileSuccess() {
        setResult(100)
        mLogingDialog?.dismiss()
        finish()
    }

    override fun onQueryFilesSuccess(files: List<FileBean>) {
        mAdapter!!.updateData(files)
    }

    override fun showSnack(text: String) {
        SnackbarUtil.show(window.decorView,text)
    }

    override fun onDestroy() {
        super.onDestroy()
        mLogingDialog?.dismiss()
        mPresenter?.unsubscribe()
    }

    /**
     * Each call builds a new dialog and overwrites mLogingDialog, so only the latest dialog is
     * dismissed later.
     */
    override fun uploading(content: String) {
        // icon type 1: loading spinner
        mLogingDialog = QMUITipDialog.Builder(this)
                .setIconType(1)
                .setTipWord(content)
                .create()
        mLogingDialog!!.show()
    }

    override fun setPresenter(presenter: SelectFileContract.Presenter) {
        mPresenter = presenter
        presenter.queryFiles()
    }
}
