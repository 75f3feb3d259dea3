/*
 * Displays the withdrawal history list. newInstance stores a WithdrawHistoryResult as a
 * Serializable argument. onCreateView builds a vertical RecyclerView with HistoryAdapter, then
 * parseDetailResult copies result.mCells into mDataList, which the adapter reads for its row count
 * and for binding. Each row is a HolderHistory showing title, time, amount and a status label
 * whose text and color depend on the numeric status.
 */
package com.daltedex.smartdialer.pay.withdraw.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.smartdialer.BaseFragment;
import com.daltedex.smartdialer.nearby.WrapLinearLayoutManager;
import com.daltedex.smartdialer.nearby.holder.HolderBase;
import com.daltedex.smartdialer.retrofit.model.withdraw.WithdrawHistoryCell;
import com.daltedex.smartdialer.retrofit.model.withdraw.WithdrawHistoryResult;
import com.light.novel.R;

import java.util.ArrayList;
import java.util.List;

public class WithdrawHistoryFragment extends BaseFragment {
    /**
     * Backing list for the adapter. parseDetailResult replaces it with a new list rather than
     * changing it in place, so the adapter has to be notified after each replacement.
     */
    private List<WithdrawHistoryCell> mDataList = new ArrayList<>();
    private HistoryAdapter mAdapter;

    public static WithdrawHistoryFragment newInstance(WithdrawHistoryResult result) {
        Bundle bundle = new Bundle();
        // The result is stored under the key "result", which onCreateView reads back, so
        // WithdrawHistoryResult has to be Serializable.
        bundle.putSerializable("result", result);
        WithdrawHistoryFragment fragment = new WithdrawHistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ls, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.w5);
        WrapLinearLayoutManager layoutManager = new WrapLinearLayoutManager(getContext());
        // vertical orientation
        layoutManager.setOrientation(1);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new HistoryAdapter();
        recyclerView.setAdapter(mAdapter);

        // This runs after mAdapter is set, so the notify branch in parseDetailResult runs. The
        // arguments must hold a result with a non-null mCells, because that list is copied without
        // a check. The activity only creates this fragment when mCells has at least one entry.
        parseDetailResult((WithdrawHistoryResult) getArguments().getSerializable("result"));

        return view;

    }

    public void parseDetailResult(WithdrawHistoryResult result) {
        // Copying into a new ArrayList keeps the displayed rows independent of later changes to
        // result.mCells.
        mDataList = new ArrayList<>(result.mCells);

        // If this is called before onCreateView, mAdapter is still null. The new list is picked up
        // anyway, because the adapter reads mDataList each time it asks for a count or binds a
        // row.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private class HolderHistory extends HolderBase<WithdrawHistoryCell> {
        private TextView mTitleTv;
        private TextView mTimeTv;
        private TextView mCashTv;
        private TextView mStatusTv;


        public HolderHistory(View itemView) {
            super(itemView);
            mTitleTv = itemView.findViewById(com.compat.R.id.title);
            mTimeTv = itemView.findViewById(com.compat.R.id.time);
            mCashTv = itemView.findViewById(R.id.axn);
            mStatusTv = itemView.findViewById(R.id.axo);
        }

        @Override
        public void bindHolder(WithdrawHistoryCell data) {
            super.bindHolder(data);
            mTitleTv.setText(data.title);
            mTimeTv.setText(data.time);
            mCashTv.setText(data.amount);
            mStatusTv.setText(getStatusStringByCellStatus(data.status));
            mStatusTv.setTextColor(getStatusColorByCellStatus(data.status));
        }

        private int getStatusColorByCellStatus(int status) {
            // Red is the default color, so any status other than 0 and 3 looks like status 2. For
            // example, status 3 gives "#999999" and status 1 or 7 gives "#eb0b26".
            int color = Color.parseColor("#eb0b26");
            switch (status) {
                case 0:
                    color = Color.parseColor("#1a1a1a");
                    break;
                case 2:
                    color = Color.parseColor("#eb0b26");
                    break;
                case 3:
                    color = Color.parseColor("#999999");
                    break;
            }
            return color;
        }

        private String getStatusStringByCellStatus(int status) {
            // Only statuses 0 and 3 get their own label. Every other value, such as 1 or 5, falls
            // back to the same label as status 2.
            String statusText = "未通过";
            switch (status) {
                case 0:
                    statusText = "审核中";
                    break;
                case 2:
                    statusText = "未通过";
                    break;
                case 3:
                    statusText = "已到账";
                    break;
            }
            return statusText;
        }

    }

    private class HistoryAdapter extends RecyclerView.Adapter<HolderBase> {

        @Override
        public HolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pu, parent, false);
            return new HolderHistory(view);
        }

        @Override
        public void onBindViewHolder(HolderBase holder, int position) {
            // onCreateViewHolder only ever creates HolderHistory, so the exception is reached only
            // if another holder type is introduced.
            if (holder instanceof HolderHistory) {
                ((HolderHistory) holder).bindHolder(mDataList.get(position));
            } else {
                throw new IllegalArgumentException("wrong holder !!!");
            }
        }

        @Override
        public int getItemViewType(int position) {
            // All rows share view type 0, so every recycled holder can be reused for any position.
            return 0;
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }
}
