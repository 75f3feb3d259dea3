/*
 * Footer row for the nearby person list that maps a load-more status to its root, progress bar,
 * hint and an extra mark view. Statuses 1 and 3 hide everything, 2 shows loading and 5 shows
 * failure. The mark appears only with the end-of-list hint in status 4.
 */
package com.daltedex.smartdialer.nearby.holder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltedex.smartdialer.viewholder.HolderLoadMoreStatus;
import com.light.novel.R;

public class HolderLoadMoreNearby extends HolderBase<Integer> {
    private final View mRoot;
    private final ProgressBar mProgressBar;
    private final TextView mHint;
    private final View mMark;

    public HolderLoadMoreNearby(View itemView) {
        super(itemView);
        mRoot = itemView.findViewById(R.id.as5);
        mProgressBar = (ProgressBar) itemView.findViewById(R.id.as6);
        mHint = (TextView) itemView.findViewById(R.id.as7);
        mMark = itemView.findViewById(R.id.as8);
    }

    @Override
    public void unbindHolder() {

    }

    @Override
    public void bindHolder(@HolderLoadMoreStatus.HolderLoadMoreStatusSpec Integer status) {
        // status is unboxed here and must not be null. Any value other than 1 to 5 changes
        // nothing.
        switch (status) {
            case 1:
            case 3:
                // The mark is explicitly hidden in every state but 4. A recycled holder would
                // otherwise keep it after an earlier end state.
                mMark.setVisibility(View.GONE);
                mRoot.setVisibility(View.GONE);
                break;
            case 2:
                mRoot.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
                mHint.setVisibility(View.VISIBLE);
                mMark.setVisibility(View.GONE);
                mHint.setText("加载中...");
                break;
            // The end state hides the progress bar and shows the mark together with a fixed
            // closing line.
            case 4:
                mMark.setVisibility(View.VISIBLE);
                mRoot.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                mHint.setVisibility(View.VISIBLE);
                mHint.setText("咫尺不相见，实与千里同");
                break;
            case 5:
                mRoot.setVisibility(View.VISIBLE);
                mHint.setVisibility(View.VISIBLE);
                mHint.setText("加载失败");
                mProgressBar.setVisibility(View.GONE);
                mMark.setVisibility(View.GONE);
                break;
        }
    }
}
