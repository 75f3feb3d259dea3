/*
 * Shows one user who liked the current user as a list row, filling the avatar, name, gender,
 * hometown, distance, last-online time and follow button from a LikedModel. bindHolder stores the
 * model and registers the row with the FollowManager singleton, and unbindHolder unregisters it,
 * so follow changes made elsewhere update only rows that are still bound. The stored model is
 * shared with the click and follow-change callbacks, which both read its userId. Tapping the row
 * opens that user's profile and records a usage stat.
 */
package com.daltedex.smartdialer.hometown.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.daltedex.andes.tools.uitools.ContactPhotoView;
import com.daltedex.base.tplog.TLog;
import com.daltedex.literaturemodule.utils.ClickUtil;
import com.daltedex.smartdialer.contact.follow.FollowManager;
import com.daltedex.smartdialer.hometown.handler.HometownTweetManager;
import com.daltedex.smartdialer.hometown.views.FollowView;
import com.daltedex.smartdialer.listener.IFollowStatusListener;
import com.daltedex.smartdialer.nearby.holder.HolderBase;
import com.daltedex.smartdialer.retrofit.model.hometown.LikedModel;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.light.novel.R;

/**
 * 赞过我的页面
 */
public class HolderLikedAll extends HolderBase<LikedModel> implements View.OnClickListener, IFollowStatusListener {

    private Context mContext;

    private final ContactPhotoView mAvatar;

    private final TextView mName;

    private final TextView mGender;

    private final TextView mHometown;

    private final TextView mDistance;

    private final TextView mOnlineTiem;

    private final FollowView mFollowView;

    /**
     * Set on every bind; onClick and onFollowStatusChange dereference it, so both rely on
     * bindHolder having run first.
     */
    private LikedModel mLikedModel;

    public HolderLikedAll(View mItemView) {
        super(mItemView);
        mContext = mItemView.getContext();
        mAvatar = (ContactPhotoView)mItemView.findViewById(R.id.aru);
        mName = (TextView)mItemView.findViewById(R.id.arv);
        mGender = (TextView)mItemView.findViewById(R.id.arw);
        mHometown = (TextView)mItemView.findViewById(R.id.arx);
        mDistance = (TextView)mItemView.findViewById(R.id.ary);
        mOnlineTiem = (TextView)mItemView.findViewById(R.id.arz);
        mFollowView = (FollowView)mItemView.findViewById(R.id.as0);
        // The whole item view sends its clicks to onClick, which opens the bound user's profile.
        mItemView.setOnClickListener(this);
    }

    @Override
    public void bindHolder(LikedModel likedModel) {
        super.bindHolder(likedModel);
        TLog.i(TAG, "bindHolder likedModel=[%s]", likedModel);
        mLikedModel = likedModel;

        mAvatar.setImage(likedModel.avatar);

        mName.setText(likedModel.nickName);

        // Null or empty gender shows nothing, "male" shows 男, and any other non-empty value shows
        // 女; for example "female" or "x" both give 女.
        mGender.setText(TextUtils.isEmpty(likedModel.gender) ? "" : TextUtils.equals(likedModel.gender, "male") ? "男" : "女");

        mHometown.setText(likedModel.hometowns);

        mDistance.setText(likedModel.distance);

        mOnlineTiem.setText(likedModel.lastOnlineTime);

        mFollowView.bindFollowStatusAndUserInfo(likedModel.followed, likedModel.userId);

        // Pairs with the unregister in unbindHolder, so a recycled row stops hearing follow
        // changes while it is unbound.
        FollowManager.getInstance().registerFollowStatusListener(this);
    }

    @Override
    public void unbindHolder() {
        super.unbindHolder();
        FollowManager.getInstance().unRegisterFollowStatusListener(this);
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickUtil reports as coming within its 500 window of the previous one are
        // dropped, so a double tap opens the profile once.
        if (ClickUtil.isFastClick(500)) {
            return;
        }
        HometownTweetManager.getInst().enterProfile(mContext, mLikedModel.userId);
        StatRecorder.record("path_hometown", "hometown_behaviour_2", "liked all user item click");
    }

    @Override
    public void onFollowStatusChange(int followStatus, String uid) {
        // The listener hears changes for every user, so only a change whose uid matches the bound
        // user refreshes this row's follow button.
        if(TextUtils.equals(uid, mLikedModel.userId)) {
            mFollowView.refreshFollowStatus(followStatus);
        }
    }
}
