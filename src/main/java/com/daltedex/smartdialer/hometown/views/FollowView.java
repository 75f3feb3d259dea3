/*
 * Shows and toggles whether the host user follows one user. A page binds the status and user id,
 * and optionally a source number used in logs and stats. A tap never changes the label itself: it
 * only asks FollowManager for the opposite status, and the label changes only when
 * refreshFollowStatus is called again with the new value.
 */
package com.daltedex.smartdialer.hometown.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.contact.follow.FollowManager;
import com.daltedex.smartdialer.retrofit.model.hometown.TweetModel;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.light.novel.R;

/**
 * The follow button of a user: shows whether the host user follows them (1) or not (0); a tap
 * asks the server to change it, and FollowManager tells every page the state that results.
 */
public class FollowView extends AppCompatTextView implements View.OnClickListener {
    private static final String TAG = "FollowView";
    /**
     * Only 1 counts as followed; any other value is shown as not followed, so a tap then targets
     * 1.
     */
    private int mStatus;
    private String mUserId;
    /**
     * Stays 0 unless set by the three-argument bind or setFromSource.
     */
    private int mFromSource;
    private TweetModel mTweetModel;

    public FollowView(Context context) {
        this(context, null);
    }

    public FollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void bindFollowStatusAndUserInfo(int status, String userId) {
        mUserId = userId;
        refreshFollowStatus(status);
    }

    public void bindFollowStatusAndUserInfo(int status, String userId, int fromSource) {
        mFromSource = fromSource;
        bindFollowStatusAndUserInfo(status, userId);
    }

    public void setTweetModel(TweetModel tweetModel) {
        mTweetModel = tweetModel;
    }

    public void setFromSource(int fromSource) {
        mFromSource = fromSource;
    }

    public void refreshFollowStatus(int status) {
        mStatus = status;
        // Text and selected state both follow the same test, so the button's styling and wording
        // cannot disagree.
        setText(status == 1 ? R.string.hometown_followed : R.string.hometown_follow);
        setSelected(status == 1);
    }

    @Override
    public void onClick(View v) {
        // Without a login the tap only starts the login flow; nothing is logged or sent.
        if (!AccountUtil.isLogged()) {
            AccountUtil.login(TPApplication.getAppContext(), TAG);
            return;
        }
        int target = mStatus == 1 ? 0 : 1;
        TLog.i(TAG, "onClick userId=[%s], target=[%d], from=[%d]", mUserId, target, mFromSource);
        // The event name carries the source, so source 3 records "follow_click_3" with value 1
        // when following.
        StatRecorder.record("path_hometown", "follow_click_" + mFromSource, target);
        FollowManager.getInstance().changeFollowStatus(mUserId, target);
    }
}
