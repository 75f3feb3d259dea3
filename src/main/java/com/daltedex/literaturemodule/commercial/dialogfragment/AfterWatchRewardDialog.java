package com.daltedex.literaturemodule.commercial.dialogfragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.commercial.util.AdIntervalUtil;

public class AfterWatchRewardDialog extends DialogFragment {
    public static final String ARG_STRING = "arg_str";
    public static final String TAG = "AfterWatchRewardDialog";

    private ImageView mBtnClose;
    private TextView mContentTextView;
    private TextView mGoRewardButton;

    private int mArgString;

    public static AfterWatchRewardDialog newInstance(int arg) {
        Bundle args = new Bundle();
        args.putInt(ARG_STRING, arg);
        AfterWatchRewardDialog fragment = new AfterWatchRewardDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment came from newInstance; a bare
        // constructor makes this line throw.
        this.mArgString = this.getArguments().getInt(ARG_STRING);
    }

    /**
     * Window attributes are set here, after onStart has shown the dialog, so they reach its live
     * window; a dimAmount of 0.75 darkens the screen behind by three quarters.
     */
    @Override
    public void onResume() {
        super.onResume();
        Window window = this.getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.dimAmount = 0.75f;
            window.setAttributes(params);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestFeature must run before the dialog's content is set, which DialogFragment does
        // after onCreateView, so it sits here. The transparent ColorDrawable lets the layout draw
        // the visible background, and touches outside the dialog no longer dismiss it.
        Window window = this.getDialog().getWindow();
        this.getDialog().setCanceledOnTouchOutside(false);
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        View view = inflater.inflate(R.layout.ad_after_watch_reward_dialog, container);

        mBtnClose = view.findViewById(R.id.close_id);
        mContentTextView = view.findViewById(R.id.content_text);
        mGoRewardButton = view.findViewById(R.id.go_to_rewardvideo_id);

        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The AllowingStateLoss variant avoids an exception when the click comes after the
                // host has saved its state.
                AfterWatchRewardDialog.this.dismissAllowingStateLoss();
            }
        });

        mGoRewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AfterWatchRewardDialog.this.dismissAllowingStateLoss();
            }
        });

        // The ##分钟 placeholder becomes the interval followed by 分钟: for an interval of 30 the text
        // reads 现在起30分钟内，您可享受无广告阅读。
        String text = "现在起##分钟内，您可享受无广告阅读。";
        text = text.replace("##分钟", AdIntervalUtil.getRewardVideoInterval()+"分钟");
        mContentTextView.setText(text);

        // Scales from 10% to full size about the view's centre (0.5 of its own width and height)
        // while alpha rises from 0.1 to 1, sharing one interpolator. setAnimation, not
        // startAnimation, lets it play when the view is first drawn.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f,1.0f,0.1f,1.0f, ScaleAnimation.RELATIVE_TO_SELF,0.5f, ScaleAnimation.RELATIVE_TO_SELF,0.5f);
        AlphaAnimation ablaAnimation = new AlphaAnimation(0.1f,1.0f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(ablaAnimation);
        animationSet.setDuration(300);
        view.setAnimation(animationSet);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
