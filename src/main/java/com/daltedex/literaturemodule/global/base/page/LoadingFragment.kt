/*
 * Loading page that shows a Lottie animation. onCreateView only inflates the layout and keeps a
 * reference to the animation view. The animation is started in onActivityCreated through
 * LottieUtil using "lottie/loading", and below Lollipop it is never started.
 */
package com.daltedex.literaturemodule.global.base.page

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.airbnb.lottie.LottieAnimationView
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.base.BaseFragment
import com.daltedex.literaturemodule.utils.LottieUtil

class LoadingFragment : BaseFragment() {
    companion object {
        fun newInstance(): LoadingFragment {
            return LoadingFragment()
        }
    }

    private var mLottie: LottieAnimationView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.literature_frag_loading, container, false)
        mLottie = view.findViewById(R.id.frag_loading_lottie)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Lollipop is API level 21, so on older devices the view is shown without starting the
        // animation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }
        // mLottie is passed through as it is and may be null if the layout lacks that view.
        LottieUtil.startAnim(mLottie, "lottie/loading")
    }
}
