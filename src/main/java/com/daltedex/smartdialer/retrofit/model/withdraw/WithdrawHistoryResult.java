/*
 * The user's withdrawal records as Gson reads them from cells, one WithdrawHistoryCell each; it is
 * Serializable, as its cells are.
 */
package com.daltedex.smartdialer.retrofit.model.withdraw;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The user's withdrawals, newest first.
 */
public class WithdrawHistoryResult implements Serializable {
    @SerializedName("cells")
    public List<WithdrawHistoryCell> mCells;
}
