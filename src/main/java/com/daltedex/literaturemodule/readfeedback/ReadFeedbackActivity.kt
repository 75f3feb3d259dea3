/*
 * Collects a reader's report about problems in one book chapter and sends it to the server.
 * onCreate reads the book and chapter names from the serializable "entrance" extra. initView then
 * builds one unchecked ErrorTag per fixed tag name and renders them as toggle chips in a
 * FlexboxLayout. Each tap flips a tag's check flag and redraws every chip, which also enables the
 * submit button only while some tag is checked. Submitting packs the checked tag names, the free
 * text and the contact field into a ReadFeedback, sent on an io thread, and shows the result as a
 * toast on the main thread.
 */
package com.daltedex.literaturemodule.readfeedback

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.ReadFeedbackEntrance
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.readfeedback.ReadFeedback
import com.daltedex.literaturemodule.data.net.module.readfeedback.ReadFeedbackResponse
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.base.BaseActivity
import com.daltedex.literaturemodule.readfeedback.bean.ErrorTag
import com.daltedex.literaturemodule.utils.ToastUtil
import com.google.android.flexbox.FlexboxLayout

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ReadFeedbackActivity : BaseActivity(), View.OnClickListener {

    var mChapterName: String? = null
    var mBookName: String? = null

    var mBack: ImageView? = null
    var mBookNameTv: TextView? = null
    var mChapterNameTv: TextView? = null
    var mEditTextContent: EditText? = null
    var mEditTextPhone: EditText? = null
    var mSubmitTv: TextView? = null

    var mFlexboxLayout: FlexboxLayout? = null

    /**
     * The state shared by rendering, toggling and submitting; its order follows mErrorTagNameList,
     * so the chips and the joined description keep that order.
     */
    var mErrorTagList: java.util.ArrayList<ErrorTag>? = null
    var mReadFeedbackEntrance: ReadFeedbackEntrance? = null

    val mErrorTagNameList: List<String> = listOf("不良信息", "乱码、错别字、拼音", "排版混乱",
            "内容空白或缺字", "章节错乱、丢失")


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Must run before initView, which writes these names into the header views.
        mReadFeedbackEntrance = intent.getSerializableExtra("entrance") as ReadFeedbackEntrance
        mBookName = mReadFeedbackEntrance?.bookName
        mChapterName = mReadFeedbackEntrance?.chapterName
        setContentView(R.layout.act_read_feedback)
        initView()
        Stat.record("path_read", "key_error_feedback_show", "show")
    }

    fun initView() {
        mBack = findViewById(R.id.act_about_back)
        mFlexboxLayout = findViewById(R.id.flexbox)
        mEditTextContent = findViewById(R.id.edit_text_content)
        mEditTextPhone = findViewById(R.id.edit_text_phone)
        mSubmitTv = findViewById(R.id.act_feedback_submit)
        mBookNameTv = findViewById(R.id.book_name)
        mChapterNameTv = findViewById(R.id.chapter_name)
        mBookNameTv?.text = "《$mBookName》"
        mChapterNameTv?.text = mChapterName
        mErrorTagList = java.util.ArrayList()
        mBack?.setOnClickListener(this)
        mSubmitTv?.setOnClickListener(this)
        for (errorTagName in mErrorTagNameList) {
            val errorTag = ErrorTag()
            errorTag.name = errorTagName
            mErrorTagList?.add(errorTag)
        }
        // First render with every tag unchecked, so the submit button starts disabled.
        updateFlexboxLayoutUI()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.act_about_back -> {
                finish()
            }
            R.id.act_feedback_submit -> {
                // Both fields are trimmed before going into the request.
                val content = mEditTextContent?.text.toString().trim()
                val phone = mEditTextPhone?.text.toString().trim()
                val readFeedback = ReadFeedback()
                readFeedback.bookTitle = mBookName
                readFeedback.chapterName = mChapterName
                // The checked tags form the error description, so only the tags checked at the
                // moment of the tap are sent.
                readFeedback.errorDesc = getDefaultErrorTag()
                readFeedback.extra = content
                readFeedback.contactWay = phone
                uploadToServer(readFeedback)
            }
        }
    }

    fun updateFlexboxLayoutUI() {
        var hasCheck = false
        // Each call rebuilds every chip from the current flags; without clearing first, every
        // toggle would append a duplicate set of chips.
        mFlexboxLayout?.removeAllViews()
        mErrorTagList?.forEach {
            val itemView = View.inflate(this, R.layout.read_feedback_item_view, null)
            val title = itemView.findViewById<TextView>(R.id.title)
            val itemRel = itemView.findViewById<RelativeLayout>(R.id.item_rel)
            title.text = it.name
            itemRel.tag = it
            if (it.check) {
                hasCheck = true
                itemRel.background = resources.getDrawable(R.drawable.error_tag_feedback_checked_bg)
                title.setTextColor(Color.parseColor("#ffffff"))
            } else {
                itemRel.background = resources.getDrawable(R.drawable.error_tag_item_view_bg)
                title.setTextColor(Color.parseColor("#313131"))
            }
            // The listener captures this tag object, so a tap changes the shared list and then
            // rebuilds the whole layout, submit button state included.
            itemRel.setOnClickListener { view: View? ->
                it.check = !it.check
                updateFlexboxLayoutUI()
            }
            mFlexboxLayout?.addView(itemView)
        }

        // Submitting is only possible once at least one tag is checked
        if (hasCheck) {
            mSubmitTv?.background = resources.getDrawable(R.drawable.feedback_enable)
            mSubmitTv?.setClickable(true)
        } else {
            mSubmitTv?.background = resources.getDrawable(R.drawable.feedback_disable)
            // initView attaches the click listener before the first render, and that makes the
            // view clickable, so this call is what leaves submit inert; attaching a listener later
            // would make it clickable again.
            mSubmitTv?.setClickable(false)
        }
    }

    // Joins the names of the checked tags with commas
    fun getDefaultErrorTag(): String? {
        var errorTagStr = ""
        mErrorTagList?.forEach { checkErrorTag ->
            if (checkErrorTag.check) {
                errorTagStr += checkErrorTag.name + ","
            }
        }
        // Drops the trailing comma, for example checked tags A and C give "A,C," and then "A,C";
        // with nothing checked the result stays "".
        errorTagStr = if (errorTagStr.endsWith(",")) errorTagStr.subSequence(0, errorTagStr.length - 1).toString() else errorTagStr
        return errorTagStr
    }

    fun uploadToServer(bean: ReadFeedback) {
        // The request runs on an io thread and its result is delivered on the main thread, because
        // the callbacks show toasts.
        NetHandler.getInst().readPageFeedback(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ReadFeedbackResponse> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: ReadFeedbackResponse) {
                        // No toast once the activity is finishing.
                        if (isFinishing) {
                            return
                        }

                        // Only resultCode 2000 counts as success and records the upload stat; any
                        // other code shows the failure toast.
                        if (t.resultCode == 2000) {
                            ToastUtil.show("提交成功")
                            Stat.record("path_read", "key_error_feedback_upload_ok", "upload_ok")
                        } else {
                            ToastUtil.show("提交失败")
                        }
                    }

                    override fun onError(e: Throwable) {
                        // A request error shows the same failure toast as a rejected result and
                        // records no stat.
                        ToastUtil.show("提交失败")
                    }
                })
    }
}
