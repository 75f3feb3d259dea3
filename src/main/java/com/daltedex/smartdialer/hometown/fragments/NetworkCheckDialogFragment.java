/*
 * A dialog that asks whether a video may play over mobile data and reports the answer to an
 * INetworkCheckCallback. Yes also sets the process-wide MemoryVariable flag, so the choice lasts
 * until the process ends; no only tells the callback.
 */
package com.daltedex.smartdialer.hometown.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.daltedex.smartdialer.hometown.interfaces.INetworkCheckCallback;
import com.daltedex.smartdialer.pref.MemoryVariable;
import com.light.novel.R;

/**
 * Asks before a video plays over mobile data; a yes holds for the rest of the run.
 */
public class NetworkCheckDialogFragment extends DialogFragment {
    /**
     * Kept in a plain field, not in the arguments bundle, so a fragment the system recreates comes
     * back without it; the null checks cover that case.
     */
    private INetworkCheckCallback mCallback;

    /**
     * The only path that sets the callback, so use it instead of the constructor.
     */
    public static NetworkCheckDialogFragment newInstance(INetworkCheckCallback callback) {
        NetworkCheckDialogFragment fragment = new NetworkCheckDialogFragment();
        fragment.mCallback = callback;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.hometown_network_check)
                .setPositiveButton(R.string.tdialog_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set before the callback runs, so code called from onNetworkCheckResult
                        // already sees the flag.
                        MemoryVariable.IS_ALLOW_USE_MOBILE_FLOW_PLAY_VIDEO = true;
                        if (mCallback != null) {
                            mCallback.onNetworkCheckResult(true);
                        }
                    }
                })
                .setNegativeButton(R.string.tdialog_negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining leaves the flag as it was.
                        if (mCallback != null) {
                            mCallback.onNetworkCheckResult(false);
                        }
                    }
                })
                .create();
    }
}
