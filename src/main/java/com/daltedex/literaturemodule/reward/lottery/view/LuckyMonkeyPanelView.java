/*
 * Runs a lottery board of eight reward cells arranged as a ring, with a pulsing action button. A
 * tap on the button is only passed to a LotteryPanelStateListener. startGame, called from outside,
 * moves the highlight one cell at a time through delayed Handler messages and speeds up after the
 * first lap. tryToStop sets a target ring position: the highlight slows back to the default pace,
 * stops on that cell, and the listener then gets onPanelStateStop. Attaching to and detaching from
 * the window pause and resume the button pulse and end the loops.
 */
package com.daltedex.literaturemodule.reward.lottery.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.data.net.module.lottery.config.LotteryConfigResult;
import com.daltedex.literaturemodule.data.net.module.lottery.config.LotteryRewardInfo;
import com.daltedex.literaturemodule.data.stat.Stat;
import com.daltedex.literaturemodule.rewardold.util.BraetheInterpolator;
import com.daltedex.literaturemodule.rewardold.util.RewardInfoHandler;
import com.daltedex.literaturemodule.rewardold.view.ItemView;
import com.daltedex.literaturemodule.utils.FastClickUtils;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class LuckyMonkeyPanelView extends FrameLayout {
    private static final String TAG = "LuckyMonkeyPanelView";

    /**
     * Message codes for mHandler. START_MARQUEE and START_GAME each post themselves again for as
     * long as their flag stays set.
     */
    public static final int START_MARQUEE = 1001;
    public static final int START_GAME = 1002;
    public static final int RECOVER_IMG = 1003;
    /**
     * Delays in milliseconds between highlight steps. A spin starts at DEFAULT_SPEED, must be back
     * at it before it can stop, and never goes below MIN_SPEED.
     */
    private static final int DEFAULT_SPEED = 150;
    private static final int MIN_SPEED = 50;

    private LotteryPanelItemView itemView1, itemView2, itemView3, itemView4, itemView6, itemView7, itemView8, itemView9;
    private View mBtnAction;
    private TextView mTextAwardCount;

    private ImageView mImgAction;

    private LotteryPanelStateListener panelStateListener;

    /**
     * Cells in ring order, indexed by ring position. currentIndex and stayIndex are positions in
     * this array, not indexes into the reward list.
     */
    private ItemView[] itemViewArr = new ItemView[8];

    /**
     * currentIndex is the highlighted ring position. currentTotal counts every delay computed, and
     * getInterruptTime uses it to tell when the first lap has passed. stayIndex is the ring
     * position to stop on.
     */
    private int currentIndex = 0;
    private int currentTotal = 0;
    private int stayIndex = 0;
    private boolean isMarqueeRunning = false;
    private boolean isGameRunning = false;
    /**
     * isTryToStop makes the delay grow back toward DEFAULT_SPEED and turns on the stop check in
     * the loop.
     */
    private boolean isTryToStop = false;
    private boolean mReady = true;
    private boolean canWatchVideo = false;
    /**
     * Remembers at detach whether the button pulse was running, so onAttachedToWindow can start it
     * again.
     */
    private boolean mResumeScale = false;
    private int currentSpeed = DEFAULT_SPEED;

    private AnimatorSet mAnimatorSet = new AnimatorSet();

    private MarqueeRunningHandler mHandler = new MarqueeRunningHandler(this);

    /**
     * The handler is static and holds the view only weakly, so queued delayed messages do not keep
     * a detached view alive. Each case returns quietly once the view has been collected.
     */
    private static class MarqueeRunningHandler extends Handler {

        private WeakReference<LuckyMonkeyPanelView> panelView;

        public MarqueeRunningHandler(LuckyMonkeyPanelView gameView) {
            this.panelView = new WeakReference<>(gameView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_MARQUEE:
                    LuckyMonkeyPanelView panelView = this.panelView.get();
                    if (panelView == null)
                        return;

                    // This loop only posts itself again every 250 ms until stopMarquee clears the
                    // flag. It changes no view.
                    if (panelView.isMarqueeRunning) {
                        panelView.mHandler.sendEmptyMessageDelayed(START_MARQUEE, 250);
                    }
                    break;
                case START_GAME:
                    LuckyMonkeyPanelView gameView = this.panelView.get();
                    if (gameView == null)
                        return;

                    // move the highlight one step around the ring
                    int oldIndex = gameView.currentIndex++;
                    // Wraps from position 7 back to 0, so the highlight keeps circling.
                    if (gameView.currentIndex >= gameView.itemViewArr.length) {
                        gameView.currentIndex = 0;
                    }

                    gameView.itemViewArr[oldIndex].setFocus(false);
                    gameView.itemViewArr[gameView.currentIndex].setFocus(true);

                    // The spin stops only when three things hold: a stop was requested, the delay
                    // has climbed fully back to DEFAULT_SPEED, and the highlight has just landed
                    // on stayIndex. From MIN_SPEED this takes at least ten more steps, and
                    // reaching the target can then take up to another lap.
                    if ((gameView.isTryToStop) && gameView.currentSpeed == DEFAULT_SPEED && gameView.stayIndex == gameView.currentIndex) {
                        gameView.isGameRunning = false;

                        if (gameView.panelStateListener != null) {
                            gameView.panelStateListener.onPanelStateStop();
                        }
                    }

                    // Once the spin stops here or through stopMarquee, no further message is
                    // posted and the highlight stays on the current cell.
                    if (gameView.isGameRunning) {
                        gameView.mHandler.sendEmptyMessageDelayed(START_GAME, gameView.getInterruptTime());
                    }

                    break;
            }
        }
    }

    public LuckyMonkeyPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_lottery_lucky_mokey_panel, this);
        setupView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The marquee loop starts on every attach. The button pulse restarts only if it was
        // running when the view was detached.
        startMarquee();
        if (mResumeScale) {
            mResumeScale = false;
            mAnimatorSet.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // This must be read before cancelAnimation, because cancelling makes isRunning false.
        mResumeScale = mAnimatorSet.isRunning();
        cancelAnimation();
        // Clearing isGameRunning ends a spin in progress. A step that is already queued still runs
        // once but posts no next step.
        stopMarquee();
        super.onDetachedFromWindow();
    }

    private void setupView() {
        itemView1 = findViewById(R.id.item1);
        itemView2 = findViewById(R.id.item2);
        itemView3 = findViewById(R.id.item3);
        itemView4 = findViewById(R.id.item4);
        itemView6 = findViewById(R.id.item6);
        itemView7 = findViewById(R.id.item7);
        itemView8 = findViewById(R.id.item8);
        itemView9 = findViewById(R.id.item9);
        mBtnAction = findViewById(R.id.btn_action);
        mImgAction = findViewById(R.id.img_hint);
        mTextAwardCount = findViewById(R.id.txt_award_count);

        // items in clockwise order around the centre button
        itemViewArr[0] = itemView1;
        itemViewArr[1] = itemView2;
        itemViewArr[2] = itemView3;
        itemViewArr[3] = itemView6;
        itemViewArr[4] = itemView9;
        itemViewArr[5] = itemView8;
        itemViewArr[6] = itemView7;
        itemViewArr[7] = itemView4;

        // The button only reports the request. It ignores rapid repeat taps and any tap while a
        // spin is running, and the statistic is recorded only when a listener is set.
        mBtnAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.getInstance().isFastDoubleClick()) return;

                if (isGameRunning) {
                    return;
                }

                if (panelStateListener != null) {
                    TLog.i(TAG, "on click action button and onPanelStateStart");
                    panelStateListener.onPanelStateStart(v);
                    Stat.INSTANCE.record("path_reward", "key_reward_start", "click");
                }
            }
        });

        runScaleAnimation();
    }


    /**
     * Simulates a tap, so it passes through the same fast-click and running-spin guards.
     */
    public void performAction() {
        mBtnAction.performClick();
    }

    private void runScaleAnimation() {
        // Each pass scales the button up to 106% and then down to 90% over 800 ms, with the
        // breathing interpolator, repeating forever.
        ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(mBtnAction, "scaleX", 1f, 1.06f, 0.9f);
        ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(mBtnAction, "scaleY", 1f, 1.06f, 0.9f);
        scaleAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimatorY.setRepeatCount(ValueAnimator.INFINITE);

        mAnimatorSet.playTogether(scaleAnimatorX, scaleAnimatorY);
        mAnimatorSet.setDuration(800);
        mAnimatorSet.setInterpolator(new BraetheInterpolator());
        mAnimatorSet.start();
    }

    public void cancelAnimation() {
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
    }

    private void stopMarquee() {
        isMarqueeRunning = false;
        isGameRunning = false;
        isTryToStop = false;
    }

    /**
     * Binds the rewards in list order to cells 1, 2, 3, 4, 6, 7, 8 and 9, which is not ring order.
     * For example, ring position 3 is itemView6, which shows list.get(4). Entries beyond eight are
     * ignored, and cells with no entry keep their previous content.
     */
    public void setAwardAllConfig(LotteryConfigResult result) {
        List<LotteryRewardInfo> list = result.rewardInfo;
        if (list.size() > 0) {
            itemView1.bind(list.get(0));
        }

        if (list.size() > 1) {
            itemView2.bind(list.get(1));
        }

        if (list.size() > 2) {
            itemView3.bind(list.get(2));
        }

        if (list.size() > 3) {
            itemView4.bind(list.get(3));
        }

        if (list.size() > 4) {
            itemView6.bind(list.get(4));
        }

        if (list.size() > 5) {
            itemView7.bind(list.get(5));
        }

        if (list.size() > 6) {
            itemView8.bind(list.get(6));
        }

        if (list.size() > 7) {
            itemView9.bind(list.get(7));
        }

        updateActionButton(result.isFirstGetReward, result.usePointsNum);
    }

    /**
     * The cost label appears only for a logged-in user whose draw is not the free first one. For
     * example, usePointsNum 20 shows a label saying the draw costs 20 points.
     */
    public void updateActionButton(boolean isFirstGetReward, int usePointsNum) {
        if (!AccountUtil.isLogged()) {
            mTextAwardCount.setVisibility(GONE);
        } else {

            if (isFirstGetReward) {
                mTextAwardCount.setVisibility(GONE);
            } else {
                mTextAwardCount.setVisibility(VISIBLE);
                mTextAwardCount.setText("消耗" + usePointsNum + "积分");
            }
        }
    }


    /**
     * false only makes the button unclickable, and the pulse keeps running unless it is cancelled
     * elsewhere. true also starts the pulse again.
     */
    public void changeStartBtnStatus(boolean reset) {
        mBtnAction.setClickable(reset);
        if (reset) {
            runScaleAnimation();
        }
    }

    /**
     * Chooses one of three button states from the remaining-chance count in RewardInfoHandler: a
     * count label with the pulse, a once-a-day video offer, or a zero-chances label with the pulse
     * stopped.
     */
    private void setActionButtonText(boolean canShowVideo) {
        TLog.i(TAG, "getCanGetRewardTime: " + RewardInfoHandler.getInstance().getCanGetRewardTime());

        if (RewardInfoHandler.getInstance().getCanGetRewardTime() > 0) {
            mImgAction.setBackground(getResources().getDrawable(R.mipmap.ic_lucky_hint));
            mTextAwardCount.setText(String.format("剩余%s次机会", RewardInfoHandler.getInstance().getCanGetRewardTime()));
            mTextAwardCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            canWatchVideo = false;
            if (!mAnimatorSet.isRunning()) {
                runScaleAnimation();
            }
        } else {
            // A stored value of 0 means no offer has been recorded, and it counts the same as a
            // day other than today.
            long time = PrefUtil.getKeyLong("LAST_SHOW_LOTTERY_REWARD_DATE_KEY", 0);
            TLog.i(TAG, time + "time");
            TLog.i(TAG, new Date(time).toString());
            // offer the video at most once per day
            if (canShowVideo && (time <= 0 || !DateUtils.isToday(time))) {
                TLog.i(TAG, time + "今天需要展示激励视频");
                // The date is stored when the offer is shown, so a later call on the same day goes
                // to the zero-chances branch even when canShowVideo is true.
                PrefUtil.setKey("LAST_SHOW_LOTTERY_REWARD_DATE_KEY", new Date(System.currentTimeMillis()).getTime());
                mImgAction.setBackground(getResources().getDrawable(R.mipmap.ic_lucky_hint_go_on));
                mTextAwardCount.setText("看视频自动抽奖一次");
                mTextAwardCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                canWatchVideo = true;
                if (!mAnimatorSet.isRunning()) {
                    runScaleAnimation();
                }
            } else {
                mImgAction.setBackground(getResources().getDrawable(R.mipmap.ic_lucky_hint));
                mTextAwardCount.setText("剩余0次机会");
                mTextAwardCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                canWatchVideo = false;
                cancelAnimation();
            }
        }
    }

    private void startMarquee() {
        isMarqueeRunning = true;
        mHandler.sendEmptyMessageDelayed(START_MARQUEE, 250);
    }


    // speeds up after the first lap, slows down again once a stop was requested
    private long getInterruptTime() {
        // Example starting from DEFAULT_SPEED: delays stay at 150 until currentTotal reaches 8,
        // then drop by 10 per step and hit the floor of 50 after ten steps. After tryToStop they
        // rise by 10 per step and are back at 150 after ten steps.
        currentTotal++;

        if (isTryToStop) {
            currentSpeed += 10;
            if (currentSpeed > DEFAULT_SPEED) {
                currentSpeed = DEFAULT_SPEED;
            }
        } else {
            int laps = currentTotal / itemViewArr.length;
            if (laps > 0)
                currentSpeed -= 10;

            if (currentSpeed < MIN_SPEED) {
                currentSpeed = MIN_SPEED;
            }
        }

        return currentSpeed;
    }

    public void startGame() {
        // Stops the pulse so the button stays still while the spin runs.
        cancelAnimation();

        mHandler.sendEmptyMessage(RECOVER_IMG);

        isGameRunning = true;
        isTryToStop = false;
        // Resets the speed and the stop request but keeps currentIndex, so a new spin starts from
        // the cell where the last one ended. The first step waits one computed delay.
        currentSpeed = DEFAULT_SPEED;
        mHandler.sendEmptyMessageDelayed(START_GAME, getInterruptTime());
    }

    /**
     * position is a ring index from 0 to 7 in itemViewArr order. The highlight does not stop at
     * once: it slows down first, and the listener learns of the stop through onPanelStateStop.
     */
    public void tryToStop(int position) {
        stayIndex = position;
        Log.e(TAG, "====stayIndex===" + stayIndex);
        isTryToStop = true;
    }

    public void setPanelStateListener(LotteryPanelStateListener panelStateListener) {
        this.panelStateListener = panelStateListener;
    }
}
