/*
 * Shows a video's comments in a RecyclerView followed by one footer row, so the item count is
 * always the comment count plus one. appendComments grows the list page by page. setLoadStatus
 * records the footer's status and redraws only that row. The footer is a HolderLoadMoreComment
 * bound with the status and this class's simple name; comment rows use the nested CommentHolder.
 */
package com.daltedex.smartdialer.hometown.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.smartdialer.nearby.holder.HolderBase;
import com.daltedex.smartdialer.nearby.holder.HolderLoadMoreComment;
import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.TweetCommentBean;
import com.daltedex.smartdialer.viewholder.HolderLoadMoreStatus;
import com.light.novel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A video's comments, one row each, then the load-more footer in its current status.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class VideoCommentAdapter extends RecyclerView.Adapter<HolderBase> {
    // View types: every position below mComments.size() is a comment, and the single last position
    // is the footer.
    private static final int TYPE_COMMENT = 0;
    private static final int TYPE_FOOTER = 1;

    private final List<TweetCommentBean> mComments = new ArrayList<>();
    // One of the HolderLoadMoreStatus values, starting at IDLE, shown by the footer.
    private int mLoadStatus = HolderLoadMoreStatus.IDLE;

    public void appendComments(List<TweetCommentBean> comments) {
        if (comments != null) {
            mComments.addAll(comments);
        }
        notifyDataSetChanged();
    }

    public void setLoadStatus(@HolderLoadMoreStatus.HolderLoadMoreStatusSpec int status) {
        mLoadStatus = status;
        // The footer sits at index mComments.size(): with 5 comments it is item 5, so only that
        // row is redrawn.
        notifyItemChanged(mComments.size());
    }

    public int getLoadStatus() {
        return mLoadStatus;
    }

    @Override
    public int getItemViewType(int position) {
        return position < mComments.size() ? TYPE_COMMENT : TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        // The extra item is the footer, present even with no comments (count 1).
        return mComments.size() + 1;
    }

    @Override
    public HolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_COMMENT) {
            return new CommentHolder(inflater.inflate(R.layout.video_comment_item, parent, false));
        }
        return new HolderLoadMoreComment(inflater.inflate(R.layout.oe, parent, false));
    }

    @Override
    public void onBindViewHolder(HolderBase holder, int position) {
        if (position < mComments.size()) {
            holder.bindHolder(mComments.get(position));
        } else {
            // The footer gets the status and this adapter's simple name, from which it can tell
            // which list it sits in.
            holder.bindHolder(mLoadStatus, VideoCommentAdapter.class.getSimpleName());
        }
    }

    static class CommentHolder extends HolderBase<TweetCommentBean> {
        private final TextView mName;
        private final TextView mContent;

        CommentHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.video_comment_name);
            mContent = itemView.findViewById(R.id.video_comment_content);
        }

        @Override
        public void bindHolder(TweetCommentBean comment) {
            // A missing user or comment body shows an empty string instead of failing.
            mName.setText(comment.commentUser == null ? "" : comment.commentUser.nickName);
            mContent.setText(comment.commentBean == null ? "" : comment.commentBean.content);
        }
    }
}
