/*
 * Everything is built in onCreateView. It reads the channel from the arguments, wires a ListView
 * to an ArrayAdapter of NewsItem, shows the cached list at once, subscribes to refresh events on
 * the RxBus and starts a first fetch. load runs NewsFetchCacheApi.fetchNews on a network
 * background thread and posts the result to the UI thread, where show replaces the adapter's
 * contents and toggles the empty text. The subscription lasts from onCreateView to onDestroyView.
 * The optional delegate is told before each refresh driven by an event, but not before the first
 * fetch.
 */
package com.daltedex.smartdialer.feedsNew;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.feedsnews.cache.NewsFetchCacheApi;
import com.daltedex.feedsnews.cache.NewsFetchCacheApi.NewsItem;
import com.daltedex.smartdialer.BaseFragment;
import com.daltedex.smartdialer.commercial.web.BrowserActivity;
import com.daltedex.smartdialer.tools.RxBus;
import com.light.novel.R;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The news list of a channel (argument "tu", the discovery tab's 117 by default) from the host's
 * server: shows the news cached for it, then fetches the next; a refresh event for its channel
 * (FeedsListStateEvent type 1) fetches again. A tap on a news opens it in the browser.
 */
public class FeedsListFragment extends BaseFragment {
    private static final String TAG = "FeedsListFragment";
    public static final int DEFAULT_TU = 117;
    private static final String FTU = "7";

    public interface FeedsListFragmentDelegate {
        void beforeForceRefresh();
    }

    private FeedsListFragmentDelegate mDelegate;
    private ArrayAdapter<NewsItem> mAdapter;
    private TextView mEmpty;
    private Subscription mRefreshSubscription;
    /**
     * Stays 117 unless the arguments carry a positive tu.
     */
    private int mTu = DEFAULT_TU;

    public void setFeedsListFragmentDelegate(FeedsListFragmentDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.feeds_list, container, false);
        // Only a positive "tu" argument replaces the default, so 0, a negative value or a missing
        // bundle keeps channel 117.
        if (getArguments() != null && getArguments().getInt("tu", 0) > 0) {
            mTu = getArguments().getInt("tu");
        }
        ListView list = (ListView) root.findViewById(R.id.feeds_list_view);
        mEmpty = (TextView) root.findViewById(R.id.feeds_list_empty);
        mAdapter = new ArrayAdapter<NewsItem>(inflater.getContext(), R.layout.feeds_list_item, R.id.feeds_item_title) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView puts the item's toString() into the title view; the next two lines
                // then overwrite the title and the source from the item's fields.
                View row = super.getView(position, convertView, parent);
                NewsItem item = getItem(position);
                ((TextView) row.findViewById(R.id.feeds_item_title)).setText(item.title);
                ((TextView) row.findViewById(R.id.feeds_item_source)).setText(item.source);
                return row;
            }
        };
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                // Each row opens BrowserActivity with that item's url.
                intent.putExtra(BrowserActivity.EXTRA_URL, mAdapter.getItem(position).url);
                startActivity(intent);
            }
        });
        // The cached news shows first, so the list is not blank while the network fetch runs.
        show(NewsFetchCacheApi.getCachedNews(mTu));
        mRefreshSubscription = RxBus.getIns().toObservable(FeedsListStateEvent.class)
                .subscribe(new Action1<FeedsListStateEvent>() {
                    @Override
                    public void call(FeedsListStateEvent event) {
                        // Events for other channels or other types are ignored. For example, a
                        // type 1 event for tu 117 refreshes only the fragment showing channel 117.
                        if (event.type == FeedsListStateEvent.TYPE_REFRESH && event.tu == mTu) {
                            if (mDelegate != null) {
                                mDelegate.beforeForceRefresh();
                            }
                            load();
                        }
                    }
                });
        load();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Ends the bus subscription, so events that arrive after the view is gone no longer start
        // loads.
        mRefreshSubscription.unsubscribe();
        super.onDestroyView();
    }

    private void load() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the network thread. Any exception is logged below, and the list
                    // keeps what it already showed.
                    final List<NewsItem> news = NewsFetchCacheApi.fetchNews(mTu, FTU);
                    UiThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            show(news);
                        }
                    });
                } catch (Exception e) {
                    TLog.w(TAG, "load tu=%d: %s", mTu, e);
                }
            }
        }, BackgroundExecutor.ThreadType.NETWORK);
    }

    private void show(List<NewsItem> news) {
        // Nothing is shown until the adapter has been built.
        if (mAdapter == null) {
            return;
        }
        // Clearing and then adding replaces the whole list rather than appending to it, so fetched
        // news takes the place of the cached news.
        mAdapter.clear();
        mAdapter.addAll(news);
        mEmpty.setVisibility(news.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
