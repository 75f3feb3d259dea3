/*
 * Builds the page shown when a screen is forbidden to the user. newInstance stores the
 * ForbiddenInfo as a serializable argument, and onCreateView reads it back to fill the reason and
 * until texts of the inflated layout.
 */
package com.daltedex.smartdialer.pages.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.literaturemodule.global.base.BaseFragment;
import com.daltedex.smartdialer.retrofit.model.nearby.ForbiddenInfo;
import com.light.novel.R;

/**
 * Tells the user the page is forbidden to them: why, and until when.
 */
public class ForbiddenUseFragment extends BaseFragment {

    public static ForbiddenUseFragment newInstance(String pageName, ForbiddenInfo forbiddenInfo) {
        ForbiddenUseFragment fragment = new ForbiddenUseFragment();
        // The tag joins the caller's page name and this class's simple name, so a page named
        // Nearby gives "Nearby/ForbiddenUseFragment".
        fragment.setTAG(pageName + "/" + ForbiddenUseFragment.class.getSimpleName());
        Bundle bundle = new Bundle();
        // Stored under "forbidden", the key onCreateView reads. Fragment arguments are kept when
        // the system recreates the fragment.
        bundle.putSerializable("forbidden", forbiddenInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_forbidden, container, false);
        ForbiddenInfo info = (ForbiddenInfo) getArguments().getSerializable("forbidden");
        // With no info, the layout keeps its own texts.
        if (info != null) {
            ((TextView) view.findViewById(R.id.page_forbidden_reason)).setText(info.reason);
            ((TextView) view.findViewById(R.id.page_forbidden_until)).setText(info.until);
        }
        return view;
    }
}
