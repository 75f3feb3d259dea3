/*
 * Footer row for paged comment and nearby lists that turns a load-more status into visibility of
 * its root, spinner and hint. Statuses 1 and 3 hide the row, and 2 shows the spinner with a
 * loading text. Status 5 shows a failure text. For status 4, the second bind argument must be the
 * simple class name of the calling adapter, and that name decides whether an end message appears
 * or the row hides.
 */
package com.daltedex.smartdialer.nearby.holder;

import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.daltedex.smartdialer.hometown.adapter.HometownNearbyAdapter;
import com.daltedex.smartdialer.hometown.adapter.HometownTweetDetailAdapter;
import com.daltedex.smartdialer.hometown.adapter.VideoCommentAdapter;
import com.daltedex.smartdialer.viewholder.HolderLoadMoreStatus;
import com.light.novel.R;

public class HolderLoadMoreComment extends HolderBase<Integer> {
    private final View mRoot;
    private final ContentLoadingProgressBar mProgress;
    private final TextView mHint;

    public HolderLoadMoreComment(View itemView) {
        super(itemView);
        mRoot = itemView.findViewById(R.id.as1);
        mProgress = (ContentLoadingProgressBar) itemView.findViewById(R.id.as2);
        // The indeterminate spinner drawable is tinted with white using MULTIPLY.
        mProgress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(mProgress.getContext(), R.color.white), PorterDuff.Mode.MULTIPLY);
        mHint = (TextView) itemView.findViewById(R.id.as3);
    }

    @Override
    public void unbindHolder() {

    }

    @Override
    public void bindHolder(@HolderLoadMoreStatus.HolderLoadMoreStatusSpec Integer status, Object object) {
        // status is unboxed by the switch, so it must not be null. Values outside 1 to 5 leave
        // every view as it was.
        switch (status) {
            case 1:
            case 3:
                mRoot.setVisibility(View.GONE);
                break;
            case 2:
                mRoot.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.VISIBLE);
                mHint.setVisibility(View.VISIBLE);
                mHint.setText("加载中...");
                break;
            // For status 4, only HometownNearbyAdapter gets the "no more" hint. The tweet detail
            // and video comment adapters hide the whole row. Any other name leaves the root
            // visible with the spinner hidden and whatever hint text the last bind set.
            case 4:
                mRoot.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
                // The object must be a String or null. A null matches none of the names below.
                String holderType = (String) object;
                if (TextUtils.equals(holderType, HometownNearbyAdapter.class.getSimpleName())) {
                    mHint.setVisibility(View.VISIBLE);
                    mHint.setText("附近没有更多老乡了");
                }
                if (TextUtils.equals(holderType, HometownTweetDetailAdapter.class.getSimpleName())) {
                    mRoot.setVisibility(View.GONE);
                }
                if (TextUtils.equals(holderType, VideoCommentAdapter.class.getSimpleName())) {
                    mRoot.setVisibility(View.GONE);
                }
                break;
            case 5:
                mRoot.setVisibility(View.VISIBLE);
                mHint.setVisibility(View.VISIBLE);
                mHint.setText("加载失败");
                mProgress.setVisibility(View.GONE);
                break;
        }
    }
}
