/*
 * Header row of the reward task center. It shows the user-level badge only when logged in, a
 * subtitle built from the count of users who withdrew successfully, and a rolling text line. The
 * rolling line polls the server for barrage strings every 30 seconds and steps through each batch
 * at one string every 3 seconds on the main thread. bindHolder and onResume start the polling, and
 * onPause and onDestroy stop it. The polling subscription and every display subscription share one
 * CompositeSubscription, so stopping clears both. Every tap first requires login.
 */
package com.daltedex.smartdialer.hometown.holder;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.hometown.TaskCenterActivity;
import com.daltedex.smartdialer.hometown.utils.TaskRuleUtils;
import com.daltedex.smartdialer.hometown.views.AutoScrollTextView;
import com.daltedex.smartdialer.nearby.holder.HolderBaseRecycler;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.TaskCenterExtraInfoResult;
import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.TasksBagBarrageResultBean;
import com.daltedex.smartdialer.touchlife.util.ResUtil;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.LoginUtil;
import com.light.novel.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

/**
 * 悬赏中心额外信息
 */
public class HolderTaskCenter extends HolderBaseRecycler<TaskCenterExtraInfoResult> implements View.OnClickListener {

    /**
     * Holds the polling subscription plus each live display subscriber; RxJava's clear()
     * unsubscribes them all but keeps the composite usable for the next start.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    private View mUserLevelView;
    private ImageView mImgUserLevel;

    private TextView mSubTitle;
    private AutoScrollTextView mRolling;
    private View mSubSplit;

    public HolderTaskCenter(View itemView) {
        super(itemView);
        mSubTitle = (TextView)itemView.findViewById(R.id.awr);
        mRolling = (AutoScrollTextView) itemView.findViewById(R.id.aws);
        mImgUserLevel = (ImageView) itemView.findViewById(R.id.awo);
        mUserLevelView = itemView.findViewById(R.id.awn);
        mSubSplit = itemView.findViewById(R.id.awp);
        mUserLevelView.setOnClickListener(this);
        itemView.findViewById(R.id.awt).setOnClickListener(this);
        itemView.findViewById(R.id.awq).setOnClickListener(this);
        mRolling.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindHolder(TaskCenterExtraInfoResult taskCenterExtraInfoResult) {
        super.bindHolder(taskCenterExtraInfoResult);
        bind(taskCenterExtraInfoResult);
    }

    @Override
    public void onResume() {
        // Safe to call while already polling, since startBarrages clears the old subscription
        // before adding a new one.
        startBarrages();
    }

    @Override
    public void onPause() {
        stopBarrages();
    }

    @Override
    public void onDestroy() {
        stopBarrages();
    }

    private void bind(TaskCenterExtraInfoResult taskCenterExtraInfoResult) {
        TLog.i(TAG, "bind : taskCenterExtraInfoResult=[%s]", taskCenterExtraInfoResult);

        if (LoginUtil.isLogged()) {
            mUserLevelView.setVisibility(View.VISIBLE);
            mSubSplit.setVisibility(View.VISIBLE);
        }else{
            mUserLevelView.setVisibility(View.GONE);
            mSubSplit.setVisibility(View.GONE);
        }

        // Dereferences userLevelInfoBean, so a result without it throws here. The badge loads even
        // when its view is hidden for logged-out users.
        Glide.with(mImgUserLevel.getContext())
                .load(taskCenterExtraInfoResult.userLevelInfoBean.userLevelPic)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(mImgUserLevel);

        // The formatted resource string is passed through Html.fromHtml, so any markup in the
        // resource is shown as styling instead of raw tags.
        mSubTitle.setText(Html.fromHtml(ResUtil.getString(R.string.axe, taskCenterExtraInfoResult.rewardUserCount, "人提现成功")));

        startBarrages();
    }


    /**
     * 每隔30秒拉取弹幕并展示
     */
    public void startBarrages() {
        TLog.i(TAG, "startBarrages :");
        // Clearing first means bind followed by onResume still leaves one poller. It also cancels
        // any batch that doShowBarrages is still showing.
        mCompositeSubscription.clear();
        mCompositeSubscription.add(
                Observable
                        .interval(0, 30, TimeUnit.SECONDS, BackgroundExecutor.intervalFg())
                        .flatMap(new Func1<Long, Observable<TasksBagBarrageResultBean>>() {
                            @Override
                            public Observable<TasksBagBarrageResultBean> call(Long aLong) {
                                // Each fetch error is logged and turned into an empty stream, so
                                // one failed request skips that tick instead of ending the
                                // interval; without it the error would reach onError and stop
                                // polling.
                                return NetHandler.getInst().fetchTasksBagBarrages()
                                        .onErrorResumeNext(new Func1<Throwable, Observable<TasksBagBarrageResultBean>>() {
                                            @Override
                                            public Observable<TasksBagBarrageResultBean> call(Throwable e) {
                                                TLog.printStackTrace(e);
                                                return Observable.empty();
                                            }
                                        });
                            }
                        })
                        .filter(new Func1<TasksBagBarrageResultBean, Boolean>() {
                            @Override
                            public Boolean call(TasksBagBarrageResultBean tasksBagBarrageResultBean) {
                                // Null or empty lists are skipped, so the rolling text keeps
                                // showing the last batch.
                                return tasksBagBarrageResultBean.shortBarrages != null && !tasksBagBarrageResultBean.shortBarrages.isEmpty();
                            }
                        })
                        .subscribe(new Subscriber<TasksBagBarrageResultBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                TLog.printStackTrace(e);
                            }

                            @Override
                            public void onNext(TasksBagBarrageResultBean tasksBagBarrageResultBean) {
                                doShowBarrages(tasksBagBarrageResultBean.shortBarrages);
                            }
                        }));
    }

    public void stopBarrages() {
        TLog.i(TAG, "stopBarrages :");
        mCompositeSubscription.clear();
    }

    private void doShowBarrages(List<String> barrages) {
        TLog.i(TAG, "doShowBarrages : barrages=[%s]", barrages);
        // The subscriber removes itself from the composite when its batch ends or fails, so
        // finished display subscriptions do not pile up.
        final Subscriber<String> subscriber = new Subscriber<String>() {
            @Override
            public void onCompleted() {
                mCompositeSubscription.remove(this);
            }

            @Override
            public void onError(Throwable e) {
                TLog.printStackTrace(e);
                mCompositeSubscription.remove(this);
            }

            @Override
            public void onNext(String s) {
                TLog.i(TAG, "doShowBarrages : s=[%s]", s);
                mRolling.setText(s);
            }
        };
        // Added before subscribing so that stopBarrages or a restart can cancel a batch midway.
        mCompositeSubscription.add(subscriber);
        // zip pairs each string with a tick and completes when the list runs out; a batch of 4
        // shows its strings at 0, 3, 6 and 9 seconds.
        Observable.zip(
                        Observable.interval(0, 3, TimeUnit.SECONDS, BackgroundExecutor.intervalFg()),
                        Observable.from(barrages),
                        new Func2<Long, String, String>() {
                            @Override
                            public String call(Long aLong, String s) {
                                return s;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber);
    }

    @Override
    public void onClick(View view) {
        // Any tap while logged out, on any of the clickable views, only starts login.
        if (!AccountUtil.isLogged()) {
            AccountUtil.login(TPApplication.getAppContext(), TAG);
            return;
        }

        // The item view itself has no case here, so a logged-in tap on the row outside these
        // children does nothing.
        switch (view.getId()) {
            case R.id.awn:
                TaskRuleUtils.showTaskRulePage(view.getContext());
                break;
            case R.id.awq:
            case R.id.aws:
            case R.id.awt:
                TaskCenterActivity.start(view.getContext());
                StatRecorder.record("path_hometown", "hometown_behaviour_2", "task_center_entrance_click");
                break;
        }
    }

}
