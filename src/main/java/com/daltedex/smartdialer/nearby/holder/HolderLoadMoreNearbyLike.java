/*
 * Footer row for the nearby "like" list that maps a load-more status to its root, progress bar and
 * hint. Statuses 1, 3 and 4 leave the row hidden, 2 shows a loading text and 5 shows a failure
 * text.
 */
package com.daltedex.smartdialer.nearby.holder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltedex.smartdialer.viewholder.HolderLoadMoreStatus;
import com.light.novel.R;

public class HolderLoadMoreNearbyLike extends HolderBase<Integer> {
    private final View mRoot;
    private final ProgressBar mProgressBar;
    private final TextView mHint;

    public HolderLoadMoreNearbyLike(View itemView) {
        super(itemView);
        mRoot = itemView.findViewById(R.id.as4);
        mProgressBar = (ProgressBar) itemView.findViewById(R.id.as9);
        mHint = (TextView) itemView.findViewById(R.id.as_);
    }

    @Override
    public void unbindHolder() {

    }

    @Override
    public void bindHolder(@HolderLoadMoreStatus.HolderLoadMoreStatusSpec Integer status) {
        // status is unboxed here, so a null status fails. Unknown values leave the views
        // untouched.
        switch (status) {
            case 1:
            case 3:
                mRoot.setVisibility(View.GONE);
                break;
            case 2:
                mRoot.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
                mHint.setVisibility(View.VISIBLE);
                mHint.setText("加载中...");
                break;
            // The spinner and hint are updated, but the root ends up GONE, so nothing of the
            // footer shows at the end. A later state 2 or 5 makes it visible again and resets the
            // text.
            case 4:
                mProgressBar.setVisibility(View.GONE);
                mHint.setVisibility(View.VISIBLE);
                mHint.setText("已经全部加载完毕");
                mRoot.setVisibility(View.GONE);
                break;
            case 5:
                mRoot.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                mHint.setVisibility(View.VISIBLE);
                mHint.setText("加载失败");
                break;
        }
    }
}
