/*
 * Shows a locked-chapter page that offers a video ad to unlock the chapters that follow.
 * rendUnLockView records a show stat, stores the callback, shows the unlock interval from
 * AdIntervalUtil, and wires the side areas and the unlock button. The button resets a per-day
 * fetch counter in SPUtil when a new day starts and stamps the time. If the device is online, it
 * starts a reward video, or a full-screen video once the counter is past 4, through presenters on
 * ReadActivity. setUnLockViewTheme paints the half area for the reading theme.
 */
package com.daltedex.literaturemodule.commercial.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.read.ReadActivity;
import com.daltedex.literaturemodule.book.read.theme.ReadTheme;
import com.daltedex.literaturemodule.commercial.util.AdIntervalUtil;
import com.daltedex.literaturemodule.commercial.util.AdVideoControlUtil;
import com.daltedex.literaturemodule.data.stat.Stat;
import com.daltedex.literaturemodule.global.SPUtil;
import com.daltedex.literaturemodule.utils.NetUtil;
import com.daltedex.literaturemodule.utils.ResUtil;

public class AdUnLockPageView extends RelativeLayout {

    private LinearLayout mHalfLayout;
    private RelativeLayout mFullLayout;
    private View mLeftLayout, mRightLayout;
    private TextView mUnLockDesc;
    private TextView mUnLockButton;
    private OnNextOrPreClickCallback mCallback;
    /**
     * Kept for the cast in startVideoAd, so this view must be created with a ReadActivity context,
     * or that cast throws ClassCastException.
     */
    private Context mContext;

    public AdUnLockPageView(Context context) {
        super(context);
        init(context);
    }

    public AdUnLockPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdUnLockPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(getContext(), R.layout.ad_unlock_layout, this);
        mFullLayout = (RelativeLayout) findViewById(R.id.unlock_full_space);
        mHalfLayout = (LinearLayout) findViewById(R.id.unlock_half_space);
        mLeftLayout = findViewById(R.id.unlock_left_space);
        mRightLayout = findViewById(R.id.unlock_right_space);
        mUnLockDesc = findViewById(R.id.unlock_dialog_desc);
        mUnLockButton = findViewById(R.id.unlock_dialog_button);
    }

    /**
     * Each call replaces the stored callback and the listeners, so the latest render decides what
     * taps do.
     */
    public void rendUnLockView(boolean isCanPre, boolean isNext, OnNextOrPreClickCallback callback) {
        Stat.INSTANCE.record("path_ad","key_chapter_ad","show_chapter_unlock_ad");
        mCallback = callback;
        String desc = "—— 观看视频广告可解锁后面 " + AdIntervalUtil.getRewardVideoUnlockInterval() + " 章节 ——";
        mUnLockDesc.setText(desc);

        if (isCanPre) {
            mLeftLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallback != null) {
                        mCallback.onPreClick();
                    }
                }
            });
        } else {
            // When there is no previous page, the left area is made non-clickable instead of given
            // a listener.
            mLeftLayout.setClickable(false);
        }

        mRightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.onNextClick();
                }
            }
        });

        mUnLockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The counter is reset before it is read, so the first tap of a new day sees 0.
                if (AdVideoControlUtil.isAnotherDay()) {
                    SPUtil.Companion.getInst().putInt("unlock_chapter_reward_fetch_times",0);
                }
                // The time is stamped after the day check, so that check compares against the
                // previous tap.
                AdVideoControlUtil.setTime();

                // The count is only read here and is not incremented in this code.
                int fetch_times = SPUtil.Companion.getInst().getInt("unlock_chapter_reward_fetch_times", 0);

                // Offline taps show a toast only, with no stat and no ad request.
                if (!NetUtil.Companion.isConnected()) {
                    ToastUtil.showMessage(getContext(), "检查网络后重试", Toast.LENGTH_SHORT);
                } else {
                    Stat.INSTANCE.record("path_ad", "key_chapter_ad", "click_chapter_unlock_ad");
                    startVideoAd(fetch_times);
                }

            }
        });

    }

    public void startVideoAd(int fetch_times) {
        // Counts from 0 to 4 fetch a reward video, and higher counts fetch a full-screen video.
        // For example, 4 gives a reward video and 5 gives a full-screen video.
        if (fetch_times <= 4) {
            ((ReadActivity) mContext).getUnlockAdPresenter().fetchAndStartRewardAD();
        } else {
            ((ReadActivity) mContext).getUnlockFullAdPresenter().fetchAndStartFullVideoAD();
        }
    }

    public void setUnLockViewTheme(ReadTheme theme) {
        if (theme == ReadTheme.YELLOW) {
            // The yellow theme uses a texture image. Other themes pass their background value to
            // ResUtil as a drawable resource.
            mHalfLayout.setBackground(ResUtil.INSTANCE.getDrawable(R.mipmap.novel_texture_bg_default_part));
        } else {
            mHalfLayout.setBackground(ResUtil.INSTANCE.getDrawable(theme.getMBackgroundColor()));
        }
    }


    /**
     * Lets the reading screen turn pages when the side areas of the locked page are tapped.
     */
    public interface OnNextOrPreClickCallback {
        void onNextClick();

        void onPreClick();
    }
}
