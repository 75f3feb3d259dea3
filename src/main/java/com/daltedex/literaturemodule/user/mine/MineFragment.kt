/*
 * Renders the "mine" tab: a header showing a login prompt or the nickname with edit and logout
 * buttons, read-time and points counters, and entries that open other screens or dialogs. bind()
 * is the one place that switches the header between its logged-out and logged-in states. It is
 * called from onActivityCreated, onResume, setCurrentFragment, the user-info listener,
 * notifyNickname and onLogOut. Both listeners are registered in onActivityCreated and removed in
 * onDestroyView.
 */
package com.daltedex.literaturemodule.user.mine

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.AbsPagerFragment
import com.daltedex.literaturemodule.user.account.AccountManager
import com.daltedex.literaturemodule.user.account.User
import com.daltedex.literaturemodule.user.account.UserManager
import com.daltedex.literaturemodule.user.account.login.LoginStateChangeListener
import com.daltedex.literaturemodule.user.mine.interest.ReadInterestEntrance
import com.daltedex.literaturemodule.utils.ScreenUtil
import com.daltedex.literaturemodule.utils.SnackbarUtil

class MineFragment : AbsPagerFragment(), View.OnClickListener, LoginStateChangeListener {

    private var mBg: RelativeLayout? = null
    private var mNickname: TextView? = null
    private var mModify: View? = null
    private var mOutLogin: View? = null
    private var mReadTime: TextView? = null
    private var mPoints: TextView? = null
    /**
     * Holds the nickname shown while logged in. It is loaded from AccountManager, replaced by
     * notifyNickname, and filled with a generated name when empty.
     */
    private var mLocalName: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.frag_mine, container, false)
        mNickname = root.findViewById(R.id.frag_mine_nickname)
        mModify = root.findViewById(R.id.frag_mine_nickname_modify)
        mOutLogin = root.findViewById(R.id.frag_mine_out)
        mBg = root.findViewById(R.id.frag_mine_bg)

        mOutLogin!!.setOnClickListener(this)
        root.findViewById<View>(R.id.frag_mine_nickname_container).setOnClickListener(this)
        root.findViewById<View>(R.id.frag_mine_interest).setOnClickListener(this)
        root.findViewById<View>(R.id.tv_frag_mine_reading_record).setOnClickListener(this)
        root.findViewById<View>(R.id.frag_mine_upload).setOnClickListener(this)
        root.findViewById<View>(R.id.frag_mine_feedback).setOnClickListener(this)
        root.findViewById<View>(R.id.frag_mine_info).setOnClickListener(this)
        root.findViewById<View>(R.id.frag_mine_welfare_rel).setOnClickListener(this)
        root.findViewById<View>(R.id.points_rel).setOnClickListener(this)

        mPoints = root.findViewById(R.id.points)
        mReadTime = root.findViewById(R.id.read_time)

        // These first values come from UserManager's stored values, and read time is shown divided
        // by 60. Later updates come from the user-info listener, onResume and setCurrentFragment.
        mReadTime?.run { text = "${UserManager.getUserReadTime() / 60}" }
        mPoints?.run { text = "${UserManager.getUserPoints()}" }

        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The name must be loaded before bind(), which would otherwise generate a default name
        // over the empty field.
        mLocalName = AccountManager.inst!!.userInfo
        bind()

        // Sizes the header background to the screen width at a 5:3 ratio; for example, a 1080 px
        // wide screen gives a 648 px tall header.
        val p = mBg!!.layoutParams!!
        p.width = ScreenUtil.getScreenWidth()
        p.height = p.width * 3 / 5
        mBg!!.layoutParams = p

        // Both registrations are undone in onDestroyView.
        AccountManager.inst!!.registerLoginStateChangeListener(this)
        UserManager.addUserInfoListener(mUserInfoChangeListener)
    }

    private val mUserInfoChangeListener = object : UserManager.UserInfoListener {
        override fun change(userInfo: User) {
            // Drops callbacks that arrive while the fragment is detached or its activity is
            // finishing, because bind() dereferences the view fields with !!.
            val activity = activity ?: return
            if (activity.isFinishing) {
                return
            }
            bind()
            // Uses the values carried by the callback instead of reading UserManager again.
            mReadTime?.run { text = "${userInfo.readTime / 60}" }
            mPoints?.run { text = "${userInfo.points}" }
        }
    }

    /**
     * When logged out, the nickname becomes a login prompt and the edit and logout views are
     * hidden. When logged in, the nickname is shown and both views are visible. This must run
     * after onCreateView.
     */
    internal fun bind() {
        if (!AccountUtil.isLogged()) {
            mNickname!!.text = "点击登录"
            mModify!!.visibility = View.GONE
            mOutLogin!!.visibility = View.GONE
        } else {
            if (TextUtils.isEmpty(mLocalName)) {
                // The generated name is kept in mLocalName, so later binds keep showing the same
                // name instead of making a new one each time.
                mLocalName = createDefaultName()
            }
            mNickname!!.text = mLocalName
            mModify!!.visibility = View.VISIBLE
            mOutLogin!!.visibility = View.VISIBLE
        }
    }

    /**
     * Keeps six digits of the millisecond clock and drops the last two. For "1234567890123" it
     * takes indices 5 to 10, giving "书友_678901".
     */
    fun createDefaultName(): String {
        val str = System.currentTimeMillis().toString()
        return "书友_" + str.substring(str.length - 8, str.length - 2)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AccountManager.inst!!.unRegisterLoginStateChangeListener(this)
        UserManager.removeUserInfoListener(mUserInfoChangeListener)
    }

    /**
     * When this page becomes current, logs a show event, refreshes the read time, requests fresh
     * user info and rebinds the header. Becoming non-current does nothing beyond super.
     */
    override fun setCurrentFragment(b: Boolean) {
        super.setCurrentFragment(b)
        if (b) {
            Stat.record("path_kernel", "key_kernel", "show_mine")

            mReadTime?.run { text = "${UserManager.getUserReadTime() / 60}" }
            UserInfoHandler.fetchUserInfo()
            bind()
        }
    }

    override fun onResume() {
        super.onResume()
        bind()
        mReadTime?.run { text = "${UserManager.getUserReadTime() / 60}" }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // When logged out, tapping the header opens login; when logged in, it opens the rename
            // dialog with the current nickname filled in.
            R.id.frag_mine_nickname_container -> {
                if (!AccountUtil.isLogged()) {
                    IntentHelper.toLogin(v.context)
                    Stat.record("path_user", "key_user", "click_user_login")
                } else {
                    // This guarantees a non-null name for the !! below. The cast requires the host
                    // to be an AppCompatActivity, and the dialog's tag is "MineFragment" because
                    // javaClass refers to this fragment.
                    if (TextUtils.isEmpty(mLocalName)) mLocalName = ""
                    (v.context as AppCompatActivity).supportFragmentManager
                            .beginTransaction()
                            .add(ModifyNameFragment.newInstance(mLocalName!!), javaClass.simpleName)
                            .commitAllowingStateLoss()

                    Stat.record("path_user", "key_user", "click_user_modify")
                }
            }
            R.id.frag_mine_interest -> {//阅读偏好
                IntentHelper.toReadInterest(v.context, ReadInterestEntrance(2))
                Stat.record("path_user", "key_user", "click_user_interest")
            }
            R.id.tv_frag_mine_reading_record -> {
                IntentHelper.toReadingRecord(v.context)
                Stat.record("path_user", "key_user", "click_user_reading_record")
            }
            // Upload requires login, but the click is recorded in both cases.
            R.id.frag_mine_upload -> {
                if (!AccountUtil.isLogged()) {
                    IntentHelper.toLogin(v.context)
                } else {
                    IntentHelper.toUpload(v.context)
                }
                Stat.record("path_user", "key_user", "click_user_upload")
            }
            R.id.frag_mine_feedback -> {
                IntentHelper.toFeedBack(v.context)
            }
            R.id.frag_mine_info -> {
                IntentHelper.toAbout(v.context)
                Stat.record("path_user", "key_user", "click_user_about")
            }
            // This only opens the confirmation dialog; the logout itself happens in LogoutFragment
            // when its confirm button is pressed.
            R.id.frag_mine_out -> {
                (v.context as AppCompatActivity).supportFragmentManager
                        .beginTransaction()
                        .add(LogoutFragment.newInstance(), javaClass.simpleName)
                        .commitAllowingStateLoss()
            }
            R.id.frag_mine_welfare_rel -> {
                IntentHelper.toWelfare(v.context)
                Stat.record("path_reward", "key_reward_mine", "click")
            }
            R.id.points_rel -> {
                IntentHelper.toPointsRedeem(v.context)
                Stat.record("path_reward", "key_reward_mine_points", "click")
            }
        }
    }

    override fun onLoginFailure(e: Exception) {
    }

    /**
     * Stores the new nickname and shows it right away.
     */
    override fun notifyNickname(nickname: String) {
        mLocalName = nickname
        bind()
    }

    /**
     * Rebinds to the logged-out header, then shows a snackbar anchored on the nickname view saying
     * the user has logged out.
     */
    override fun onLogOut() {
        bind()
        SnackbarUtil.show(mNickname!!, "已退出登录")
    }

    companion object {

        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

}
