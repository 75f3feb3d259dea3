/*
 * Binds one comment row of a tweet detail list and handles the actions on it. bindHolder fills the
 * avatar, name, level badge, time, text, first-comment tag and like view from a TweetCommentBean,
 * and stores the tweet and the admin flag for later handlers. A click routes to the task rule
 * page, to a reply through CommentManager, or to the commenter's profile. An admin, or the author
 * of the comment, can long-press to open a one-item sheet whose item starts a confirm dialog and
 * then a network delete. On success the delete is broadcast through CommentCountManager.
 */
package com.daltedex.smartdialer.hometown.holder;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.andes.actionmanager.ContactManager;
import com.daltedex.andes.tools.uitools.ContactPhotoView;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.hometown.fragments.SheetDialogFragment;
import com.daltedex.smartdialer.hometown.handler.CommentCountManager;
import com.daltedex.smartdialer.hometown.handler.CommentManager;
import com.daltedex.smartdialer.hometown.handler.HometownTweetManager;
import com.daltedex.smartdialer.hometown.interfaces.ISheetItemClickListener;
import com.daltedex.smartdialer.hometown.module.CommentBean;
import com.daltedex.smartdialer.hometown.module.SheetItem;
import com.daltedex.smartdialer.hometown.utils.TaskRuleUtils;
import com.daltedex.smartdialer.hometown.views.CommentLikeCountView;
import com.daltedex.smartdialer.nearby.holder.HolderBase;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.hometown.TweetModel;
import com.daltedex.smartdialer.retrofit.model.hometown.param.TweetCommentDeleteParam;
import com.daltedex.smartdialer.retrofit.model.hometown.response.TweetCommentDeleteResponse;
import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.TweetCommentBean;
import com.daltedex.smartdialer.touchlife.util.ResUtil;
import com.daltedex.smartdialer.utils.DateAndTimeUtil;
import com.daltedex.smartdialer.widget.TDialog;
import com.light.novel.R;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HolderTweetDetailGroupItem extends HolderBase<TweetCommentBean> implements View.OnClickListener, View.OnLongClickListener, ISheetItemClickListener {
    private ContactPhotoView avatar;
    private TextView tvName;
    private ImageView mUserLevelPic;
    private TextView tvContent, tvTime, tvFirstComment;
    /**
     * The comment last bound; the click, long-press and delete handlers all read it, so they act
     * on whatever row this holder currently shows.
     */
    private TweetCommentBean mTweetCommentBean;
    private CommentLikeCountView commentLikeCountView;
    private Context mContext;
    private View mRootView;
    /**
     * Needed by the reply and delete paths for the tweet id, so it must be non-null by the time
     * those run.
     */
    private TweetModel mTweetInfo;
    /**
     * Taken from the third bindHolder argument; with it set, long-press offers delete even on
     * comments by other users.
     */
    private boolean mIsAdmin;
    /**
     * Must be set before any long-press, since the sheet is shown with this manager.
     */
    private FragmentManager mFragmentManager;

    public void setmFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    /**
     * Click listeners on the row and the level badge are set once here, while the name, avatar and
     * long-press listeners are set again on each bind.
     */
    public HolderTweetDetailGroupItem(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mRootView = itemView;
        avatar = itemView.findViewById(R.id.axf);
        tvName = itemView.findViewById(R.id.axg);
        mUserLevelPic = itemView.findViewById(R.id.aqw);
        tvContent = itemView.findViewById(R.id.axe);
        tvTime = itemView.findViewById(R.id.b34);
        tvFirstComment = itemView.findViewById(R.id.axi);
        commentLikeCountView = itemView.findViewById(R.id.axj);
        itemView.setOnClickListener(this);
        mUserLevelPic.setOnClickListener(this);
    }

    @Override
    public void bindHolder(TweetCommentBean tweetCommentBean, Object tweetInfo, Object isAdmin) {
        super.bindHolder(tweetCommentBean);
        TLog.i(TAG, "bindHolder tweetCommentBean = [%s]", tweetCommentBean);
        this.mTweetCommentBean = tweetCommentBean;
        this.mTweetInfo = (TweetModel) tweetInfo;
        // Unboxing cast, so the caller must pass a non-null Boolean; a null here throws before any
        // view is filled.
        this.mIsAdmin = (boolean) isAdmin;
        avatar.setImage(tweetCommentBean.commentUser.avatar);
        tvName.setText(tweetCommentBean.commentUser.nickName);
        Glide.with(mContext).load(tweetCommentBean.commentUser.userLevelPic).into(mUserLevelPic);
        tvTime.setText(DateAndTimeUtil.getTimeFormatText(tweetCommentBean.commentBean.createAtTimestamp));
        tvContent.setText(tweetCommentBean.commentBean.content);
        // GONE rather than INVISIBLE, so rows that are not first take no space for the tag.
        tvFirstComment.setVisibility(tweetCommentBean.commentBean.isFirst ? View.VISIBLE : View.GONE);
        commentLikeCountView.bindLikeStatus(tweetCommentBean.commentBean);
        mContext = itemView.getContext();
        tvName.setOnClickListener(this);
        avatar.setOnClickListener(this);
        mRootView.setOnLongClickListener(this);
    }

    @Override
    public void unbindHolder() {
        super.unbindHolder();
        // Releases the like view bound in bindHolder so a recycled holder does not keep the old
        // comment's like state.
        commentLikeCountView.unInit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aqw:
                TaskRuleUtils.showTaskRulePage(mContext);
                break;
            case R.id.axd:
                // A guest is sent to login and the reply is dropped; it is not resumed after
                // login.
                if (!AccountUtil.isLogged()) {
                    AccountUtil.login(TPApplication.getAppContext(), TAG);
                    return;
                }
                // Checked after login because the profile check only makes sense for a logged-in
                // user.
                if (HometownTweetManager.getInst().needCompleteProfile()) {
                    HometownTweetManager.getInst().showDialog(mContext, ResUtil.getString(R.string.afc));
                    return;
                }
                // Replying to your own comment is silently ignored: no reply event is sent when
                // the commenter's id equals the host user id.
                if (!TextUtils.equals(mTweetCommentBean.commentUser.userId, ContactManager.getInst().getHostUserId())) {
                    CommentBean commentBean = new CommentBean();
                    commentBean.mCommentId = mTweetCommentBean.commentBean.commentId;
                    commentBean.mTweetId = mTweetInfo.tweet.id;
                    commentBean.mCommentName = mTweetCommentBean.commentUser.nickName;
                    // Marks the reply as aimed at a comment, and the comment id plus tweet id tell
                    // the listener which thread to answer.
                    commentBean.mFrom = "comment";
                    TLog.i(TAG, "onClick commentBean=[%s]", commentBean);
                    CommentManager.getInstance().notifyComment(commentBean);
                }
                break;
            case R.id.axf:
            case R.id.axg:
                // The avatar and name ids share this branch, so a tap on either opens the same
                // profile.
                HometownTweetManager.getInst().enterProfile(mContext, mTweetCommentBean.commentUser.userId);
                break;
            default:

                break;
        }
    }

    private void deleteTweetComment() {
        // The dialog only confirms; the request is made in doDeleteTweetComment and only from the
        // positive button.
        final TDialog dialog = TDialog.getDefaultDialog(mContext, 2,
                ResUtil.getString(R.string.sw), ResUtil.getString(R.string.ac4));
        dialog.setOnPositiveBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDeleteTweetComment();
                dialog.dismiss();
            }
        });

        dialog.setOnNegativeBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setTitleVisible(true);
        dialog.show();
    }

    private void doDeleteTweetComment() {
        TweetCommentDeleteParam tweetCommentDeleteParam = new TweetCommentDeleteParam();
        tweetCommentDeleteParam.commentId = mTweetCommentBean.commentBean.commentId;
        // Copied into finals so the callbacks report the comment and tweet from when the request
        // began, even if this holder is rebound to another row before the response arrives.
        final TweetModel tweetInfo = mTweetInfo;
        final TweetCommentBean tweetCommentBean = mTweetCommentBean;
        NetHandler.getInst().deleteTweetComment(tweetCommentDeleteParam)
                .filter(new Func1<TweetCommentDeleteResponse, Boolean>() {
                    @Override
                    public Boolean call(TweetCommentDeleteResponse tweetCommentDeleteResponse) {
                        // Responses that are null, have a resultCode other than 2000 or lack a
                        // result are dropped, so onNext never runs for them and the user gets no
                        // toast or error message.
                        return tweetCommentDeleteResponse != null && tweetCommentDeleteResponse.resultCode == 2000 &&
                                        tweetCommentDeleteResponse.result != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TweetCommentDeleteResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or mapping failures are only logged; the row is left as it was.
                        TLog.e(TAG, "deleteTweetComment onError=[%s]", e);
                        TLog.printStackTrace(e);
                    }

                    @Override
                    public void onNext(TweetCommentDeleteResponse tweetCommentDeleteResponse) {
                        TLog.i(TAG, "deleteTweetComment tweetCommentDeleteResponse=[%s]", tweetCommentDeleteResponse);
                        ToastUtil.showMessageInCenter(mContext, "删除成功！");
                        // Sends the new total from the server, keyed by tweet id, so counters
                        // elsewhere can update without refetching.
                        CommentCountManager.getInstance()
                                .notifyCommentCountChangeEvent(tweetCommentDeleteResponse.result.commentCount,
                                        tweetInfo.tweet.id);
                        // The delete event carries the tweet and comment ids so lists can remove
                        // that exact comment; the last two arguments are unused for a delete.
                        CommentCountManager.getInstance().notifyCommentEvent("delete",
                                tweetInfo.tweet.id, tweetCommentBean.commentBean.commentId, null, null);
                    }
                });
    }

    @Override
    public boolean onLongClick(View v) {
        TLog.i(TAG, "onLongClick mIsAdmin=[%b]", mIsAdmin);
        // Only an admin or the comment's author sees the sheet; for anyone else the press is still
        // consumed.
        if (mIsAdmin || TextUtils.equals(mTweetCommentBean.commentUser.userId, ContactManager.getInst().getHostUserId())) {
            ArrayList<SheetItem> sheetItems = new ArrayList<>();
            sheetItems.add(new SheetItem(1, "删除"));
            final SheetDialogFragment sheetDialogFragment = SheetDialogFragment.newInstance(sheetItems);
            sheetDialogFragment.setSheetItemClickListener(this);
            sheetDialogFragment.show(mFragmentManager, "sheet");
        }
        // Returning true consumes the long-press, so a normal click is not also fired after it.
        return true;
    }

    @Override
    public void onSheetItemClick(SheetItem sheetItem) {
        // Id 1 matches the single sheet item built in onLongClick; any other id is ignored.
        if (sheetItem.id == 1) {
            deleteTweetComment();
        }
    }
}
