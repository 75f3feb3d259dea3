/*
 * A full-screen video item that shows a tweet's cover, author, text, like, comment and follow
 * controls and a playback progress bar, and hosts a player view inside its frame container.
 * bindPlace fills the static content from a TweetModel, and bindPlayer moves the player into the
 * container and starts playback, with this view receiving its callbacks. Playback callbacks switch
 * the cover image, placeholder and loading spinner on and off. While attached, the view listens to
 * the follow, like and comment-count managers and applies only events whose ids match the bound
 * tweet. The click handlers and status listeners read mTweetModel, so bindPlace must run before
 * they fire.
 */
package com.daltedex.smartdialer.hometown.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daltedex.andes.tools.uitools.ContactPhotoView;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.contact.follow.FollowManager;
import com.daltedex.smartdialer.hometown.commercial.interfaces.IAdCommentListener;
import com.daltedex.smartdialer.hometown.commercial.widget.AdCommentView;
import com.daltedex.smartdialer.hometown.fragments.VideoCommentContainerDialogFragment;
import com.daltedex.smartdialer.hometown.handler.CommentCountManager;
import com.daltedex.smartdialer.hometown.handler.CommentManager;
import com.daltedex.smartdialer.hometown.handler.HometownTweetManager;
import com.daltedex.smartdialer.hometown.handler.LikeManager;
import com.daltedex.smartdialer.hometown.interfaces.IFancyPlayerStateSync;
import com.daltedex.smartdialer.hometown.interfaces.IVideoPlayProgressCallback;
import com.daltedex.smartdialer.hometown.interfaces.IVideoStateHook;
import com.daltedex.smartdialer.hometown.module.CommentBean;
import com.daltedex.smartdialer.hometown.module.SourceType;
import com.daltedex.smartdialer.hometown.presenter.VideoReadStatusPresenter;
import com.daltedex.smartdialer.hometown.utils.TaskRuleUtils;
import com.daltedex.smartdialer.listener.ICommentCountListener;
import com.daltedex.smartdialer.listener.IFollowStatusListener;
import com.daltedex.smartdialer.listener.ILikeStatusListener;
import com.daltedex.smartdialer.retrofit.model.hometown.TweetModel;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.voiceavtor.entrance.index.video.VideoCommentVisibleListener;
import com.light.novel.R;

public class FancyBrowserPlaceView extends ConstraintLayout implements View.OnClickListener
        , IAdCommentListener, IFancyPlayerStateSync, IVideoPlayProgressCallback, IVideoStateHook, ICommentCountListener
        , IFollowStatusListener, ILikeStatusListener, VideoCommentVisibleListener {
    public static final String TAG = "FancyBrowserPlaceView";

    /**
     * Set by bindPlace and updated in place by the status listeners, so a later rebind with the
     * same object shows the latest counts.
     */
    private TweetModel mTweetModel;
    /**
     * Placeholder layer over the cover area; it is hidden once the cover picture loads or the
     * first video frame renders.
     */
    private View mPlace;

    private View mPlayIcon;
    private ImageView mCoverIv;
    private FrameLayout mContainer;
    private ContactPhotoView mAvatar;
    private TextView mName;
    private ImageView mUserLevel;
    private TextView mContent;
    private LikeCountView mLikeCountView;
    private VideoCommentCountView mCommentCountView;
    private VideoCommentFollowView mFollowView;
    private TextView mCommentView;
    private AdCommentView mAdCommentView;

    /**
     * Playback progress bar: reset to 0 by bindPlayer and driven by onProgress.
     */
    private ProgressBar mProgressBar;

    /**
     * Indeterminate loading spinner: shown by bindPlayer and hidden by onRenderingStart or
     * onPlayResume.
     */
    private ContentLoadingProgressBar mProgress;
    /**
     * Player last passed to bindPlayer, used only to switch looping; it stays null until the first
     * bindPlayer call.
     */
    private FancyBrowserPlayerView mFancyBrowserPlayerView;

    /**
     * Decides the comment-bar hint text and whether comment-panel visibility changes looping.
     */
    private int mSourceType;

    public FancyBrowserPlaceView(Context context) {
        this(context, null);
    }

    public FancyBrowserPlaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FancyBrowserPlaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.s1, this);
        setBackgroundColor(ContextCompat.getColor(context, R.color.black_transparency_100));

        mPlace = findViewById(R.id.b3p);
        mPlayIcon = findViewById(R.id.b3s);
        mCoverIv = findViewById(R.id.b3q);
        mContainer = findViewById(R.id.b3o);
        mAvatar = findViewById(R.id.b3x);
        mName = findViewById(R.id.b3y);
        mUserLevel = findViewById(R.id.b3z);
        mContent = findViewById(R.id.b3w);
        mLikeCountView = findViewById(R.id.b3v);
        mCommentCountView = findViewById(R.id.b3u);
        mFollowView = findViewById(R.id.b40);
        mCommentView = findViewById(R.id.b3t);
        mCommentView.setOnClickListener(this);

        mCommentCountView.setOnClickListener(this);

        mAdCommentView = findViewById(R.id.b41);

        mUserLevel.setOnClickListener(this);
        // The listener is set before onDownloadAD so that onLoadAdListener can already hide or
        // show the comment bar for that load.
        mAdCommentView.setAdCommentListener(this);
        mAdCommentView.onDownloadAD();
        mAvatar.setOnClickListener(this);
        mProgressBar = findViewById(R.id.a7v);
        mProgress = findViewById(R.id.b3r);

        Drawable progressDrawable = mProgress.getIndeterminateDrawable();
        // Tints the spinner's indeterminate drawable grey by multiplying its colours.
        progressDrawable.setColorFilter(ContextCompat.getColor(context, R.color.grey_400), PorterDuff.Mode.MULTIPLY);

        // Listeners are registered in onAttachedToWindow and removed in onDetachedFromWindow.
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The screen stays awake while this view is in a window.
        setKeepScreenOn(true);
        FollowManager.getInstance().registerFollowStatusListener(this);
        LikeManager.getInstance().registerLikeStatusListener(this);
        // The comment-count manager's registration method is named registerLikeStatusListener, but
        // it registers this view for onCommentChange.
        CommentCountManager.getInstance().registerLikeStatusListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FollowManager.getInstance().unRegisterFollowStatusListener(this);
        LikeManager.getInstance().unRegisterLikeStatusListener(this);
        CommentCountManager.getInstance().unRegisterLikeStatusListener(this);
    }

    public void bindPlayer(TweetModel tweetModel, FancyBrowserPlayerView fancyBrowserPlayerView, VideoReadStatusPresenter presenter, int sourceType) {
        TLog.i(TAG, "bindPlayer : tweetModel=[%s]", tweetModel);
        mFancyBrowserPlayerView = fancyBrowserPlayerView;
        mSourceType = sourceType;

        // Clears the bar so progress from a previously bound video is not shown before the first
        // onProgress.
        mProgressBar.setProgress(0);
        mProgress.setVisibility(VISIBLE);
        // This view is passed for three of the player's callback parameters, covering playback
        // state, progress and play-icon sync.
        fancyBrowserPlayerView.bind(tweetModel, this, this, this, presenter, sourceType);
        // A View can have only one parent, and addView below throws if the player still sits in
        // another container, so it is detached first.
        if (fancyBrowserPlayerView.getParent() != null) {
            ((ViewGroup) fancyBrowserPlayerView.getParent()).removeView(fancyBrowserPlayerView);
        }

        mCoverIv.setVisibility(VISIBLE);
        fancyBrowserPlayerView.playVideo();

        // The player fills the container's width, keeps its own height and is centred vertically,
        // so videos in other aspect ratios leave bars above and below.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        mContainer.addView(fancyBrowserPlayerView, layoutParams);

        // Sequence-playback sources get the first-comment reward hint; all other source types get
        // the plain prompt.
        if (SourceType.isNotSequencePlaybackType(mSourceType)) {
            mCommentView.setText("想说点啥...");
        } else {
            mCommentView.setText("抢首评，赢现金奖励～");
        }
    }

    public void bindPlace(TweetModel tweetModel) {
        TLog.i(TAG, "bindPlace : tweetModel=[%s]", tweetModel);
        mTweetModel = tweetModel;

        mLikeCountView.bindLikeStatus(tweetModel);

        mCommentCountView.bindComments(tweetModel);
        // Author fields are set only when a user is present; otherwise the avatar, name, level
        // icon and follow view keep whatever they showed before.
        if (tweetModel.user != null) {
            mAvatar.setImage(tweetModel.user.avatar);
            mName.setText(tweetModel.user.nickName);
            Glide.with(getContext())
                    .load(tweetModel.user.userLevelPic)
                    .into(mUserLevel);

            // mTweetModel is the same object as tweetModel here, since it was assigned just above.
            mFollowView.bindFollowStatusAndUserInfo(tweetModel.user.followed, mTweetModel.user.userId);
        }
        if (tweetModel.tweet != null) {
            mContent.setText(tweetModel.tweet.content);
        }

        // The cover and placeholder are shown before loading starts. The placeholder goes away
        // only when the picture arrives or rendering starts, and on a failed load it stays.
        mCoverIv.setVisibility(VISIBLE);
        mPlace.setVisibility(VISIBLE);

        // The first picture is used as the cover. DiskCacheStrategy.DATA keeps the downloaded
        // source data on disk rather than the transformed result.
        if (tweetModel != null && tweetModel.tweet != null &&
                tweetModel.tweet.pictures != null &&
                tweetModel.tweet.pictures.size() > 0) {
            Glide.with(getContext())
                    .load(tweetModel.tweet.pictures.get(0))
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                    .into(new DrawableImageViewTarget(mCoverIv) {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            TLog.d(TAG, "bindPlace onLoadStarted :");
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            TLog.w(TAG, "bindPlace onLoadFailed : load error !!! error=[%s]", errorDrawable);
                        }

                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            super.onResourceReady(resource, transition);
                            TLog.d(TAG, "bindPlace onResourceReady :");

                            mCoverIv.setImageDrawable(resource);
                            // Hides the placeholder now that a real cover image is in place.
                            mPlace.setVisibility(GONE);
                        }
                    });
        }
    }

    @Override
    public void onCommentEvent(String commentId, String commentName, String commentContent, String groupCommentId, String tweetId) {
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id; ids without a case are ignored.
        switch (v.getId()) {
            // Avatar: a user who is not logged in is sent to login instead of the profile, and
            // nothing happens when the tweet has no user.
            case R.id.b3x:
                if (!AccountUtil.isLogged()) {
                    AccountUtil.login(TPApplication.getAppContext(), TAG);
                    return;
                }
                if (mTweetModel.user == null) {
                    break;
                }
                HometownTweetManager.getInst().enterProfile(getContext(), mTweetModel.user.userId);
                break;
            case R.id.b3u:
                // Opens the comment list for the bound tweet and passes this view as its listener,
                // so onVideoCommentVisible can follow the panel. The cast requires the view's
                // context to be an AppCompatActivity.
                VideoCommentContainerDialogFragment.start((AppCompatActivity) getContext(),
                        mTweetModel.tweet.id, this, mSourceType);
                StatRecorder.record("path_personal_video", "hometown_video_comment_click", mTweetModel.tweet.id);
                break;
            // The user-level badge opens the task-rule page.
            case R.id.b3z:
                TaskRuleUtils.showTaskRulePage(getContext());
                break;
            // Comment bar: login is required. A bean with no comment id or name, marked as coming
            // from video play, is broadcast first, and then the input dialog opens.
            case R.id.b3t:
                if (!AccountUtil.isLogged()) {
                    AccountUtil.login(TPApplication.getAppContext(), TAG);
                    return;
                }

                CommentBean mCommentBean = new CommentBean();
                mCommentBean.mCommentId = null;
                mCommentBean.mTweetId = mTweetModel.tweet.id;
                mCommentBean.mCommentName = null;
                mCommentBean.mFrom = "video_play";
                TLog.i(TAG, "bindHolder commentBean=[%s]", mCommentBean);
                CommentManager.getInstance().notifyComment(mCommentBean);

                inputComment();
                break;
        }
    }

    /**
     * Builds the comment input dialog for the bound tweet and publishes what the user sends.
     */
    private void inputComment() {
        VideoCommentDialog mInputTextMsgDialog = new VideoCommentDialog((AppCompatActivity) getContext(), R.style.e1, this);

        mInputTextMsgDialog.setView(new EditText(getContext()));
        // Back press and outside touches do not close the dialog, so it is closed from the
        // dialog's own controls.
        mInputTextMsgDialog.setCancelable(false);
        mInputTextMsgDialog.setSendClickListen(new VideoCommentDialog.SendClickListen() {
            @Override
            public void onSendClick(String comment) {
                // Input is trimmed before the check and before publishing. For example, "  hi " is
                // sent as "hi", and whitespace-only input only shows a toast.
                if (!TextUtils.isEmpty(comment.trim())) {
                    //处理评论数据
                    if (mTweetModel == null) {
                        return;
                    }
                    // A null parent comment id makes this a comment directly on the tweet rather
                    // than a reply.
                    HometownTweetManager.getInst().publishTweetComment(getContext(), mTweetModel.tweet.id,
                            null, comment.trim(), mSourceType);

                } else {
                    ToastUtil.showMessage(getContext(), "不能发送空白评论！");
                }
            }
        });
        mInputTextMsgDialog.show();

    }

    @Override
    public void onLoadAdListener(boolean state) {
        // While an ad is loaded the comment bar becomes INVISIBLE rather than GONE, so it keeps
        // its place in the layout.
        if (state) {
            mCommentView.setVisibility(View.INVISIBLE);
        } else {
            mCommentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isPlayIconVisible() {
        // Lets the player query and set the play icon that this view owns.
        return mPlayIcon.getVisibility() == VISIBLE;
    }

    @Override
    public void setPlayIconVisibility(int visibility) {
        mPlayIcon.setVisibility(visibility);
    }

    @Override
    public void onLikeStatusChange(int status, int newLikeCounts, String tweetId) {
        // Applies only when the event's tweet id matches the bound tweet (TextUtils.equals also
        // treats two nulls as equal). It then copies the count and status into the model and
        // rebinds the like view.
        if (TextUtils.equals(tweetId, mTweetModel.tweet.id)) {
            mTweetModel.tweet.likesCount = newLikeCounts;
            mTweetModel.tweet.liked = status;
            mLikeCountView.bindLikeStatus(mTweetModel);
        }

    }

    @Override
    public void onCommentChange(int commentCounts, String tweetId) {
        TLog.i(TAG, "onCommentChange commentCounts=[%d], tweetId=[%s], mTweetModel.tweet.id=[%s]",
                commentCounts, tweetId, mTweetModel.tweet.id);
        // Same matching rule as likes: the new comment count is stored in the model before the
        // count view is rebound.
        if (TextUtils.equals(tweetId, mTweetModel.tweet.id)) {
            mTweetModel.tweet.commentCount = commentCounts;
            mCommentCountView.bindComments(mTweetModel);
        }
    }

    @Override
    public void onFollowStatusChange(int followStatus, String userId) {
        // With no author there is no user id to compare, so follow events are ignored.
        if (mTweetModel.user == null) {
            return;
        }
        TLog.i(TAG, "onFollowStatusChange followStatus=[%d], userId=[%s], mTweetModel.user.userId=[%s]",
                followStatus, userId, mTweetModel.user.userId);
        if (TextUtils.equals(userId, mTweetModel.user.userId)) {
            mTweetModel.user.followed = followStatus;
            mFollowView.refreshFollowStatus(followStatus);
        }
    }

    @Override
    public void onVideoCommentVisible(boolean visible) {
        TLog.i(TAG, "onVideoCommentVisible : visible=[%b], mSourceType=[%d]", visible, mSourceType);
        // Only sequence-playback sources react. For them the video loops while the comment panel
        // is visible and stops looping when it is hidden.
        if (SourceType.isNotSequencePlaybackType(mSourceType)) {
            return;
        }

        if (mFancyBrowserPlayerView != null) {
            mFancyBrowserPlayerView.setLooping(visible);
        }
    }

    @Override
    public void onProgress(float percent) {
        TLog.i(TAG, "onProgress : progress=[%s]", percent);
        // Progress is taken as a fraction of the bar's maximum and truncated. For example, with a
        // max of 100 and percent 0.429, the product 42.9 becomes 42.
        mProgressBar.setProgress((int) (mProgressBar.getMax() * percent));
    }

    @Override
    public void onRenderingStart() {
        TLog.i(TAG, "onRenderingStart :");
        mProgress.setVisibility(GONE);
        mCoverIv.setVisibility(GONE);
        mPlace.setVisibility(GONE);
    }

    @Override
    public void onSurfaceDestroyed() {
        TLog.i(TAG, "onSurfaceDestroyed :");
        // When the video surface is destroyed, the cover is shown again so the area is not left
        // blank.
        mCoverIv.setVisibility(VISIBLE);
    }

    @Override
    public void onPlayResume() {
        TLog.i(TAG, "onPlayResume :");
        // On resume the spinner and cover are hidden, but the placeholder is left as it is, unlike
        // onRenderingStart.
        mProgress.setVisibility(GONE);
        mCoverIv.setVisibility(GONE);
    }
}
