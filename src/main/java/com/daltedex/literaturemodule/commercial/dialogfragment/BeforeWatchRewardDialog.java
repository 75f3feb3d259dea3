/*
 * Centred, dimmed dialog offered before a reward video: it states the ad-free minutes from
 * AdIntervalUtil and lets the user start the video or close the dialog. Setup mirrors
 * AfterWatchRewardDialog: newInstance stores an int that onCreate reads back, onResume places and
 * dims the window, and onCreateView builds the view with a 300 ms scale-and-fade entrance. Only
 * the main button reaches the reader, through the host ReadActivity's reward ad presenter.
 */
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
import com.daltedex.literaturemodule.book.read.ReadActivity;
import com.daltedex.literaturemodule.commercial.util.AdIntervalUtil;
import com.daltedex.literaturemodule.data.stat.Stat;

public class BeforeWatchRewardDialog extends DialogFragment {
    public static final String ARG_STRING = "arg_str";
    public static final String TAG = "BeforeWatchRewardDialog";

    private ImageView mBtnClose;
    private TextView mContentTextView;
    private TextView mGoRewardButton;

    private int mArgString;

    public static BeforeWatchRewardDialog newInstance(int arg) {
        Bundle args = new Bundle();
        args.putInt(ARG_STRING, arg);
        BeforeWatchRewardDialog fragment = new BeforeWatchRewardDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Works only for instances made by newInstance, since a bare constructor leaves
        // getArguments() null.
        this.mArgString = this.getArguments().getInt(ARG_STRING);
    }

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
        // requestFeature has to come before the content DialogFragment sets after onCreateView.
        // The transparent background leaves the layout's own drawing visible, and touches outside
        // the dialog don't cancel it.
        Window window = this.getDialog().getWindow();
        this.getDialog().setCanceledOnTouchOutside(false);
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        View view = inflater.inflate(R.layout.ad_before_watch_reward_dialog, container);

        mBtnClose = view.findViewById(R.id.close_id);
        mContentTextView = view.findViewById(R.id.content_text);
        mGoRewardButton = view.findViewById(R.id.go_to_rewardvideo_id);

        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BeforeWatchRewardDialog.this.dismissAllowingStateLoss();
            }
        });

        mGoRewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first and the host is then cast to ReadActivity, so this
                // dialog must be shown only from a ReadActivity or the cast throws
                // ClassCastException. The removal transaction runs later, so getContext() still
                // returns the host here.
                BeforeWatchRewardDialog.this.dismissAllowingStateLoss();
                ((ReadActivity)getContext()).getRewardAdPresenter().startRewardAD();
                // Recorded only after startRewardAD returns, so an exception thrown there skips
                // this count.
                Stat.INSTANCE.record("path_ad", "key_ad", "reward_ad_button_click");
            }
        });

        // For an interval of 30, the ##分钟 placeholder becomes 30分钟, giving
        // 观看15~30秒小视频，即可享受30分钟无广告阅读。建议在Wi-Fi环境下观看。; the 15~30 seconds stay fixed text.
        String text = "观看15~30秒小视频，即可享受##分钟无广告阅读。建议在Wi-Fi环境下观看。";
        text = text.replace("##分钟", AdIntervalUtil.getRewardVideoInterval()+"分钟");
        mContentTextView.setText(text);

        // Grows from 10% to full size about the centre while fading in from 0.1 alpha over 300 ms,
        // and plays when the view is first drawn.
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
