/*
 * Shows one reward cell of the lottery panel as an image with a caption, filled from a reward
 * entry. Its background switches between a normal and a highlighted drawable as the spinning
 * highlight passes over it.
 */
package com.daltedex.literaturemodule.reward.lottery.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.data.net.module.lottery.config.LotteryRewardInfo;
import com.daltedex.literaturemodule.global.App;
import com.daltedex.literaturemodule.rewardold.view.ItemView;

/**
 * 奖励面板Item
 * 图片+说明
 */
public class LotteryPanelItemView extends FrameLayout implements ItemView {

    private ImageView mImgAward;
    private TextView mTxtAward;

    public LotteryPanelItemView(Context context) {
        this(context, null);
    }

    public LotteryPanelItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryPanelItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_panel_item, this);

        mImgAward = findViewById(R.id.img_award);
        mTxtAward = findViewById(R.id.txt_award);
    }

    /**
     * When rewardImage is null or empty the image load is skipped and the cell keeps its current
     * image. The caption is always set, and the background is reset to the unselected drawable,
     * which clears any highlight.
     */
    public void bind(LotteryRewardInfo awardInfo){
        if(!TextUtils.isEmpty(awardInfo.rewardImage))
            Glide.with(App.Companion.getContext())
                    .load(awardInfo.rewardImage)
                    .into(mImgAward);
        mTxtAward.setText(awardInfo.rewardDesc);

        setBackgroundResource(R.drawable.bg_lucky_view);
    }

    @Override
    public void setFocus(boolean showSelctBg) {
        if (showSelctBg){
            setBackgroundResource(R.drawable.bg_lucky_view_selected);
        }else {
            setBackgroundResource(R.drawable.bg_lucky_view);
        }
    }
}
