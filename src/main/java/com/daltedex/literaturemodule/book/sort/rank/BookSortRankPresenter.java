/*
 * Presenter that fetches the ranked books of one classification and pushes them to its view. The
 * request runs on the io scheduler, drops empty or incomplete responses, unwraps the book list and
 * delivers the result on the ui scheduler. The view is first told that fetching has started, then
 * gets either a success or a failure, unless unsubscribe has already cleared the subscription. The
 * constructor registers the presenter with the view, and all fetch subscriptions share one
 * disposable container.
 */
package com.daltedex.literaturemodule.book.sort.rank;

import android.support.annotation.NonNull;

import com.daltedex.literaturemodule.data.net.NetHandler;
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean;
import com.daltedex.literaturemodule.data.net.module.store.FetchRankResponse;
import com.daltedex.literaturemodule.global.base.BaseSchedulerProvider;
import com.daltedex.literaturemodule.global.log.Log;
import com.daltedex.literaturemodule.utils.CheckUtil;

import io.reactivex.Observer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class BookSortRankPresenter implements BookSortRankContract.Presenter {

    private static final String TAG = "BookSortRankPresenter";

    /**
     * Holds every active fetch subscription so that unsubscribe can dispose of them together;
     * clear() leaves the container usable for later fetches.
     */
    private CompositeDisposable mCompositeDisposable;
    @NonNull
    private final BookSortRankContract.View mView;

    @NonNull
    private final BaseSchedulerProvider mSchedulerProvider;

    /**
     * Supplies the classification id for each fetch; it is not null-checked, so it must be
     * non-null before fetchRankBySort runs.
     */
    private BookSortRankEntrance mBookSortRankEntrance;

    public BookSortRankPresenter(@NonNull BookSortRankContract.View view,
                                 @NonNull BaseSchedulerProvider schedulerProvider,
                                 BookSortRankEntrance bookSortRankEntrance) {
        mView = CheckUtil.INSTANCE.checkNotNull(view, "view cannot be null !");
        mSchedulerProvider = CheckUtil.INSTANCE.checkNotNull(schedulerProvider, "schedulerProvider cannot be null !");
        mBookSortRankEntrance = bookSortRankEntrance;
        mCompositeDisposable = new CompositeDisposable();

        // Done last, so the view receives a presenter whose fields are all set.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {
    }


    @Override
    public void unsubscribe() {
        // clear rather than dispose, so a later fetchRankBySort can still add its subscription.
        mCompositeDisposable.clear();
    }


    @Override
    public void fetchRankBySort() {
        mView.fetchingSortRank();
        // The loading state is shown before the request starts, so the view always leaves it
        // through a later success or failure call.
        NetHandler.Companion.getInst().fetchRankBySort(mBookSortRankEntrance.getClassificationId())
                .subscribeOn(mSchedulerProvider.io())
                .filter(new Predicate<FetchRankResponse>() {
                    @Override
                    public boolean test(FetchRankResponse response) throws Exception {
                        // A null response, result or list, or an empty list, is dropped here. In
                        // that case onComplete reports a failure to the view.
                        boolean valid = response != null && response.result != null && response.result.classificationInfoBooks != null
                                && !response.result.classificationInfoBooks.isEmpty();
                        Log.INSTANCE.d(TAG, "fetchRank : valid=" + valid);
                        return valid;
                    }
                })
                .map(new Function<FetchRankResponse, List<BookDetailBean>>() {
                    @Override
                    public List<BookDetailBean> apply(FetchRankResponse response) throws Exception {
                        return response.result.classificationInfoBooks;
                    }
                })
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Observer<List<BookDetailBean>>() {
                    // Set once a list reaches the view, so that onComplete can tell a delivered
                    // result from a response the filter dropped.
                    private boolean mDelivered;

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(List<BookDetailBean> bookBeans) {
                        // Marker item that stands for the list's bottom
                        BookDetailBean last = new BookDetailBean();
                        last.bookDesc = "thisisabottom";
                        // The marker is appended to the list taken from the response, so 20 ranked
                        // books reach the view as 21 items.
                        bookBeans.add(last);

                        mDelivered = true;
                        mView.onFetchSortRankSuccess(bookBeans);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A network or parsing error is logged and then shown as the same failure
                        // as an empty response.
                        Log.INSTANCE.e(TAG, t.toString());
                        mView.onFetchSortRankFailure();
                    }

                    @Override
                    public void onComplete() {
                        if (!mDelivered) {
                            mView.onFetchSortRankFailure();
                        }
                    }
                });
    }

}
