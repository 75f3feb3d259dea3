/*
 * Feeds a RecyclerView with one row per FollowModel, followed by a single footer row whose look is
 * driven by a load-more status. Callers replace the list with setFollowModelList, append pages
 * with addFollowInfos, and patch one user's follow state with setFollowed. Each of these picks a
 * RecyclerView notification that keeps positions consistent with the extra footer slot. Row
 * holders render the nickname, a source label, the avatar via Glide and a follow button, and
 * report taps to the one registered OnFollowItemClickListener. setLoadMoreStatus stores the status
 * and rebinds only the footer.
 */
package com.daltedex.smartdialer.voiceavtor.follow;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.daltedex.andes.actionmanager.ContactManager;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ui.TouchPalTypeface;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.voiceavtor.model.FollowModel;
import com.light.novel.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FollowingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "FollowingAdapter";

    /**
     * Backing rows. Positions 0 to size-1 map to entries here, and position size is the footer, so
     * adapter positions and list indexes agree for data rows.
     */
    private List<FollowModel> mFollowModelList = new ArrayList<>();

    private OnFollowItemClickListener mOnFollowItemClickListener;

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_NORMAL = 2;

    /**
     * Last value given to setLoadMoreStatus, read when the footer binds. The initial 0 matches no
     * case in FooterViewHolder.bind, so the footer keeps its inflated state until a status is set.
     */
    private int mLoadStatus;

    /**
     * Finds the first row whose user id matches; ids not in the list are ignored. userId must be
     * non-null because equals is called on it. Only isFollowed 0 together with unfollow true
     * removes the row; every other combination updates the row's flag in place.
     */
    public void setFollowed(String userId, int isFollowed, boolean unfollow) {
        int position = -1;
        for (int i = 0; i < mFollowModelList.size(); i++) {
            if (userId.equals(mFollowModelList.get(i).getUserId())) {
                position = i;
                break;
            }
        }
        if (position < 0) {
            return;
        }
        if (isFollowed == 0) {
            if (unfollow) {
                mFollowModelList.remove(position);
                // With one row the count drops from 2 (row plus footer) straight to 0, so a
                // single-item removal notice would not match; a full refresh covers the vanished
                // footer.
                if (mFollowModelList.size() != 0) {
                    notifyItemRemoved(position);
                } else {
                    notifyDataSetChanged();
                }
            } else {
                notifyChange(isFollowed, position);
            }
        } else {
            notifyChange(isFollowed, position);
        }
    }


    /**
     * Writes the new flag into the model before notifying, so the rebind through bindFollowType
     * reads the updated value.
     */
    private void notifyChange(int isFollowed, int position) {
        mFollowModelList.get(position).setFollow(isFollowed);
        notifyItemChanged(position);
    }

    /**
     * Copies the entries into the adapter's own list, so later add or remove calls on the caller's
     * list do not change the adapter's contents.
     */
    public void setFollowModelList(List<FollowModel> followModelList) {
        mFollowModelList.clear();
        mFollowModelList.addAll(followModelList);
        notifyDataSetChanged();
    }

    public void setOnFollowItemClickListener(OnFollowItemClickListener onFollow_innerItemClickListener) {
        this.mOnFollowItemClickListener = onFollow_innerItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        RecyclerView.ViewHolder holder = null;
        // Only the two declared types are accepted; any other value throws.
        if (viewType == TYPE_NORMAL) {
            View view = inflater.inflate(R.layout.qs, viewGroup, false);
            holder = new FollowingViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.oe, viewGroup, false);
            holder = new FooterViewHolder(view);
        } else
            throw new IllegalArgumentException("wrong viewType !!!");
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer position has no list entry, so only data holders index into the list.
        if (holder instanceof FollowingViewHolder) {
            ((FollowingViewHolder) holder).bindFollowInfo(mFollowModelList.get(position));
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bind(mLoadStatus);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. For example, with 3 rows the count is 4, and
        // position 3 gets TYPE_FOOTER.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields 0 items, so no footer is shown until data arrives.
        if (mFollowModelList == null || mFollowModelList.size() == 0) {
            return 0;
        }
        return mFollowModelList.size() + 1;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    public void addFollowInfos(List<FollowModel> followList) {
        // Worked case: with 5 rows plus the footer, adding 3 inserts positions 5 to 7, and the
        // footer moves to 8.
        int positionStart = mFollowModelList.size();
        int itemCount = followList.size();
        mFollowModelList.addAll(followList);
        // A start of 0 means the adapter previously reported 0 items; the footer appears along
        // with the rows, so a range insert would be off by one.
        if (positionStart == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(positionStart, itemCount);
        }
    }

    private class FollowingViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView mContactPhotoView;
        private TextView mNickNameTv;
        private TextView mSourceTv;
        private View mStateWrapper;
        private TextView mStateIconTv, mStateContentTv;

        public FollowingViewHolder(View itemView) {
            super(itemView);
            mContactPhotoView = (CircleImageView) itemView.findViewById(R.id.b0m);
            mNickNameTv = (TextView) itemView.findViewById(R.id.b0n);
            mSourceTv = (TextView) itemView.findViewById(R.id.b0o);
            mStateWrapper = itemView.findViewById(R.id.b0p);
            mStateIconTv = (TextView) itemView.findViewById(R.id.b0q);
            mStateContentTv = (TextView) itemView.findViewById(R.id.b0r);
        }

        /**
         * Called on every rebind, so each view property and listener is set on each call to
         * overwrite whatever a recycled holder showed before.
         */
        public void bindFollowInfo(final FollowModel followerInfo) {
            mNickNameTv.setText(followerInfo.getNickName());

            String from = followerInfo.getFrom();

            // Maps the source tag to a label. The townsman case accepts any tag starting with that
            // prefix, and unknown or empty tags fall through to the last label.
            if (TextUtils.equals("chat_room", from)) {
                mSourceTv.setText(R.string.ay9);
            } else if (TextUtils.equals("profile", from) ||
                    TextUtils.equals("meet", from)) {
                mSourceTv.setText(R.string.ay_);
            } else if (TextUtils.equals("attentiona", from)) {
                mSourceTv.setText(R.string.ay6);
            } else if (!TextUtils.isEmpty(from) &&
                    (from.startsWith("fellow_townsman_circle") ||
                            TextUtils.equals(from, "fellowtowns_man"))) {
                mSourceTv.setText(R.string.aec);
            } else {
                mSourceTv.setText(R.string.aya);
            }

            bindFollowType(followerInfo.getFollow(), followerInfo.getUserId());

            // A fresh listener per bind captures this row's model, so a recycled view reports the
            // user it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnFollowItemClickListener != null)
                        mOnFollowItemClickListener.onInfoItemClick(itemView, followerInfo.getUserId());
                }
            });

            if (mContactPhotoView != null && mContactPhotoView.getContext() != null) {
                Glide.with(mContactPhotoView.getContext())
                        .load(followerInfo.getHeadImageUrl())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.me_photo)
                                .error(R.drawable.me_photo)
                                .dontAnimate())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                if (e != null) {
                                    TLog.e(TAG, "load avatar error : " + e.getMessage());
                                    TLog.printStackTrace(e);
                                } else {
                                    TLog.w(TAG, "unknown exception occur");
                                }
                                // Returning false lets Glide still apply the error drawable; the
                                // callbacks only log.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                boolean isFromMemoryCache = dataSource == DataSource.MEMORY_CACHE;
                                TLog.d(TAG, "load avatar success isFromMemoryCache : %b ; isFirstResource %b", isFromMemoryCache, isFirstResource);
                                // Returning false lets Glide put the loaded drawable into the view
                                // as usual.
                                return false;
                            }
                        })
                        .into(mContactPhotoView);
            }
        }

        // 1 互相关注
        // 2 我已经关注
        // 0 关注
        private void bindFollowType(final int followType, final String userId) {
            // The signed-in user's own row hides the button with INVISIBLE, which keeps its layout
            // space so rows stay aligned.
            if (TextUtils.equals(userId, ContactManager.getInst().getHostUserId())) {
                mStateWrapper.setVisibility(View.INVISIBLE);
            } else {
                mStateWrapper.setVisibility(View.VISIBLE);
                switch (followType) {
                    // Default comes first but still only matches values other than 1 and 2, so 0
                    // and any unexpected value render as the follow action.
                    default:
                        mStateIconTv.setTypeface(TouchPalTypeface.ICON1_V6);
                        mStateIconTv.setText("w");
                        mStateContentTv.setText(R.string.ay5);
                        mStateIconTv.setTextColor(TPApplication.getAppContext().getResources().getColor(R.color.light_blue_500));
                        mStateContentTv.setTextColor(TPApplication.getAppContext().getResources().getColor(R.color.light_blue_500));
                        mStateWrapper.setBackgroundResource(R.drawable.db);
                        break;
                    case 1:
                        mStateIconTv.setTypeface(TouchPalTypeface.ICON1_V6);
                        mStateIconTv.setText("H");
                        mStateContentTv.setText(R.string.ay8);
                        mStateIconTv.setTextColor(TPApplication.getAppContext().getResources().getColor(R.color.grey_600));
                        mStateContentTv.setTextColor(TPApplication.getAppContext().getResources().getColor(R.color.grey_600));
                        mStateWrapper.setBackgroundResource(R.drawable.xs);
                        break;
                    case 2:
                        mStateIconTv.setTypeface(TouchPalTypeface.ICON4_V6);
                        mStateIconTv.setText("t");
                        mStateContentTv.setText(R.string.ay7);
                        mStateIconTv.setTextColor(TPApplication.getAppContext().getResources().getColor(R.color.grey_600));
                        mStateContentTv.setTextColor(TPApplication.getAppContext().getResources().getColor(R.color.grey_600));
                        mStateWrapper.setBackgroundResource(R.drawable.xs);
                        break;
                }
                mStateWrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is read at click time, so one registered after binding
                        // still receives taps. Types 1 and 2 ask to unfollow, and all others ask
                        // to follow.
                        if (mOnFollowItemClickListener != null)
                            if (followType == 1 || followType == 2)
                                mOnFollowItemClickListener.onUnFollowClick(mStateWrapper, userId);
                            else
                                mOnFollowItemClickListener.onFollowClick(mStateWrapper, userId);
                    }
                });
            }
        }
    }

    /**
     * Receives the taps from data rows. Within this adapter, rows call only the follow, unfollow
     * and info callbacks.
     */
    public interface OnFollowItemClickListener {

        void onFollowClick(View view, String userId);

        void onUnFollowClick(View view, String userId);

        void onInfoItemClick(View view, String userId);

        void onChatRoomClick(View view,String roomId, String roomInfo);
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {

        private final ProgressBar mProgressBar;
        private final TextView mHint;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.as2);
            mHint = (TextView) itemView.findViewById(R.id.as3);
        }

        /**
         * Statuses 1, 3 and 4 hide the whole footer; 2 shows the progress bar with the loading
         * text; 5 shows only the failure text. Values outside 1 to 5 leave the views as they were.
         */
        void bind(int holderLoadMoreStatus) {
            switch (holderLoadMoreStatus) {
                case 1:
                    itemView.setVisibility(View.GONE);
                    break;
                case 2:
                    itemView.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    mHint.setVisibility(View.VISIBLE);
                    mHint.setText("加载中...");
                    break;
                case 3:
                    itemView.setVisibility(View.GONE);
                    break;
                case 4:
                    mProgressBar.setVisibility(View.GONE);
                    mHint.setVisibility(View.VISIBLE);
                    mHint.setText("已经全部加载完毕");
                    itemView.setVisibility(View.GONE);
                    break;
                case 5:
                    itemView.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    mHint.setVisibility(View.VISIBLE);
                    mHint.setText("加载失败");
                    break;
            }
        }
    }

    public void setLoadMoreStatus(@LoadMoreStatus.HolderLoadMoreStatusSpec int loadMoreStatus) {
        mLoadStatus = loadMoreStatus;
        // Rebinds only the last position, which getItemViewType treats as the footer, instead of
        // refreshing the whole list.
        notifyItemChanged(getItemCount() - 1);
    }

}
