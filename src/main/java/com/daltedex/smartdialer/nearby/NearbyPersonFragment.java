/*
 * Shows a list of nearby modules in a RecyclerView whose adapter is built in onCreateView from the
 * modules that newInstance saved in the arguments. While the view exists, every NearbyPerson
 * posted on the RxBus is passed on the main thread to the adapter's update, which redraws the rows
 * of that person; onDestroyView ends that subscription together with the view. scrollToTop does
 * nothing until the view has been created.
 */
package com.daltedex.smartdialer.nearby;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.literaturemodule.global.base.BaseFragment;
import com.daltedex.smartdialer.nearby.listeners.PageChangeListener;
import com.daltedex.smartdialer.nearby.listeners.ScrollListener;
import com.daltedex.smartdialer.retrofit.model.nearby.NearbyModule;
import com.daltedex.smartdialer.retrofit.model.nearby.NearbyPerson;
import com.daltedex.smartdialer.tools.RxBus;
import com.light.novel.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The nearby page's list of modules (NearbyPersonAdapter). A person greeted from a dialog (posted
 * on the RxBus) is shown again with the change.
 */
public class NearbyPersonFragment extends BaseFragment implements ScrollListener {
    private RecyclerView mRecyclerView;
    private NearbyPersonAdapter mAdapter;
    private PageChangeListener mPageChangeListener;
    private Subscription mSubscription;

    public static NearbyPersonFragment newInstance(List<NearbyModule> modules) {
        NearbyPersonFragment fragment = new NearbyPersonFragment();
        Bundle bundle = new Bundle();
        // The arguments get a copy of the list, so adding to or removing from the caller's list
        // later does not change this page's modules, and each module must be serializable.
        bundle.putSerializable("modules", new ArrayList<>(modules));
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        mPageChangeListener = pageChangeListener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nearby_person_fragment, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.nearby_list);
        // WrapLinearLayoutManager logs and drops a layout pass that hits an index error instead of
        // crashing the list.
        mRecyclerView.setLayoutManager(new WrapLinearLayoutManager(getContext()));
        List<NearbyModule> modules = (List<NearbyModule>) getArguments().getSerializable("modules");
        mAdapter = new NearbyPersonAdapter((AppCompatActivity) getActivity(), modules);
        mRecyclerView.setAdapter(mAdapter);
        mSubscription = RxBus.getIns().toObservable(NearbyPerson.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NearbyPerson>() {
                    @Override
                    public void call(NearbyPerson person) {
                        mAdapter.update(person);
                    }
                });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The subscription ends with the view because the adapter it updates belongs to that view.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void scrollToTop() {
        // Null before onCreateView has run.
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }
}
