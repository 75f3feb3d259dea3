/*
 * Shows the user's current points and a phone-prize card with two buttons. The get-points button
 * opens the welfare page, or the login page for a logged-out user. The phone button opens login, a
 * chip dialog, or the reward feedback page, depending on the chip counts from the last updateView.
 * updateView must be called before the phone button is tapped.
 */
package com.daltedex.literaturemodule.reward.lottery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.data.net.module.lottery.config.LotteryMyReward;
import com.daltedex.literaturemodule.data.stat.Stat;
import com.daltedex.literaturemodule.global.IntentHelper;
import com.daltedex.literaturemodule.reward.lottery.LotteryActivity;
import com.daltedex.literaturemodule.reward.lottery.dialog.PhoneFragmentDialogFragment;
import com.daltedex.literaturemodule.user.account.UserManager;

public class MyRewadlView extends FrameLayout {

    private TextView mCurrentPoints;
    private LinearLayout mToGetPoints;
    private ImageView mPhoneImage;
    private TextView mPhoneDes;
    private ImageView mPhoneAction;

    /**
     * The reward data from the last updateView call. The phone button reads its chip counts.
     */
    private LotteryMyReward mMyReward;

    public MyRewadlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_lottery_myrewad, this);
        mCurrentPoints = findViewById(R.id.points);
        mToGetPoints = findViewById(R.id.to_get_points);
        mPhoneImage = findViewById(R.id.phone_image);
        mPhoneDes = findViewById(R.id.phone_des);
        mPhoneAction = findViewById(R.id.phone_action);

        mToGetPoints.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountUtil.isLogged()) {
                    IntentHelper.INSTANCE.toWelfare(v.getContext());
                } else {
                    IntentHelper.INSTANCE.toLogin(v.getContext());
                }
                Stat.INSTANCE.record("path_lottery_v3", "key_lottery_get_point", "click");
            }
        });

        mPhoneAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountUtil.isLogged()) {
                    // With fewer chips than needed, the dialog opens with the current reward data.
                    // Once the count reaches the threshold, for example 10 of 10, the button goes
                    // to reward feedback instead.
                    if (mMyReward.curPhoneChipNum < mMyReward.canExchangePhoneChipNum) {
                        // Requires the view's context to be a LotteryActivity. Any other host
                        // context makes this cast fail.
                        LotteryActivity activity = (LotteryActivity) v.getContext();
                        PhoneFragmentDialogFragment fragmentDialogFragment = PhoneFragmentDialogFragment.newInstance(mMyReward);
                        fragmentDialogFragment.show(activity.getSupportFragmentManager(), "PhoneFragmentDialogFragment");
                    } else {
                        IntentHelper.INSTANCE.toRewardFeedback(v.getContext());
                    }
                } else {
                    IntentHelper.INSTANCE.toLogin(v.getContext());
                }
                Stat.INSTANCE.record("path_lottery_v3", "key_lottery_phone_redeem", "click");
            }
        });
    }

    public void updateView(LotteryMyReward myReward) {
        mMyReward = myReward;
        // Points are read from UserManager when this runs, not from myReward, so the label
        // refreshes only when updateView is called.
        mCurrentPoints.setText("当前积分：" + UserManager.INSTANCE.getUserPoints());
        Glide.with(getContext())
                .load(myReward.rewardImage)
                .into(mPhoneImage);
        mPhoneDes.setText(myReward.desc);
    }
}
