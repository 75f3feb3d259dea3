/*
 * Every call goes through request(), which runs the network call on the IO scheduler, delivers on
 * the main thread and keeps the subscription so unSubscribe can cancel whatever is still pending.
 * Success hands the typed result to its own view callback, while every failure, whichever call
 * made it, goes to onUnableReceiveAward. fetchHometownAwardStatus also stores the server's
 * receivable type in TaskCenterManage before the view hears of it.
 */
package com.daltedex.smartdialer.hometown.presenter;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.hometown.contract.HometownRewardContract;
import com.daltedex.smartdialer.hometown.handler.TaskCenterManage;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.NetworkRequestError;
import com.daltedex.smartdialer.retrofit.model.hometown.param.HometownAwardParam;
import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.HometownReceiveRewardBean;
import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.HometownRewardStatusBean;
import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.TaskCenterExtraInfoResult;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Asks the server for the task centre's card and the host user's box, and opens a box; a box
 * the server won't open reaches the page with the server's reason.
 */
public class HometownRewardPresenter implements HometownRewardContract.IHometownRewardPresenter {
    private static final String TAG = "HometownRewardPresenter";
    private final HometownRewardContract.IHometownRewardView mView;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public HometownRewardPresenter(HometownRewardContract.IHometownRewardView view) {
        mView = view;
    }

    /**
     * Generic helper shared by the three calls; onResult runs on the main thread for each result
     * the observable emits.
     */
    private <T> void request(Observable<T> observable, final Action1<T> onResult) {
        mSubscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.e(TAG, "request onError e=[%s]", e);
                        // A NetworkRequestError carries the server's own message; any other
                        // exception falls back to getMessage(), which can be null. The status and
                        // extra-info calls report their failures here too, not only
                        // applyHometownAward.
                        mView.onUnableReceiveAward(e instanceof NetworkRequestError
                                ? ((NetworkRequestError) e).getErrorMsg() : e.getMessage());
                    }

                    @Override
                    public void onNext(T result) {
                        onResult.call(result);
                    }
                }));
    }

    @Override
    public void applyHometownAward(String type) {
        HometownAwardParam param = new HometownAwardParam();
        param.type = type;
        request(NetHandler.getInst().applyHometownAward(param), new Action1<HometownReceiveRewardBean>() {
            @Override
            public void call(HometownReceiveRewardBean bean) {
                mView.onApplyHometownAwardResult(bean);
            }
        });
    }

    @Override
    public void fetchHometownAwardStatus() {
        request(NetHandler.getInst().fetchHometownAwardStatus(), new Action1<HometownRewardStatusBean>() {
            @Override
            public void call(HometownRewardStatusBean bean) {
                // Stored before the view is told, so code reacting to onHometownAwardStatusResult
                // already reads the new type from TaskCenterManage.
                TaskCenterManage.getInstance().setCanReceiveType(bean.canReceiveType);
                mView.onHometownAwardStatusResult(bean);
            }
        });
    }

    @Override
    public void fetchTaskCenterExtraInfo() {
        request(NetHandler.getInst().fetchTaskCenterExtraInfo(), new Action1<TaskCenterExtraInfoResult>() {
            @Override
            public void call(TaskCenterExtraInfoResult result) {
                mView.onTaskCenterExtraInfoResult(result);
            }
        });
    }

    @Override
    public void unSubscribe() {
        // clear() unsubscribes pending requests but leaves the composite usable, so later requests
        // still work; a cancelled request reports neither a result nor an error.
        mSubscriptions.clear();
    }
}
