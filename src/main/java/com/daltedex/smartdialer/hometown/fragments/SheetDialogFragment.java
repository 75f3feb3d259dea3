/*
 * Builds a vertical column of rows in code from a list of SheetItem. An item with a subSheetName
 * becomes a HolderSheetSubItem, any other item becomes a HolderSheetDialogItem, and each is bound
 * with its index and the item count. A tap closes the sheet and passes the item to the listener
 * set through setSheetItemClickListener; when no listener is set, it goes to the hosting activity
 * if that activity implements ISheetItemClickListener.
 */
package com.daltedex.smartdialer.hometown.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daltedex.smartdialer.hometown.holder.HolderSheetDialogItem;
import com.daltedex.smartdialer.hometown.holder.HolderSheetSubItem;
import com.daltedex.smartdialer.hometown.interfaces.ISheetItemClickListener;
import com.daltedex.smartdialer.hometown.module.SheetItem;

import java.util.ArrayList;

/**
 * A sheet of choices over the page: one row per item (with its second line when it has one); a
 * tap tells the page (an ISheetItemClickListener) and closes the sheet.
 */
public class SheetDialogFragment extends DialogFragment {
    /**
     * Replaced by newInstance; the empty default only gives a blank sheet.
     */
    private ArrayList<SheetItem> mItems = new ArrayList<>();
    private ISheetItemClickListener mListener;

    public static SheetDialogFragment newInstance(ArrayList<SheetItem> items) {
        SheetDialogFragment fragment = new SheetDialogFragment();
        fragment.mItems = items;
        return fragment;
    }

    /**
     * Who hears the tap; by default the page that shows the sheet.
     */
    public void setSheetItemClickListener(ISheetItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout sheet = new LinearLayout(inflater.getContext());
        sheet.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < mItems.size(); i++) {
            final SheetItem item = mItems.get(i);
            View row;
            // A null or empty subSheetName both pick the single-line row.
            if (TextUtils.isEmpty(item.subSheetName)) {
                HolderSheetDialogItem holder = new HolderSheetDialogItem(inflater.getContext());
                holder.bind(item, i, mItems.size());
                row = holder;
            } else {
                HolderSheetSubItem holder = new HolderSheetSubItem(inflater.getContext());
                holder.bind(item, i, mItems.size());
                row = holder;
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing with state loss allowed lets a tap close the sheet even after the
                    // activity has saved its state; the item is handed on after the dismiss is
                    // requested.
                    dismissAllowingStateLoss();
                    if (mListener != null) {
                        // A listener that was set takes precedence over the activity; with
                        // neither, the tap only closes the sheet.
                        mListener.onSheetItemClick(item);
                    } else if (getActivity() instanceof ISheetItemClickListener) {
                        ((ISheetItemClickListener) getActivity()).onSheetItemClick(item);
                    }
                }
            });
            sheet.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return sheet;
    }
}
