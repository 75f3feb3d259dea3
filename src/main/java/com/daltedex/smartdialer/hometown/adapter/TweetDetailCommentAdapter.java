/*
 * Serves a BaseExpandableListAdapter with one group per comment and no children, so the expandable
 * list acts as a flat list. setData takes the tweet and its first comments from a wrapper.
 * appendCommentList adds later pages at the end, and addSelfComment puts a new comment at the top.
 * Each group row is drawn by a reused HolderTweetDetailGroupItem, which is given the fragment
 * manager and told whether the host user wrote the tweet.
 */
package com.daltedex.smartdialer.hometown.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.daltedex.andes.actionmanager.ContactManager;
import com.daltedex.smartdialer.hometown.holder.HolderTweetDetailGroupItem;
import com.daltedex.smartdialer.hometown.module.TweetDetailAndCommentWrapper;
import com.daltedex.smartdialer.retrofit.model.hometown.TweetModel;
import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.TweetCommentBean;
import com.light.novel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A tweet's comments, one group row each (the newest first); the tweet's writer may delete any.
 */
public class TweetDetailCommentAdapter extends BaseExpandableListAdapter {
    /**
     * Used only to inflate group rows.
     */
    private final Activity mActivity;
    private final List<TweetCommentBean> mComments = new ArrayList<>();
    /**
     * Null when the wrapper had no detail result; rows then bind with a null tweet and without
     * delete rights.
     */
    private TweetModel mTweetInfo;
    private FragmentManager mFragmentManager;

    public TweetDetailCommentAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * getGroupView passes whatever is held here, null included, to every holder, so set it before
     * rows are drawn.
     */
    public void setmFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public void setData(TweetDetailAndCommentWrapper wrapper) {
        // Either part of the wrapper may be null; a missing comment result leaves the list empty
        // rather than keeping old rows.
        mTweetInfo = wrapper.detailResult == null ? null : wrapper.detailResult.tweetInfo;
        mComments.clear();
        if (wrapper.tweetCommentResult != null && wrapper.tweetCommentResult.tweetCommentBeanList != null) {
            mComments.addAll(wrapper.tweetCommentResult.tweetCommentBeanList);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends without a duplicate check; notifyDataSetChanged runs even for a null page.
     */
    public void appendCommentList(List<TweetCommentBean> comments) {
        if (comments != null) {
            mComments.addAll(comments);
        }
        notifyDataSetChanged();
    }

    public void addSelfComment(TweetCommentBean comment) {
        // Index 0 keeps the newly written comment above all loaded pages.
        mComments.add(0, comment);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mComments.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // With zero children per group, getChild and getChildView are never used for real rows.
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mComments.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so hasStableIds must stay false: an insert at the top shifts every id
        // by one.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        HolderTweetDetailGroupItem holder;
        // A new view gets a new holder stored in its tag; a recycled view's holder is unbound from
        // its old comment before it is bound again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.hometown_tweet_comment_item, parent, false);
            holder = new HolderTweetDetailGroupItem(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderTweetDetailGroupItem) convertView.getTag();
            holder.unbindHolder();
        }
        holder.setmFragmentManager(mFragmentManager);
        // True only when the tweet and its writer are known and the writer's id equals the host
        // user's id.
        boolean isAdmin = mTweetInfo != null && mTweetInfo.user != null
                && TextUtils.equals(mTweetInfo.user.userId, ContactManager.getInst().getHostUserId());
        holder.bindHolder(mComments.get(groupPosition), mTweetInfo, isAdmin);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
