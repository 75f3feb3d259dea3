/*
 * Keeps the likers' avatars in a list matched by userId and shows each one as a 32dp
 * ContactPhotoView. setData replaces the whole list. addNewLikedTweetUser inserts at the top and
 * removeLikedTweetUser drops the first match; both use a single-item notify, so only that row
 * changes.
 */
package com.daltedex.smartdialer.hometown.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.daltedex.andes.tools.uitools.ContactPhotoView;
import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.TweetUserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The avatars of the users who liked a tweet, the latest first.
 */
public class HometownLikedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<TweetUserBean> mUsers = new ArrayList<>();

    public void setData(List<TweetUserBean> users) {
        mUsers.clear();
        if (users != null) {
            mUsers.addAll(users);
        }
        notifyDataSetChanged();
    }

    /**
     * Matches by userId, not object identity, so a fresh bean for an already listed user counts as
     * present.
     */
    public boolean containsUserInfo(TweetUserBean user) {
        return indexOf(user) >= 0;
    }

    public void addNewLikedTweetUser(TweetUserBean user) {
        // Inserts even when the user is already listed; containsUserInfo is the check for that.
        mUsers.add(0, user);
        notifyItemInserted(0);
    }

    public void removeLikedTweetUser(TweetUserBean user) {
        int index = indexOf(user);
        if (index >= 0) {
            mUsers.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Linear scan returning the first index whose userId equals the given one (TextUtils.equals
     * treats two nulls as equal), or -1.
     */
    private int indexOf(TweetUserBean user) {
        for (int i = 0; i < mUsers.size(); i++) {
            if (TextUtils.equals(mUsers.get(i).userId, user.userId)) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ContactPhotoView avatar = new ContactPhotoView(parent.getContext());
        // 32dp in pixels: at density 3.0 this is 96, and the cast truncates any fraction.
        int size = (int) (32 * parent.getResources().getDisplayMetrics().density);
        avatar.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new RecyclerView.ViewHolder(avatar) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ContactPhotoView) holder.itemView).setImage(mUsers.get(position).avatar);
        holder.itemView.setContentDescription(mUsers.get(position).userId);
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }
}
