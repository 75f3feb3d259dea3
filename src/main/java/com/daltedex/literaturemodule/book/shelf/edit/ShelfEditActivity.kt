/*
 * Screen for removing several books from the shelf at once. It shows the books in a three-column
 * grid where the user taps to select them, with buttons to select all, delete or leave. Delete
 * opens a confirmation dialog. Confirming takes the selected books out of the adapter and hands
 * them to the presenter. On success, the presenter's callback notifies ShelfManager listeners and
 * closes the screen once the shelf is empty. Books arrive through onGetShelfBooks after the
 * presenter attaches.
 */
package com.daltedex.literaturemodule.book.shelf.edit

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.shelf.GridDividerItemDecoration
import com.daltedex.literaturemodule.book.shelf.ShelfManager
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.base.BaseActivity
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.utils.DimenUtil
import com.daltedex.literaturemodule.utils.ToastUtil
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class ShelfEditActivity : BaseActivity(), View.OnClickListener, IDeleteShelfBookCallBack, ShelfEditContract.View {

    private var mAdapter: ShelfEditAdapter? = null

    private var mPresenter: ShelfEditContract.Presenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.translucent(this)
        setContentView(R.layout.act_shelf_edit)

        mCancel = findViewById<TextView>(R.id.act_shelf_edit_cancel).apply {
            setOnClickListener(this@ShelfEditActivity)
        }

        val recyclerView = findViewById<RecyclerView>(R.id.act_shelf_edit_recycler)
        findViewById<View>(R.id.act_shelf_edit_all).setOnClickListener(this)
        findViewById<View>(R.id.act_shelf_edit_delete).setOnClickListener(this)

        val layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        recyclerView.setHasFixedSize(false)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(GridDividerItemDecoration(DimenUtil.dp2Px(25f), DimenUtil.dp2Px(0f), Color.WHITE))

        // The adapter must exist before the presenter is built below. setPresenter requests books
        // right away, and onGetShelfBooks writes into this adapter.
        mAdapter = ShelfEditAdapter()

        recyclerView.adapter = mAdapter

        // the presenter attaches itself to this view through setPresenter
        ShelfEditPresenter(this)

        Stat.record("path_shelf", "key_shelf", "show_edit_page")
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.act_shelf_edit_all -> mAdapter!!.selectAll()
            R.id.act_shelf_edit_delete -> {
                // If no book is selected, the delete button does nothing: no dialog and no stat
                // event.
                if (mAdapter!!.hasSelectBooks()) {
                    supportFragmentManager
                            .beginTransaction()
                            .add(DeleteShelfBookHintFragment.newInstance(this), DeleteShelfBookHintFragment::class.java.simpleName)
                            .commitAllowingStateLoss()

                    Stat.record("path_shelf", "key_shelf", "click_remove_book")
                }
            }
            // Cancel closes the screen without changing the shelf.
            R.id.act_shelf_edit_cancel -> finish()
        }
    }

    override fun deleteShelfBookEnsure() {
        // The adapter removes the selected books from its list first, so the grid updates before
        // the presenter reports the removal.
        mPresenter!!.removeBooks(mAdapter!!.removeSelectedBooks())
    }

    override fun deleteShelfBookcancel() {
    }

    override fun removeBooksSuccess() {
        val books = mAdapter!!.books
        Log.d(getStatTAG(), "removeBooksSuccess : books.size=${books.size}")

        ShelfManager.inst.notifyShelfChange()

        // books is the adapter's list after removeSelectedBooks. If it is empty here, every book
        // was selected and removed.
        if (books.isEmpty()) {
            ToastUtil.show("已清空书架")
            finish()
        }
    }

    private var mCancel: TextView? = null

    override fun setPresenter(presenter: ShelfEditContract.Presenter) {
        mPresenter = presenter

        // Loading starts as soon as the presenter is attached.
        mPresenter!!.getShelfBooks()
    }

    override fun onGetShelfBooks(books: MutableList<Book>) {
        mAdapter!!.updateData(books)
    }
}
