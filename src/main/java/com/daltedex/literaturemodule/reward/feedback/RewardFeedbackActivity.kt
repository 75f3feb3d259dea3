/*
 * Collects a name, phone and address for a reward and sends them through RewardFeedbackPresenter,
 * which reports back through the IRewardFeedbackCallback methods this activity implements. Each of
 * the three fields has a watcher that runs checkMessage on every edit, and checkMessage turns the
 * commit button on or off. A click on the commit button passes the trimmed values to the
 * presenter. fetchOK shows a toast and closes the screen, while fetchOKExisted and fetchFail only
 * show a toast. Touches that reach the activity itself hide the soft keyboard.
 */
package com.daltedex.literaturemodule.reward.feedback

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.reward.exchage.RewardExchangeResultBean
import com.daltedex.literaturemodule.global.base.BaseActivity
import com.daltedex.literaturemodule.utils.ToastUtil

class RewardFeedbackActivity : BaseActivity(),View.OnClickListener,IRewardFeedbackCallback {


    private lateinit var mNameEditText: EditText
    private lateinit var mPhoneEditText: EditText
    private lateinit var mAddresEditText: EditText
    private lateinit var mCommitBtn :TextView
    private lateinit var mPresenter: RewardFeedbackPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_reward_feedback)
        initView()
        // Created after initView; only onClick uses it, and a click cannot be handled before
        // onCreate returns.
        mPresenter = RewardFeedbackPresenter(this)

    }

    fun initView(){
        val back = findViewById<ImageView>(R.id.back_image)
        back.setOnClickListener(this)
        mNameEditText = findViewById(R.id.edit_name)
        mPhoneEditText = findViewById(R.id.edit_phone)
        mAddresEditText = findViewById(R.id.edit_addres)
        mCommitBtn = findViewById(R.id.btn_commit)
        mCommitBtn.setOnClickListener(this)
        // This must follow setOnClickListener, which makes the view clickable again; it keeps the
        // button off until checkMessage finds all three fields filled.
        mCommitBtn.isClickable = false

        // The three watchers are identical: only afterTextChanged acts, so the button state is
        // recomputed once per edit in any field.
        mNameEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkMessage()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        mPhoneEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkMessage()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        mAddresEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkMessage()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

    }

    /**
     * Trimming makes whitespace-only input count as empty: a name of two spaces keeps the button
     * disabled with the disable background, even when phone and address are filled.
     */
    fun checkMessage(){
        val name = mNameEditText.text.toString().trim()
        val phone = mPhoneEditText.text.toString().trim()
        val addres = mAddresEditText.text.toString().trim()

        if(TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(addres) ){
            mCommitBtn.background = resources.getDrawable(R.drawable.act_reward_feedback_commit_bg_disable)
            mCommitBtn.isClickable = false
        }else{
            mCommitBtn.background = resources.getDrawable(R.drawable.act_reward_feedback_commit_bg_enable)
            mCommitBtn.isClickable = true
        }
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.btn_commit -> {
                val name = mNameEditText.text.toString().trim()
                val phone = mPhoneEditText.text.toString().trim()
                val addres = mAddresEditText.text.toString().trim()
                // Values are read and trimmed again at click time, and the first argument is
                // always 1.
                mPresenter.reward(1,name,phone,addres)
            }

            R.id.back_image -> finish()
        }
    }

    override fun fetchOK(result: RewardExchangeResultBean) {

        // The response can arrive after the user has left with back; in that case no toast is
        // shown and finish is not called again.
        if (isFinishing) {
            return
        }

        ToastUtil.show("信息已成功提交")

        this.finish()
    }

    /**
     * Unlike fetchOK, this leaves the screen open.
     */
    override fun fetchOKExisted() {

        if (isFinishing) {
            return
        }

        ToastUtil.show("中奖信息已提交，不能重复提交")
    }

    override fun fetchLoading() {
    }

    /**
     * The presenter calls this both for a failed request and for any result code it does not
     * handle, so both cases show the same network-error toast.
     */
    override fun fetchFail() {

        if (isFinishing) {
            return
        }

        ToastUtil.show(R.string.net_error)
    }

    /**
     * Activity.onTouchEvent only receives touches that no view consumed, so a tap on empty space
     * hides the keyboard of the focused view; the event is still passed on to the base class.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN){
            val v = this.currentFocus
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val token = v?.windowToken
            if (token != null) {
                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event)
    }
}
