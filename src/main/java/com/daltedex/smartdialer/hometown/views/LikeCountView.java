/*
 * A like button, made of an icon and a count in a horizontal row, that shows whether the current
 * user likes a tweet and toggles that on click. bindLikeStatus loads the liked flag and count from
 * a TweetModel and must run before any click, because onClick reads mTweetModel and the two fields
 * it sets. The stored count leaves out the user's own like, so a click only flips mLikedStatus,
 * restyles the icon and shows the stored count plus the flag. It then sends the new flag to
 * HometownTweetManager.
 */
package com.daltedex.smartdialer.hometown.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.andes.ui.widgets.IconFontTextView;
import com.daltedex.base.tplog.TLog;
import com.daltedex.literaturemodule.utils.ClickUtil;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.ui.TouchPalTypeface;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.hometown.handler.HometownTweetManager;
import com.daltedex.smartdialer.retrofit.model.hometown.TweetModel;
import com.light.novel.R;

public class LikeCountView extends LinearLayout implements View.OnClickListener {
    public static final String TAG = "LikeCountView";

    private IconFontTextView mLikeIconView;
    private TextView mLikeCountView;
    /**
     * Liked flag of the current user: 1 means liked and 0 not liked, and onClick toggles only
     * between these two values, leaving any other value unchanged.
     */
    private int mLikedStatus;
    /**
     * Like count from the bound tweet, lowered by one when the user has liked it, so in onClick
     * the shown total is mLikedCount + mLikedStatus.
     */
    private int mLikedCount;
    private TweetModel mTweetModel;
    
    /**
     * Colours for the unliked look, read from layout attributes; both stay 0 when there is no
     * attribute set or the attribute is absent.
     */
    private int mDefaultIconColor;
    private int mDefaultCountColor;

    public LikeCountView(Context context) {
        this(context, null);
    }

    public LikeCountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.s9, this);
        mLikeIconView = findViewById(R.id.b35);
        mLikeCountView = findViewById(R.id.b36);

        if (attrs != null) {
            // obtainStyledAttributes returns a pooled TypedArray, so the finally block recycles it
            // even if a read throws.
            TypedArray a = context.obtainStyledAttributes(attrs, com.daltedex.literature.R.styleable.LikeCountView);

            try {
                // index 0: default icon color
                if (a.hasValue(0)) {
                    mDefaultIconColor = a.getInteger(0, 0);
                }

                // index 1: default count color
                if (a.hasValue(1)) {
                    mDefaultCountColor = a.getInteger(1, 0);
                }

            } finally {
                a.recycle();
            }
        }

        // Applied at construction so the view starts in the unliked look until bindLikeStatus
        // runs.
        mLikeIconView.setTextColor(mDefaultIconColor);
        mLikeCountView.setTextColor(mDefaultCountColor);

        setOnClickListener(this);
    }

    public void bindLikeStatus(TweetModel tweetModel){
        mTweetModel = tweetModel;
        mLikedStatus = tweetModel.tweet.liked;
        mLikedCount = tweetModel.tweet.likesCount;
        // A zero count formats the string with an empty argument instead of "0". Example:
        // likesCount 5 with liked 1 shows the formatted 5 and keeps 4, so a click to unlike shows
        // 4 + 0 = 4.
        if (mLikedCount == 0) {
            mLikeCountView.setText(getContext().getString(R.string.afk, ""));
        }else {
            mLikeCountView.setText(getContext().getString(R.string.afk, String.valueOf(mLikedCount)));
        }
        if(mLikedStatus == 1) {
            // Keep only the other users' likes; onClick adds the own like back from mLikedStatus.
            mLikedCount--;
            setLiked();
        }else {
            setUnLiked();
        }
    }

    /**
     * Liked look: ICON4_V6 glyph "y", with icon and count both in light_blue_500.
     */
    private void setLiked() {
        mLikeIconView.setTypeface(TouchPalTypeface.ICON4_V6);
        mLikeIconView.setText("y");
        mLikeIconView.setTextColor(getContext().getResources().getColor(R.color.light_blue_500));
        mLikeCountView.setTextColor(getContext().getResources().getColor(R.color.light_blue_500));
    }

    /**
     * Unliked look: ICON2_V6 glyph "D" and the default colours from the layout attributes.
     */
    private void setUnLiked() {
        mLikeIconView.setTypeface(TouchPalTypeface.ICON2_V6);
        mLikeIconView.setText("D");
        mLikeIconView.setTextColor(mDefaultIconColor);
        mLikeCountView.setTextColor(mDefaultCountColor);
    }

    @Override
    public void onClick(View v) {
        // Returns early when ClickUtil reports a fast click within 1000 ms, leaving the local
        // state and the server request untouched.
        if (ClickUtil.isFastClick(1000L)) {
            return;
        }

        // A logged-out user is sent to login and the like state does not change.
        if (!AccountUtil.isLogged()) {
            AccountUtil.login(TPApplication.getAppContext(), getClass().getSimpleName());
            return;
        }

        if (mLikedStatus == 1) {
            mLikedStatus = 0;
            setUnLiked();
        }else if (mLikedStatus == 0) {
            mLikedStatus = 1;
            setLiked();
        }
        // Worked number: a stored count of 4 and a click that likes gives 4 + 1 = 5; a stored
        // count of 0 with an unlike gives 0, which shows an empty label rather than "0".
        int tempCount = mLikedCount + mLikedStatus;
        TLog.i(TAG, "onClick : mLikedCount=[%d], mLikedStatus=[%d]", mLikedCount,
               mLikedStatus);
        if (tempCount <= 0) {
            mLikeCountView.setText("");
        } else {
            mLikeCountView.setText(String.valueOf(tempCount));
        }

        // The request goes out after the local update and carries the new flag.
        HometownTweetManager.getInst().likeTweet(mTweetModel, mLikedStatus);
    }
}
