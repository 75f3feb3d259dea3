/*
 * Runs the uploadUserComingInfo request and records its progress: a start statistic first, then
 * the request on an IO thread, with results handled on the Android main thread. Success and
 * failure each write the same preference flag as true and record end or error under the same stat
 * path and key.
 */
package com.daltedex.literaturemodule.global;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.literaturemodule.data.net.BaseResult;
import com.daltedex.literaturemodule.data.net.NetHandler;
import com.daltedex.literaturemodule.data.stat.Stat;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import rx.subscriptions.CompositeSubscription;

public class UserMatchPresenter {

    private CompositeSubscription mCompositeSubscription;

    public UserMatchPresenter() {
        mCompositeSubscription = new CompositeSubscription();
    }

    public void doUserMatch() {

        try {

            Stat.INSTANCE.record("path_match_rate", "key_match_rate_user_come_from_ad_record", "start");

            // subscribeOn puts the request on the IO pool, and observeOn moves the callbacks,
            // preference write included, to the main thread.
            NetHandler.Companion.getInst().uploadUserComingInfo().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseResult value) {
                            // onError sets this flag too, so the flag means an attempt finished,
                            // not that the upload succeeded.
                            PrefUtil.setKey("key_has_upload_user_coming", true);
                            Stat.INSTANCE.record("path_match_rate", "key_match_rate_user_come_from_ad_record", "end");
                        }

                        @Override
                        public void onError(Throwable e) {
                            PrefUtil.setKey("key_has_upload_user_coming", true);
                            Stat.INSTANCE.record("path_match_rate", "key_match_rate_user_come_from_ad_record", "error");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } catch (Exception e) {

        }
    }

    /**
     * CompositeSubscription.clear unsubscribes what it holds and, unlike unsubscribe, leaves the
     * composite reusable.
     */
    public void unSubscribe() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
    }


}
