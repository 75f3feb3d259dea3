/*
 * Renders the detail page of one hometown tweet: an author header with a follow button, either a
 * sized picture or an inline looping video, a horizontal strip of users who liked it, a paged
 * expandable comment list and a comment input. newInstance packs the tweet wrapper, the tweet id
 * and the source type into the arguments. onCreateView unpacks them, and initViews binds the
 * header, the like strip and the first comment page from that wrapper. The fragment then registers
 * with the singleton comment, tweet-action, follow, like and comment-count managers, whose
 * callbacks patch the shared mTweetModel and the views in place, and it unregisters from them in
 * onDestroy. The hosting activity must be a HometownTweetDetailActivity, because the fragment
 * casts to it to receive raw touch events.
 */
package com.daltedex.smartdialer.hometown.fragments;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.andes.actionmanager.ContactManager;
import com.daltedex.andes.actionmanager.contact.UserMetaInfoManager;
import com.daltedex.andes.model.metainfo.UserMetaInfo;
import com.daltedex.andes.ui.widgets.IconFontTextView;
import com.daltedex.base.tplog.TLog;
import com.daltedex.literaturemodule.global.base.BaseFragment;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.smartdialer.contact.follow.FollowManager;
import com.daltedex.smartdialer.hometown.FancyBrowserVideoActivity;
import com.daltedex.smartdialer.hometown.HometownTweetDetailActivity;
import com.daltedex.smartdialer.hometown.TweetLikesAllActivity;
import com.daltedex.smartdialer.hometown.adapter.HometownLikedAdapter;
import com.daltedex.smartdialer.hometown.adapter.TweetDetailCommentAdapter;
import com.daltedex.smartdialer.hometown.contract.TweetDetailContract;
import com.daltedex.smartdialer.hometown.event.PlayerStartEvent;
import com.daltedex.smartdialer.hometown.handler.CommentCountManager;
import com.daltedex.smartdialer.hometown.handler.CommentManager;
import com.daltedex.smartdialer.hometown.handler.HometownTweetManager;
import com.daltedex.smartdialer.hometown.handler.LikeManager;
import com.daltedex.smartdialer.hometown.handler.TweetManager;
import com.daltedex.smartdialer.hometown.interfaces.ICommentListener;
import com.daltedex.smartdialer.hometown.interfaces.INetworkCheckCallback;
import com.daltedex.smartdialer.hometown.interfaces.IRefreshDataHook;
import com.daltedex.smartdialer.hometown.interfaces.ITweetActionListener;
import com.daltedex.smartdialer.hometown.module.CommentBean;
import com.daltedex.smartdialer.hometown.module.TweetDetailAndCommentWrapper;
import com.daltedex.smartdialer.hometown.presenter.TweetDetailPresenter;
import com.daltedex.smartdialer.hometown.utils.VideoUtils;
import com.daltedex.smartdialer.hometown.views.CommentCountView;
import com.daltedex.smartdialer.hometown.views.CommentView;
import com.daltedex.smartdialer.hometown.views.CustomLinearLayoutManager;
import com.daltedex.smartdialer.hometown.views.FollowView;
import com.daltedex.smartdialer.hometown.views.LikeCountView;
import com.daltedex.smartdialer.hometown.views.ijkplayer.IjkVideoView;
import com.daltedex.smartdialer.hometown.views.ijkplayer.VideoStateListener;
import com.daltedex.smartdialer.listener.ICommentCountListener;
import com.daltedex.smartdialer.listener.IFollowStatusListener;
import com.daltedex.smartdialer.listener.ILikeStatusListener;
import com.daltedex.smartdialer.pref.MemoryVariable;
import com.daltedex.smartdialer.retrofit.model.hometown.HometownTweetDetailResult;
import com.daltedex.smartdialer.retrofit.model.hometown.TweetModel;
import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.HometownTweetDetailCommentBean;
import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.TweetCommentBean;
import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.TweetCommentResultBean;
import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.TweetDetailCommentUserBean;
import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.TweetUserBean;
import com.daltedex.smartdialer.touchlife.util.ResUtil;
import com.daltedex.smartdialer.tools.RxBus;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.NetworkUtil;
import com.daltedex.smartdialer.utils.ScreenSizeUtil;
import com.light.novel.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Serves as the view for TweetDetailPresenter and as a listener for several managers. Paging of
 * comments is kept in mHasMoreData, mIsLoading and mStartNum, and bindCommentData is the only
 * method that resets or advances them.
 */
public class TweetDetailFragment extends BaseFragment implements View.OnClickListener, TweetDetailContract.ITweetDetailView, ICommentListener, INetworkCheckCallback,
        ITweetActionListener, ICommentCountListener, IFollowStatusListener, ILikeStatusListener {

    private static final String TAG = TweetDetailFragment.class.getSimpleName();

    /**
     * Values held in mTextState. NOT_OVERFLOW means the text fits in four lines and the toggle is
     * hidden. COLLAPSED and EXPANDED are the two states the toggle switches between.
     */
    public static final int STATE_NOT_OVERFLOW = 0;
    public static final int STATE_COLLAPSED = 1;
    public static final int STATE_EXPANDED = 2;

    private Context mContext;

    private CommentView mCommentView;

    private LikeCountView mLikeCountView;
    private CommentCountView mCommentCountView;
    // tweet main
    private TextView mName;
    private TextView mAddress;
    private TextView mContent;
    private TextView mToggle;
    private CircleImageView mAvatar;
    private ImageView mPicture;
    private TextView mDelete;
    private FollowView mFollowView;

    // tweet liked
    private IconFontTextView btnLikedNext;
    private RecyclerView rvLiked;
    private TextView txtLikeNumber;
    private View rlLiked;
    private HometownLikedAdapter hometownLikedAdapter;

    //comment list
    private ExpandableListView mCommentExpandableListView;

    private IjkVideoView mVideoPlayerView;
    private ImageView mPlayerBlur;
    private ImageView mPlayerBg;
    private View mPlayerFrame;
    private ProgressBar mLoadingProgressBar;
    private View mPlayerIcon;
    private TextView mVideoDurationTv;
    private ImageView mPlayCountIv;
    private TextView mPlayCountTv;

    private TweetDetailPresenter mTweetDetailPresenter;
    private RefreshLayout mRefreshLayout;
    private TweetDetailCommentAdapter mTweetDetailCommentAdapter;

    /**
     * The tweet shown on this page, taken from the wrapper in bindTweetInfo. Like, follow and
     * comment-count callbacks write into it, so the views rebound from it stay current.
     */
    private TweetModel mTweetModel;

    /**
     * Set from withoutData in bindCommentData. The load-more listener only fires a request while
     * this is true.
     */
    private boolean mHasMoreData;
    /**
     * Set just after a load-more request is issued and cleared in bindCommentData. It keeps
     * repeated pull gestures from sending overlapping requests.
     */
    private boolean mIsLoading;
    /**
     * Page index passed to loadMoreData. It is 1 after the first fetch and goes up by one for each
     * appended page.
     */
    private int mStartNum;
    /**
     * Passed to the comment input, and compared with 1 when a first comment is marked with
     * isFirst.
     */
    private int mSourceType;

    /**
     * Holds the detail result and the first comment page handed in through the arguments. Its
     * detailResult is reused whenever the comment adapter is reset.
     */
    private TweetDetailAndCommentWrapper mTweetDetailAndCommentWrapper;
    private String mTweetId;
    private IRefreshDataHook mIRefreshDataHook;

    /**
     * The hook is set on the instance directly, while the wrapper, id and source type go into the
     * Bundle. The wrapper must therefore be Serializable, which putSerializable requires.
     */
    public static TweetDetailFragment newInstance(TweetDetailAndCommentWrapper wrapper, String tweetId,
            IRefreshDataHook iRefreshDataHook, int sourceType) {
        Bundle args = new Bundle();
        args.putSerializable("tweet_detail", wrapper);
        args.putString("tweet_id", tweetId);
        args.putInt("source_type", sourceType);

        TweetDetailFragment fragment = new TweetDetailFragment();
        fragment.mIRefreshDataHook = iRefreshDataHook;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.lj, container, false);
        // The arguments must hold a non-null wrapper, because initViews dereferences its
        // detailResult without a check.
        mTweetDetailAndCommentWrapper = (TweetDetailAndCommentWrapper) getArguments().getSerializable("tweet_detail");
        mTweetId = getArguments().getString("tweet_id");
        mSourceType = getArguments().getInt("source_type");

        TLog.i(TAG, "onCreateView : mTweetDetailAndCommentWrapper=[%s], mTweetId=[%s]", mTweetDetailAndCommentWrapper, mTweetId);
        StatRecorder.record("path_hometown", "hometown_behaviour_2", "hometown_tweet_detail_page_show");

        // initViews runs before the presenter is assigned a few lines below, so code reached from
        // it creates the presenter on demand when it needs one.
        initViews(view);

        // Each of these registrations has a matching unregister in onDestroy. The touch listener
        // registered on the activity feeds outside-touch events to myTouchListener.
        CommentManager.getInstance().registerCommentListener(this);
        TweetManager.getInstance().registerTweetActionListener(this);
        ((HometownTweetDetailActivity) getActivity()).registerMyTouchListener(myTouchListener);
        TweetManager.getInstance().registerTweetActionListener(this);
        CommentCountManager.getInstance().registerLikeStatusListener(this);

        // A fresh presenter is assigned here after initViews has run.
        mTweetDetailPresenter = new TweetDetailPresenter(this);

        return view;
    }

    /**
     * Looks up the views, wires the click handlers, then binds the tweet header, the like strip
     * and the first comment page. The order matters: mContext must be set before bindTweetInfo
     * loads the avatar with Glide, and the adapter must exist before bindCommentData fills it.
     */
    private void initViews(View view) {
        mCommentView = (CommentView) view.findViewById(R.id.ae6);

        // tweet main
        mAvatar = (CircleImageView) view.findViewById(R.id.aq6);
        mName = (TextView) view.findViewById(R.id.aq7);
        mAddress = (TextView) view.findViewById(R.id.aqj);
        mContent = (TextView) view.findViewById(R.id.aq9);
        mToggle = (TextView) view.findViewById(R.id.aq_);

        mPicture = (ImageView) view.findViewById(R.id.aqn);
        mDelete = (TextView) view.findViewById(R.id.b46);
        mFollowView = (FollowView) view.findViewById(R.id.aq8);

        mLikeCountView = (LikeCountView) view.findViewById(R.id.b47);
        mCommentCountView = (CommentCountView) view.findViewById(R.id.b48);
        mCommentCountView.setOnClickListener(this);

        mVideoPlayerView = (IjkVideoView) view.findViewById(R.id.aqr);
        mPlayerBg = (ImageView) view.findViewById(R.id.aqq);
        mPlayerFrame = view.findViewById(R.id.aqp);
        mPlayerBlur = (ImageView) view.findViewById(R.id.aqy);
        mLoadingProgressBar = (ProgressBar) view.findViewById(R.id.aqt);
        mPlayerIcon = view.findViewById(R.id.aqs);
        mVideoDurationTv = (TextView) view.findViewById(R.id.aqz);
        mPlayCountIv = (ImageView) view.findViewById(R.id.ar0);
        mPlayCountTv = (TextView) view.findViewById(R.id.ar1);

        // Must be assigned before bindTweetInfo, which passes it to Glide.with.
        mContext = view.getContext();

        mAvatar.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mPicture.setOnClickListener(this);
        mToggle.setOnClickListener(this);
        mPlayerFrame.setOnClickListener(this);

        // Called before the like-strip views are looked up, so rlLiked and rvLiked are still null
        // while bindTweetInfo runs.
        bindTweetInfo(mTweetDetailAndCommentWrapper.detailResult);

        // tweet liked
        txtLikeNumber = (TextView) view.findViewById(R.id.ax7);
        rvLiked = (RecyclerView) view.findViewById(R.id.ax6);
        // The whole strip is shown or hidden through this parent, in doLiked and doCancelLiked,
        // rather than through the RecyclerView itself.
        rlLiked = (View) rvLiked.getParent();
        btnLikedNext = (IconFontTextView) view.findViewById(R.id.ax5);
        // Spaces the liked-user avatars apart on the right side; see SimplePaddingDecoration.
        rvLiked.addItemDecoration(new SimplePaddingDecoration(rvLiked.getContext()));
        hometownLikedAdapter = new HometownLikedAdapter();
        // The count shown beside the liked strip is formatted with the R.string.afi template from
        // the tweet's commentCount. onCommentChange later rewrites it the same way.
        txtLikeNumber.setText(String.format(ResUtil.getString(R.string.afi), mTweetDetailAndCommentWrapper.detailResult.tweetInfo.tweet.commentCount));
        bindLikedViewData();

        // comments list
        mCommentExpandableListView = (ExpandableListView) view.findViewById(R.id.ail);
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.aik);
        // Only load-more is enabled, and only by an explicit gesture, so pages are requested
        // solely through the listener below.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                TLog.i(TAG, "=========== load more =========");
                // Both guards must pass. mHasMoreData stops requests after the last page, and
                // mIsLoading stops a second request until bindCommentData clears it.
                if (mHasMoreData && !mIsLoading) {
                    if (mTweetDetailPresenter == null) {
                        mTweetDetailPresenter = new TweetDetailPresenter(TweetDetailFragment.this);
                    }
                    mTweetDetailPresenter.loadMoreData(mTweetId, mStartNum);
                    // Set after the request call. A result that arrives synchronously and clears
                    // the flag in bindCommentData would therefore be overwritten back to true.
                    mIsLoading = true;
                }
            }
        });
        // Removing the group indicator hides the default expand arrow. Groups are kept open by
        // expandAll instead.
        mCommentExpandableListView.setGroupIndicator(null);
        mTweetDetailCommentAdapter = new TweetDetailCommentAdapter(getActivity());
        mTweetDetailCommentAdapter.setmFragmentManager(getFragmentManager());
        mCommentExpandableListView.setAdapter(mTweetDetailCommentAdapter);
        // The first page comes from the wrapper rather than from the network, so isFirstFetch is
        // true and mStartNum becomes 1.
        bindCommentData(mTweetDetailAndCommentWrapper.tweetCommentResult, true);
    }

    /**
     * Opens every comment group so that replies are always visible. It must be rerun after each
     * data change, because new groups start collapsed.
     */
    private void expandAll() {
        for (int i = 0; i < mTweetDetailCommentAdapter.getGroupCount(); i++) {
            mCommentExpandableListView.expandGroup(i);
        }
    }

    /**
     * Binds the author, the media, the like and comment counters, the collapsible text and the
     * comment target. It also registers the follow, like and comment-count listeners. A null
     * result returns early and leaves mTweetModel null, and onResume checks for that.
     */
    private void bindTweetInfo(HometownTweetDetailResult hometownTweetDetailResult) {
        TLog.i(TAG, "bindTweetInfo hometownTweetDetailResult is [%s]", hometownTweetDetailResult);
        if (hometownTweetDetailResult == null) {
            return;
        }
        mTweetModel = hometownTweetDetailResult.tweetInfo;
        mFollowView.bindFollowStatusAndUserInfo(
                mTweetModel.user.followed, mTweetModel.user.userId);
        mFollowView.setTweetModel(mTweetModel);
        // Tells the follow view which screen it is used from, as source 2.
        mFollowView.setFromSource(2);

        Glide.with(mContext).load(mTweetModel.user.avatar)
                .apply(new RequestOptions().placeholder(R.drawable.ait).dontAnimate())
                .into(mAvatar);

        mName.setText(mTweetModel.user.nickName);
        mAddress.setText(mTweetModel.user.hometowns);
        TLog.i(TAG, "current bean type : " + mTweetModel.tweet.type);
        // Type 2 is a video tweet. The picture is hidden and a spinner shows until playback
        // renders or the non-wifi branch below swaps it for the play icon.
        if (mTweetModel.tweet.type == 2) {
            mPicture.setVisibility(View.GONE);
            mPlayerFrame.setVisibility(View.VISIBLE);
            mPlayerIcon.setVisibility(View.GONE);
            mLoadingProgressBar.setVisibility(View.VISIBLE);
            loadVideoInfo();
        } else {
            // Resizing runs before Glide loads the picture, so the image view already has its
            // final size. This branch needs at least one entry in pictures, picturesWidth and
            // picturesHeight.
            resizeImage();
            mPlayerFrame.setVisibility(View.GONE);
            mPicture.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mTweetModel.tweet.pictures.get(0)).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).centerCrop()).into(mPicture);
        }

        mLikeCountView.bindLikeStatus(mTweetModel);
        mCommentCountView.bindComments(mTweetModel);

        // INVISIBLE rather than GONE keeps the button's space in the header layout.
        mDelete.setVisibility(mTweetModel.user.isShowDelete() ? View.VISIBLE : View.INVISIBLE);

        // Null last-online time and distance are normalised to empty strings, so later readers of
        // the model don't have to check for null.
        if (mTweetModel.user.lastOnlineTime == null) {
            mTweetModel.user.lastOnlineTime = "";
        }
        if (mTweetModel.user.distance == null) {
            mTweetModel.user.distance = "";
        }

        // The line count is only known after layout. This one-shot pre-draw listener measures the
        // full text, which is set below with unlimited max lines, and then decides whether to
        // clamp it to four lines and show the toggle.
        mContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so that the check runs only once. Later calls to setMaxLines from
                // the toggle then don't re-trigger it.
                mContent.getViewTreeObserver().removeOnPreDrawListener(this);

                // For example, text that lays out in 6 lines is clamped to 4 and goes COLLAPSED.
                // Text of 4 lines or fewer hides the toggle.
                if (mContent.getLineCount() > 4) {
                    mContent.setMaxLines(4);
                    mToggle.setVisibility(View.VISIBLE);
                    mTextState = STATE_COLLAPSED;
                } else {
                    mToggle.setVisibility(View.GONE);
                    mTextState = STATE_NOT_OVERFLOW;
                }

                return true;
            }
        });
        mVideoDurationTv.setText(VideoUtils.durationToStr(mTweetModel.tweet.video.duration));
        mPlayCountTv.setText(getPlayCount(mTweetModel.tweet.video.playCount));
        // Resets any earlier clamp before the new text is set, so the pre-draw check counts every
        // line.
        mContent.setMaxLines(Integer.MAX_VALUE);
        mContent.setText(mTweetModel.tweet.content);

        // Sets the default comment target to the tweet itself. There is no parent comment and no
        // reply-to name, and it is tagged detail_info so the keyboard stays closed.
        CommentBean commentBean = new CommentBean();
        commentBean.mCommentId = null;
        commentBean.mTweetId = mTweetModel.tweet.id;
        commentBean.mCommentName = null;
        commentBean.mFrom = "detail_info";

        TLog.i(TAG, "bindTweetInfo commentBean=[%s]", commentBean);
        if (commentBean == null) {
            return;
        }

        // Comment beans tagged detail_info only retarget the input. Any other source also opens
        // the keyboard; the same rule is used in onCommentClicked.
        if (!TextUtils.equals("detail_info", commentBean.mFrom)) {
            mCommentView.doShowKeyboard();
        }
        mCommentView.setCommentInfo(commentBean, mSourceType);
        FollowManager.getInstance().registerFollowStatusListener(this);
        LikeManager.getInstance().registerLikeStatusListener(this);
        CommentCountManager.getInstance().registerLikeStatusListener(this);

        // Autoplay happens only on wifi. On other networks the spinner is swapped for the play
        // icon and cover image, and the user opens playback by tapping the frame.
        if (mTweetModel.tweet.type == 2) {
            if (NetworkUtil.isWifi()) {
                playVideo();
            } else {
                mLoadingProgressBar.setVisibility(View.GONE);
                mPlayerIcon.setVisibility(View.VISIBLE);
                mPlayerBg.setVisibility(View.VISIBLE);
            }
            // On the first bind, initViews runs before onCreateView assigns the presenter, so it
            // is still null here and is created on demand.
            if (mTweetDetailPresenter == null) {
                mTweetDetailPresenter = new TweetDetailPresenter(this);
            }
            mTweetDetailPresenter.controlVideo();
        }
    }

    /**
     * Counts above 10000 are shown in units of ten thousand with one decimal and a W suffix. For
     * example, 12345 gives 1.2345, formatted as "1.2W". Exactly 10000 is not above the limit and
     * prints as "10000".
     */
    private String getPlayCount(int playCount) {
        if (playCount > 10000) {
            return new DecimalFormat("0.0").format((playCount / 10000f)) + "W";
        } else {
            return playCount + "";
        }
    }

    /**
     * Loads the blurred backdrop and the cover frame, then sizes the player to the video's aspect
     * ratio against the full screen width. Nothing happens unless the tweet has at least one
     * picture, whose width and height are taken as the video's dimensions.
     */
    private void loadVideoInfo() {
        if (mTweetModel.tweet != null && mTweetModel.tweet.pictures != null &&
                mTweetModel.tweet.pictures.size() >= 1) {
            final int screenWidth = ScreenSizeUtil.getScreenSize().widthPixels;
            RelativeLayout.LayoutParams bgRl = (RelativeLayout.LayoutParams) mPlayerFrame.getLayoutParams();
            RelativeLayout.LayoutParams backRl = (RelativeLayout.LayoutParams) mPlayerBg.getLayoutParams();
            RelativeLayout.LayoutParams videoRl = (RelativeLayout.LayoutParams) mVideoPlayerView.getLayoutParams();

            Glide.with(TPApplication.getAppContext()).load(mTweetModel.tweet.blurPictures.get(0))
                    .into(mPlayerBlur);
            Glide.with(TPApplication.getAppContext()).load(mTweetModel.tweet.pictures.get(0))
                    .into(mPlayerBg);

            final int width = mTweetModel.tweet.picturesWidth.get(0);
            final int height = mTweetModel.tweet.picturesHeight.get(0);

            TLog.d(TAG, "loadVideoInfo 1 : width=[%d], height=[%d], screenWidth=[%d]", width, height, screenWidth);
            // Landscape case: the frame height follows the ratio and the video fills the width.
            // For example, 1920x1080 on a 1080-px screen gives a height of 1080*1080/1920 = 607
            // using integer division.
            if (width > height) {
                bgRl.height = screenWidth * height / width;
                backRl.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                videoRl.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            } else {
                // Portrait or square case: the frame is a screen-width square and the video and
                // cover are narrowed. For example, 720x1280 on a 1080-px screen gives a width of
                // 1080*720/1280 = 607.
                bgRl.height = screenWidth;
                backRl.width = screenWidth * width / height;
                videoRl.width = screenWidth * width / height;
                TLog.d(TAG, "loadVideoInfo 2 : bgRl.width=[%d], videoRl.width=[%d], screenWidth=[%d]", backRl.width, videoRl.width, screenWidth);
            }
        }
    }

    /**
     * Converts the stored picture size from dp to pixels with the display density and sets the
     * view size. Very tall images are clamped, wide ones are left as they are, and short ones are
     * scaled up. If either converted size is 0 or less, the layout params are left unchanged.
     */
    private void resizeImage() {
        float scale = TPApplication.getAppContext().getResources().getDisplayMetrics().density;

        int pImageWidth = (int) (mTweetModel.tweet.picturesWidth.get(0) * scale);
        int pImageHeight = (int) (mTweetModel.tweet.picturesHeight.get(0) * scale);

        if (pImageWidth > 0 && pImageHeight > 0) {
            TLog.d(TAG, "resizeImage width=[%d], height=[%d]", pImageWidth, pImageHeight);
            // Tall case: the height is more than twice the width. For example, 100x400 dp at
            // density 3 gives 300x1200 px, and since 1200 > 600 the view is fixed at 300x533 px.
            if (pImageHeight > pImageWidth * 2) {
                // 1. 长图
                TLog.d(TAG, "long image hit");
                pImageHeight = 533;
                pImageWidth = 300;
            } else if (pImageWidth > 2 * pImageHeight) {
                // 2. 宽图
            } else { // 3. 其他
                TLog.d(TAG, "normal image hit");
                // For example, 200x150 px is scaled so the height becomes 300 and the width
                // becomes 200*300/150 = 400, which keeps the ratio.
                if (pImageHeight < 300) {
                    TLog.d(TAG, "normal image too narrow hit");
                    pImageWidth = pImageWidth * 300 / pImageHeight;
                    pImageHeight = 300;
                }
            }
            // reset the picture size
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPicture.getLayoutParams();
            // The params object is changed and then set again, so the view is asked to lay out
            // with the new size.
            params.height = pImageHeight;
            params.width = pImageWidth;
            mPicture.setLayoutParams(params);
        }
    }

    /**
     * Sets up the horizontal liked-user strip with the users in the wrapper. Nested scrolling is
     * turned off so the strip doesn't take vertical scrolls from the enclosing page.
     */
    private void bindLikedViewData() {
        // 0: horizontal orientation
        rvLiked.setLayoutManager(new CustomLinearLayoutManager(rvLiked.getContext(), 0, false));
        rvLiked.setItemAnimator(new DefaultItemAnimator());
        rvLiked.setNestedScrollingEnabled(false);
        rvLiked.setAdapter(hometownLikedAdapter);
        hometownLikedAdapter.setData(mTweetDetailAndCommentWrapper.detailResult.likedUserBeanList);
        btnLikedNext.setOnClickListener(this);
    }

    /**
     * Adds the same right-hand gap after each item in the liked strip. The gap is read once from
     * the R.dimen.a7r dimension, in pixels.
     */
    private class SimplePaddingDecoration extends RecyclerView.ItemDecoration {
        private int dividerHeight;

        public SimplePaddingDecoration(Context context) {
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.a7r);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the right edge is set, so the items are spaced horizontally with no top or
            // bottom offset.
            outRect.right = dividerHeight;
        }
    }

    /**
     * Undoes every registration made in onCreateView and bindTweetInfo, so the singleton managers
     * and the activity stop calling back into this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TLog.i(TAG, "onDestroy :");
        CommentManager.getInstance().unRegisterCommentListener(this);
        TweetManager.getInstance().unRegisterTweetActionListener(this);
        CommentCountManager.getInstance().unRegisterLikeStatusListener(this);
        FollowManager.getInstance().unRegisterFollowStatusListener(this);
        LikeManager.getInstance().unRegisterLikeStatusListener(this);
        ((HometownTweetDetailActivity) getActivity()).unRegisterMyTouchListener(myTouchListener);

        // The presenter may not exist if the view was never created, so it is checked before it is
        // unsubscribed.
        if (mTweetDetailPresenter != null) {
            mTweetDetailPresenter.unSubscribe();
        }
    }

    /**
     * Resumes inline playback only when the tweet is a video, the play icon is hidden, the device
     * is on wifi and the player is paused. In any other state nothing is done.
     */
    @Override
    public void onResume() {
        super.onResume();
        TLog.i(TAG, "onResume 1 :");
        if (mTweetModel == null || mTweetModel.tweet == null) {
            return;
        }
        if (mTweetModel.tweet.type == 2 && mVideoPlayerView != null) {
            TLog.i(TAG, "onResume 2 :");
            // A visible play icon means playback was not started automatically. Off wifi the video
            // is not resumed without the user's choice.
            if (mPlayerIcon.getVisibility() == View.VISIBLE || !NetworkUtil.isWifi()) {
                TLog.i(TAG, "onResume : play icon is show !");
                return;
            }
            int state = mVideoPlayerView.getState();
            TLog.i(TAG, "onResume 3 : state=[%d]", state);
            // 4: paused
            if (mVideoPlayerView.getState() != 4) {
                return;
            }
            // After resuming, the covers and the play icon are hidden so the video surface is
            // visible.
            mVideoPlayerView.resume();
            mPlayerBg.setVisibility(View.GONE);
            mPicture.setVisibility(View.GONE);
            mPlayerIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Starts inline playback of the tweet's video URL. The callbacks switch between the spinner,
     * the cover and the play icon as rendering starts and the surface goes away.
     */
    private void playVideo() {
        TLog.i(TAG, "playVideo :");
        // Releases any earlier player instance before a new play, so two sessions never share the
        // view.
        mVideoPlayerView.release(true);

        mVideoPlayerView.play(mTweetModel.tweet.video.url, new VideoStateListener() {

            @Override
            public void onRenderingStart() {
                TLog.i(TAG, "playVideo : onRenderingStart");
                mLoadingProgressBar.setVisibility(View.GONE);
                mPlayerIcon.setVisibility(View.GONE);
                mPlayerBg.setVisibility(View.GONE);
                StatRecorder.record("path_personal_video", "hometown_video_play", mTweetModel.tweet.video.url);
            }

            @Override
            public void onCompletion() {
                TLog.i(TAG, "playVideo : onCompletion");
                StatRecorder.record("path_personal_video", "hometown_video_full_play", mTweetModel.tweet.video.url);
            }

            @Override
            public void onSurfaceDestroyed() {
                TLog.i(TAG, "playVideo : onSurfaceDestroyed");
                // When the surface is destroyed the cover is put back. The play icon is shown only
                // off wifi, because on wifi onResume may resume playback on its own.
                mPlayerBg.setVisibility(View.VISIBLE);
                if (NetworkUtil.isWifi()) {
                    mPlayerIcon.setVisibility(View.GONE);
                } else {
                    mPlayerIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // The video repeats while the page is open.
                iMediaPlayer.setLooping(true);
                TLog.i(TAG, "playVideo : onPrepared");
            }

            @Override
            public void onSeekRenderingStart() {
                TLog.i(TAG, "playVideo : onSeekRenderingStart");
            }

            @Override
            public boolean onError(int what, int extra) {
                TLog.i(TAG, "playVideo : onError");
                // Returning false tells the player the error was not handled here.
                return false;
            }

            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                return false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        TLog.i(TAG, "onPause :");
        // Leaving the page posts a PlayerStartEvent(true) on RxBus through stopList.
        stopList();
    }

    /**
     * Receives the new comment total for a tweet. It rewrites the count beside the liked strip,
     * stores the total in the model and rebinds the comment counter. The tweetId argument is not
     * compared with this tweet.
     */
    @Override
    public void onCommentChange(int changedCount, String tweetId) {
        // for liked number view
        txtLikeNumber.setText(String.format(ResUtil.getString(R.string.afi), changedCount));
        mTweetModel.tweet.commentCount = changedCount;
        mCommentCountView.bindComments(mTweetModel);
    }

    /**
     * After any comment event the input is reset to target the tweet itself. A new top-level
     * comment (add with no parent id) is added locally from the host user's profile without a
     * reload. Every other event reloads the comment list from the presenter.
     */
    @Override
    public void onCommentEvent(String eventId, String tweetId, String commentId, String newCommentId, String newCommentContent) {
        CommentBean commentBean = new CommentBean();
        commentBean.mCommentId = null;
        commentBean.mTweetId = mTweetModel.tweet.id;
        commentBean.mCommentName = null;
        commentBean.mFrom = "detail_info";

        mCommentView.setCommentInfo(commentBean, mSourceType);

        if (TextUtils.equals(eventId, "add") && commentId == null) {
            final TweetCommentBean tweetCommentBean = new TweetCommentBean();
            final HometownTweetDetailCommentBean tweetDetailCommentBean = new HometownTweetDetailCommentBean();
            final TweetDetailCommentUserBean tweetDetailCommentUserBean = new TweetDetailCommentUserBean();

            // The profile lookup runs on the background io scheduler, and the adapter update is
            // delivered on the main thread. A failure in the chain is only logged, and no local
            // comment is added.
            Observable.just("")
                    .map(new Func1<String, UserMetaInfo>() {
                        @Override
                        public UserMetaInfo call(String s) {
                            // Reads the signed-in host user's metadata, which supplies the avatar,
                            // nickname and id of the new comment.
                            return UserMetaInfoManager.getInst().getUserMetaInfoByUserId(ContactManager.getInst().getHostUserId());
                        }
                    })
                    .map(new Func1<UserMetaInfo, TweetDetailCommentUserBean>() {
                        @Override
                        public TweetDetailCommentUserBean call(UserMetaInfo userInfo) {
                            tweetDetailCommentUserBean.avatar = userInfo.userAvatarPath;
                            tweetDetailCommentUserBean.nickName = userInfo.userNickname;
                            tweetDetailCommentUserBean.userId = userInfo.userId;
                            TLog.i(TAG, "onCommentChange tweetDetailCommentUserBean = [%s]", tweetDetailCommentUserBean);

                            return tweetDetailCommentUserBean;
                        }
                    })
                    .map(new Func1<TweetDetailCommentUserBean, TweetCommentBean>() {
                        @Override
                        public TweetCommentBean call(TweetDetailCommentUserBean tweetDetailCommentUserBean) {
                            tweetDetailCommentBean.content = newCommentContent;
                            tweetDetailCommentBean.commentId = newCommentId;
                            tweetDetailCommentBean.createAtTimestamp = System.currentTimeMillis();

                            // Marks the comment as the first one when the wrapper's first page was
                            // empty and the source type is 1.
                            if (mTweetDetailAndCommentWrapper.tweetCommentResult.tweetCommentBeanList.size() == 0 && mSourceType == 1) {
                                tweetDetailCommentBean.isFirst = true;
                            }
                            TLog.i(TAG, "onCommentChange hometownTweetDetailCommentBean = [%s]", tweetDetailCommentBean);

                            tweetCommentBean.commentUser = tweetDetailCommentUserBean;
                            tweetCommentBean.commentBean = tweetDetailCommentBean;

                            return tweetCommentBean;
                        }
                    })
                    .subscribeOn(BackgroundExecutor.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<TweetCommentBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            TLog.i(TAG, "onCommentChange onError e = [%s]", e);
                        }

                        @Override
                        public void onNext(TweetCommentBean tweetCommentBean) {
                            TLog.i(TAG, "onCommentChange tweetCommentBean = [%s]", tweetCommentBean);
                            // Inserts the built comment into the adapter directly, with no network
                            // round trip.
                            mTweetDetailCommentAdapter.addSelfComment(tweetCommentBean);
                        }
                    });
        } else {
            // The presenter may still be null if this arrives before onCreateView finishes, so it
            // is created on demand.
            if (mTweetDetailPresenter == null) {
                mTweetDetailPresenter = new TweetDetailPresenter(this);
            }
            mTweetDetailPresenter.loadComments(mTweetId, null);
        }
    }

    /**
     * Retargets the comment input to the clicked comment. A null bean is ignored, and the keyboard
     * opens only when the bean did not come from detail_info.
     */
    @Override
    public void onCommentClicked(CommentBean commentBean) {
        TLog.i(TAG, "onCommentClicked commentBean=[%s]", commentBean);
        if (commentBean == null) {
            return;
        }

        if (!TextUtils.equals("detail_info", commentBean.mFrom)) {
            mCommentView.doShowKeyboard();
        }
        mCommentView.setCommentInfo(commentBean, mSourceType);

    }

    /**
     * Any other action code is ignored here.
     */
    @Override
    public void onTweetActionChanged(int action, TweetModel tweet) {
        // 1: the tweet was deleted
        if(action == 1){
            getActivity().finish();
        }
    }

    /**
     * Receives raw touches from the host activity and hides the keyboard when a touch lands
     * outside the comment input's bounds. Exceptions are caught and logged so that a touch never
     * crashes the page.
     */
    HometownTweetDetailActivity.MyTouchListener myTouchListener = new HometownTweetDetailActivity.MyTouchListener() {
        @Override
        public void onTouchEvent(MotionEvent event) {
            try {
                if (mCommentView == null || !(mCommentView instanceof CommentView)) {
                    return;
                }
                // The view's window position gives its left and top edges, and its width and
                // height give the right and bottom edges. The raw touch point is then tested
                // against that box.
                int[] location = {0, 0};
                mCommentView.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                int left = location[0];
                int top = location[1];
                int right = left + mCommentView.getWidth();
                int bottom = top + mCommentView.getHeight();

                if (event.getRawX() < left ||
                        event.getRawX() > right ||
                        event.getRawY() < top ||
                        event.getRawY() > bottom) {
                    mCommentView.doHideKeyboard();
                }
            } catch (Exception e) {
                TLog.printStackTrace(e);
            }
        }
    };

    /**
     * Posts a PlayerStartEvent with true on the app-wide RxBus. It is called from onPause.
     */
    private void stopList() {
        TLog.i(TAG, "stop list");
        RxBus.getIns().post(new PlayerStartEvent(true));
    }

    /**
     * One of the STATE_ constants. It is set by the pre-draw check in bindTweetInfo and switched
     * by the toggle in onClick.
     */
    public int mTextState = 0;

    /**
     * Dispatches taps by view id to profile, text toggle, image preview, video playback, the
     * all-likes page, tweet deletion and the comment button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aq6:
                HometownTweetManager.getInst().enterProfile(mContext, mTweetModel.user.userId);
                break;
            case R.id.aq_:
                // When the state is NOT_OVERFLOW neither branch matches, so a tap changes nothing.
                // The toggle is hidden in that state anyway.
                if (mTextState == STATE_COLLAPSED) {
                    mContent.setMaxLines(Integer.MAX_VALUE);
                    mToggle.setText("收起全文");
                    mTextState = STATE_EXPANDED;
                } else if (mTextState == STATE_EXPANDED) {
                    mContent.setMaxLines(4);
                    mToggle.setText("展开全文");
                    mTextState = STATE_COLLAPSED;
                }
                break;
            case R.id.aqn:
                HometownTweetManager.getInst().doPreviewImage(mContext, mTweetModel.tweet.originPictures.get(0), 4);
                break;
            case R.id.aqp:
                // Off wifi, and unless mobile data has been allowed for video, a network
                // confirmation dialog is shown. Its answer comes back in onNetworkCheckResult.
                // Otherwise the full-screen player opens directly.
                if (!NetworkUtil.isWifi() && !MemoryVariable.IS_ALLOW_USE_MOBILE_FLOW_PLAY_VIDEO) {
                    NetworkCheckDialogFragment mNetworkCheckDialogFragment = NetworkCheckDialogFragment.newInstance(this);
                    // commitAllowingStateLoss lets the dialog be added even if the fragment state
                    // has already been saved.
                    getChildFragmentManager().beginTransaction().add(mNetworkCheckDialogFragment, NetworkCheckDialogFragment.class.getSimpleName()).commitAllowingStateLoss();
                } else {
                    startPlayVideo();
                }

                break;
            case R.id.ax5:
                TweetLikesAllActivity.start(v.getContext(), mTweetDetailAndCommentWrapper.detailResult.tweetInfo.tweet.id);
                StatRecorder.record("path_hometown", "hometown_behaviour_2", "view all liked user click");
                break;
            case R.id.b46:
                HometownTweetManager.getInst().deleteTweet(mContext, mTweetModel);
                break;
            case R.id.b48:
                // Users who still need to complete their profile get a prompt instead of the
                // comment input.
                if (HometownTweetManager.getInst().needCompleteProfile()) {
                    HometownTweetManager.getInst().showDialog(mContext, ResUtil.getString(R.string.afc));
                    return;
                }
                // Uses the detail_btn tag, which is not detail_info, so onCommentClicked opens the
                // keyboard when it handles this bean.
                CommentBean commentBean = new CommentBean();
                commentBean.mCommentId = null;
                commentBean.mTweetId = mTweetModel.tweet.id;
                commentBean.mCommentName = mTweetModel.user.nickName;
                commentBean.mFrom = "detail_btn";

                TLog.i(TAG, "onClick commentBean=[%s]", commentBean);
                CommentManager.getInstance().notifyComment(commentBean);
                break;
        }
    }

    /**
     * Called by the network confirmation dialog. Only a confirm opens the video.
     */
    @Override
    public void onNetworkCheckResult(boolean confirm) {
        if (confirm) {
            startPlayVideo();
        }
    }

    /**
     * Opens the tweet in FancyBrowserVideoActivity using the application context, with source
     * value 4.
     */
    private void startPlayVideo() {
        FancyBrowserVideoActivity.start(TPApplication.getAppContext(), mTweetModel, 4);
    }

    /**
     * Updates the like counter only when the event is for this tweet, then adds or removes the
     * host user in the liked strip according to isLiked.
     */
    @Override
    public void onLikeStatusChange(int isLiked,int likesCount,String tweetId) {
        TLog.i(TAG, "on like status changed : " + likesCount + " ||| " + isLiked);
        if (TextUtils.equals(tweetId, mTweetModel.tweet.id)) {
            mTweetModel.tweet.likesCount = likesCount;
            mTweetModel.tweet.liked = isLiked;
            mLikeCountView.bindLikeStatus(mTweetModel);

        }
        if (isLiked == 0) {//取消
            doCancelLiked();
        } else {
            doLiked();
        }
    }

    /**
     * Shows the strip and adds the host user's avatar once. containsUserInfo prevents duplicates
     * when the same like event arrives more than once, and the list scrolls back to the first
     * position.
     */
    private void doLiked() {
        if (rlLiked != null) {
            rlLiked.setVisibility(View.VISIBLE);
            TweetUserBean user = getSelfUserBean();
            if (!hometownLikedAdapter.containsUserInfo(user)) {
                hometownLikedAdapter.addNewLikedTweetUser(user);
                rvLiked.scrollToPosition(0);
            }
        }
    }

    /**
     * Removes the host user from the strip. If that leaves it empty the whole strip is hidden, and
     * doLiked shows it again.
     */
    private void doCancelLiked() {
        if (rlLiked != null) {
            TweetUserBean user = getSelfUserBean();
            if (hometownLikedAdapter.containsUserInfo(user)) {
                hometownLikedAdapter.removeLikedTweetUser(user);
                if (hometownLikedAdapter.getItemCount() == 0) {
                    rlLiked.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds a bean with only the host user's id and avatar set. It is the value that the liked
     * adapter looks up, adds and removes.
     */
    private TweetUserBean getSelfUserBean() {
        TweetUserBean user = new TweetUserBean();
        user.userId = ContactManager.getInst().getHostUserId();
        user.avatar = UserMetaInfoManager.getInst().getUserMetaInfoByUserId(user.userId).userAvatarPath;
        return user;
    }

    /**
     * Only follow changes for this tweet's author are applied. The view and the model are updated
     * together so they stay in step.
     */
    @Override
    public void onFollowStatusChange(int isFollowed,String userId) {
        if (TextUtils.equals(userId, mTweetModel.user.userId)) {
            if (mFollowView != null) {
                mFollowView.refreshFollowStatus(isFollowed);
                mTweetModel.user.followed = isFollowed;
            }
        }
    }

    @Override
    public void onNewTweetPublish() {

    }

    /**
     * Applies a page of comments and updates the paging state. A first fetch replaces the adapter
     * data, built on the existing detail result, and sets mStartNum to 1. Each later page is
     * appended and increments it, so the pages requested next go 1, 2, 3. Every call clears
     * mIsLoading.
     */
    @Override
    public void bindCommentData(TweetCommentResultBean tweetCommentResultBean, boolean isFirstFetch) {

        TLog.i(TAG, "isFirstFetch = [%b], tweetCommentResult = [%s]", isFirstFetch, tweetCommentResultBean);

        mIsLoading = false;
        // withoutData equal to 0 means the server has more pages. Any other value ends paging, and
        // the footer shows no more data.
        mHasMoreData = tweetCommentResultBean.withoutData == 0;

        TLog.i(TAG, "mStartNum = [%d], mHasMoreData = [%b]", mStartNum, mHasMoreData);
        if (!mHasMoreData) {
            mRefreshLayout.setNoMoreData(true);
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.setNoMoreData(false);
            mRefreshLayout.finishLoadMore();
        }

        if (isFirstFetch) {
            TweetDetailAndCommentWrapper wrapper = new TweetDetailAndCommentWrapper();
            wrapper.detailResult = mTweetDetailAndCommentWrapper.detailResult;
            wrapper.tweetCommentResult = tweetCommentResultBean;
            mTweetDetailCommentAdapter.setData(wrapper);
            mStartNum = 1;
        } else {
            mStartNum ++;
            mTweetDetailCommentAdapter.appendCommentList(tweetCommentResultBean.tweetCommentBeanList);
        }

        // The groups are expanded again after each change, because newly added groups start
        // collapsed.
        expandAll();
    }

    /**
     * Pauses the inline player when given true. False is ignored.
     */
    @Override
    public void controlVideo(boolean type) {
        if (type) {
            if (mVideoPlayerView != null) {
                mVideoPlayerView.pause();
            }
        }
    }
}
