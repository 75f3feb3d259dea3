/*
 * Search input bar that reports the user's query through a callback. The constructor inflates the
 * layout, wires the clear and search buttons, and attaches editor-action and text-change
 * listeners. It then focuses the field and shows the soft keyboard. A search fires only when the
 * trimmed text is non-empty, either from the keyboard's search action or from the search button;
 * in both cases the keyboard is hidden before callback.search runs. Whenever the text becomes
 * blank, including after the clear button, the text watcher calls callback.clear.
 */
package com.daltedex.literaturemodule.search.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.daltedex.literaturemodule.R

class SearchEditView : RelativeLayout, View.OnClickListener {
    private var mEditText: EditText? = null
    private var clearBt: RelativeLayout? = null
    private var mSearchBt: RelativeLayout? = null

    /**
     * Set by the owning screen; while it is null, search and clear events are silently dropped.
     */
    var callback: SearchEditCallback? = null

    constructor(context: Context?, set: AttributeSet?) : super(context, set) {
        View.inflate(context, R.layout.search_edit_view, this)
        mEditText = findViewById<EditText>(R.id.edit_text)
        clearBt = findViewById<RelativeLayout>(R.id.clear_bt)
        clearBt?.setOnClickListener(this)
        mEditText?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only IME_ACTION_SEARCH is consumed, and it returns true even for blank input;
                // other actions return false so the default handling still applies.
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        val content = mEditText?.text?.toString()?.trim()
                        if (!TextUtils.isEmpty(content)) {
                            // 搜索
                            hideKeyboard(context!!)
                            callback?.search(content!!)
                        }
                        return true
                    }
                }
                return false
            }
        })

        // 初始化 mEditText
        mEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Runs on every edit, and whitespace-only text counts as empty: "  " trims to "" and
            // triggers clear, so clear can be reported many times in a row.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val content = s.toString()
                if (TextUtils.isEmpty(content.trim())) {
                    callback?.clear()
                }
            }

        })
        mSearchBt = findViewById<RelativeLayout>(R.id.search_bt)
        mSearchBt?.setOnClickListener(this)
        // 调起键盘
        mEditText?.isFocusable = true
        mEditText?.isFocusableInTouchMode = true
        mEditText?.requestFocus()
        val inputManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(mEditText, 0)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.clear_bt -> {
                // The clear button only empties the text; the resulting text change makes the
                // watcher call callback.clear.
                mEditText?.text = Editable.Factory.getInstance().newEditable("")
            }
            R.id.search_bt -> {
                val content = getSearchKeyWord()
                if (!TextUtils.isEmpty(content)) {
                    hideKeyboard(context)
                    callback?.search(content)
                }
            }
        }
    }

    /**
     * Replaces the text and puts the cursor at the end, so "abc" gives selection 3; this does not
     * start a search, and an empty string ends up calling clear through the watcher.
     */
    fun updateUI(mes: String) {
        mEditText?.text = Editable.Factory.getInstance().newEditable(mes)
        mEditText?.setSelection(mes.length)
    }

    fun hideKeyboard(context: Context) {
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(mEditText?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Same trimming as the keyboard path, so both search triggers see identical keywords.
     */
    fun getSearchKeyWord(): String = mEditText?.text.toString().trim()

    interface SearchEditCallback {
        fun clear()
        fun search(content: String)
    }
}
