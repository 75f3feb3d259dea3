/*
 * Shows the activity rules in a fixed-size dialog with no title, holding a scrolling list and a
 * close button. newInstance stores the rule list in the arguments bundle, onCreate reads it back,
 * and onViewCreated hands it to a RulesAdapter. onActivityCreated then sizes the window, and show
 * adds the fragment through its own transaction and records a stat event.
 */
package com.daltedex.literaturemodule.reward.lottery.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.utils.DimenUtil

class RulesDialogFragment : DialogFragment() {

    /**
     * Filled only from the arguments in onCreate, so the dialog must be created through
     * newInstance before onViewCreated reads it.
     */
    private lateinit var mRules: ArrayList<String>

    companion object {
        private const val KEY_RULES = "key_rules"
        @JvmStatic
        fun newInstance(activityRules: ArrayList<String>): RulesDialogFragment {
            val dialog = RulesDialogFragment()
            val bundle = Bundle()
            // Stored as Serializable so that the list is kept with the arguments when the fragment
            // is recreated.
            bundle.putSerializable(KEY_RULES, activityRules)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let{
            mRules = it.getSerializable(KEY_RULES) as ArrayList<String>
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //去除DialogFragment的title
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Swallow the back key so the dialog is closed only through its close button
        dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        return inflater.inflate(R.layout.frag_rules_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rules: RecyclerView = view.findViewById(R.id.rv_rules)
        rules.setHasFixedSize(false)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rules.layoutManager = layoutManager
        val rulesAdapter = RulesAdapter()
        rules.adapter = rulesAdapter
        rulesAdapter.setData(mRules)

        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog.window
        window?.let {
            it.decorView.setPadding(0,0,0,0)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Runs after super, which attaches the view to the dialog. The width is the screen
            // width less 40dp on each side: for example, 1080px minus 2×120px gives 840px when
            // dp2Px(40f) returns 120. The height is a fixed 390.5dp.
            val width = (resources.displayMetrics.widthPixels - DimenUtil.dp2Px(40f)*2)
            it.setLayout(width, DimenUtil.dp2Px(390.5f))
        }
    }

    override fun show(manager: FragmentManager?, tag: String?) {
        try {
            // Commits with commitAllowingStateLoss so the dialog can still be added after the host
            // has saved its state. An IllegalStateException here skips both the add and the stat
            // record.
            val transaction = manager?.beginTransaction()
            transaction?.add(this, tag)
            transaction?.commitAllowingStateLoss()
            Stat.record("path_lottery_v3", "key_lottery_rule", "show")
        } catch (ex: IllegalStateException) {
        }
    }
}
