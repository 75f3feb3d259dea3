/*
 * Task-center entry banner with a subtitle showing the reward count, a user-level badge shown only
 * to logged-in users, and a rolling text line fed by server barrages. bind fills the fixed parts
 * from a TaskCenterExtraInfoResult. startBarrages polls every 30 seconds and hands each non-empty
 * list to doShowBarrages, which sends one string every 3 seconds to the rolling text on the main
 * thread. All RxJava subscriptions live in one CompositeSubscription, which stopBarrages, a new
 * startBarrages and detaching from the window clear. Clicks need a logged-in user and open the
 * rule page or the task center.
 */
package com.daltedex.smartdialer.hometown.views;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class TaskCenterEntranceView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "TaskCenterEntranceView";

    private AutoScrollTextView mRolling;
    private TextView mSubTitle;
    private View mUserLevelView;
    private ImageView mImgUserLevel;
    private View mSubSplit;
    /**
     * Holds the polling subscription and every active barrage subscriber; clear unsubscribes all
     * of them and leaves the composite open for later adds.
     */
    private CompositeSubscription mCompositeSubscription;

    public TaskCenterEntranceView(Context context) {
        this(context, null);
    }

    public TaskCenterEntranceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskCenterEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCompositeSubscription = new CompositeSubscription();
        LayoutInflater.from(context).inflate(R.layout.su, this);
        mSubTitle = findViewById(R.id.awr);
        mRolling = findViewById(R.id.aws);
        mImgUserLevel = findViewById(R.id.awo);
        mUserLevelView = findViewById(R.id.awn);
        mSubSplit = findViewById(R.id.awp);

        // The badge, two inner views, the rolling text and the banner itself share this listener;
        // ids not matched in onClick fall to the default branch.
        mUserLevelView.setOnClickListener(this);
        findViewById(R.id.awt).setOnClickListener(this);
        findViewById(R.id.awq).setOnClickListener(this);
        mRolling.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing on detach stops the 30 second poll and any running 3 second feed, so they no
        // longer update mRolling.
        mCompositeSubscription.clear();
    }

    public void bind(TaskCenterExtraInfoResult taskCenterExtraInfoResult) {
        TLog.i(TAG, "bind : taskCenterExtraInfoResult=[%s]", taskCenterExtraInfoResult);
        // The level badge and its divider show only when logged in, but the badge image below is
        // loaded in both cases.
        if (LoginUtil.isLogged()) {
            mUserLevelView.setVisibility(View.VISIBLE);
            mSubSplit.setVisibility(View.VISIBLE);
        } else {
            mUserLevelView.setVisibility(View.GONE);
            mSubSplit.setVisibility(View.GONE);
        }
        // taskCenterExtraInfoResult and its userLevelInfoBean are dereferenced without checks, so
        // both must be non-null.
        Glide.with(mImgUserLevel.getContext())
                .load(taskCenterExtraInfoResult.userLevelInfoBean.userLevelPic)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(mImgUserLevel);


        // The count and the suffix are inserted into the format string and the result is parsed as
        // HTML, so markup in the format resource styles the subtitle.
        mSubTitle.setText(Html.fromHtml(ResUtil.getString(R.string.axe,
                taskCenterExtraInfoResult.rewardUserCount, "人提现成功")));
    }

    public void startBarrages() {
        TLog.i(TAG, "startBarrages :");
        // Clearing first ends any earlier poll and barrage feeds, so repeated calls never run two
        // polls at once.
        mCompositeSubscription.clear();

        // poll the server for barrages every 30 seconds
        mCompositeSubscription.add(Observable.interval(0, 30, TimeUnit.SECONDS, BackgroundExecutor.intervalFg())
                                   .flatMap(new Func1<Long, Observable<TasksBagBarrageResultBean>>() {
                                       @Override
                                       public Observable<TasksBagBarrageResultBean> call(
                                               Long time) {
                                           // Called on every tick, including one right away
                                           // because the initial delay is 0; flatMap merges the
                                           // responses, so one from a slow fetch can arrive after
                                           // a later tick's.
                                           return NetHandler.getInst()
                                                          .fetchTasksBagBarrages()
                                                          .onErrorResumeNext(Observable.<TasksBagBarrageResultBean>empty());
                                       }
                                   }).filter(new Func1<TasksBagBarrageResultBean, Boolean>() {
                    @Override
                    public Boolean call(TasksBagBarrageResultBean tasksBagBarrageResultBean) {
                        // Null or empty lists are dropped here, so doShowBarrages always receives
                        // at least one string.
                        return tasksBagBarrageResultBean.shortBarrages != null
                               && !tasksBagBarrageResultBean.shortBarrages.isEmpty();
                    }
                }).subscribe(new Subscriber<TasksBagBarrageResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed fetch is skipped inside flatMap; any other error ends the whole
                        // chain, so polling stops until startBarrages is called again.
                        TLog.printStackTrace(e);
                    }

                    @Override
                    public void onNext(TasksBagBarrageResultBean tasksBagBarrageResultBean) {
                        // No observeOn sits in this chain; doShowBarrages moves only its own feed
                        // to the main thread before touching mRolling.
                        doShowBarrages(tasksBagBarrageResultBean.shortBarrages);
                    }
                }));
    }

    public void stopBarrages() {
        TLog.i(TAG, "stopBarrages :");
        mCompositeSubscription.clear();
    }

    /**
     * Each call starts its own feed. Worked number: a list of 4 strings is shown at 0, 3, 6 and 9
     * seconds, so it finishes well within the 30 second poll.
     */
    private void doShowBarrages(List<String> barrages) {
        TLog.i(TAG, "doShowBarrages : barrages=[%s]", barrages);

        // emit one barrage every 3 seconds
        final Subscriber<String> barrageSubscriber = new Subscriber<String>() {
            @Override
            public void onCompleted() {
                // A finished feed removes itself from the composite, so the composite does not
                // keep one subscriber per poll.
                mCompositeSubscription.remove(this);
            }

            @Override
            public void onError(Throwable e) {
                mCompositeSubscription.remove(this);
                TLog.printStackTrace(e);
            }

            @Override
            public void onNext(String s) {
                TLog.i(TAG, "doShowBarrages : s=[%s]", s);
                mRolling.setText(s);
            }
        };
        // Added before subscribing, so a clear during the feed also unsubscribes it.
        mCompositeSubscription.add(barrageSubscriber);
        // zip pairs each tick with one list item and completes when the list runs out, discarding
        // the tick value; for example, 3 strings appear at 0, 3 and 6 seconds and then onCompleted
        // runs.
        Observable.zip(Observable.interval(0, 3, TimeUnit.SECONDS, BackgroundExecutor.intervalFg()),
                Observable.from(barrages), new Func2<Long, String, String>() {
                    @Override
                    public String call(Long x, String s) {
                        return s;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(barrageSubscriber);
    }

    @Override
    public void onClick(View v) {
        // A click from a logged-out user, on any target, only opens login.
        if (!AccountUtil.isLogged()) {
            AccountUtil.login(TPApplication.getAppContext(), TAG);
            return;
        }

        switch (v.getId()) {
            // The badge opens the rule page; the rolling text and the two other children open the
            // task center and record a stat. A click on the banner itself matches no case.
            case R.id.awn:
                TaskRuleUtils.showTaskRulePage(v.getContext());
                break;

            case R.id.aws:
            case R.id.awt:
            case R.id.awq:
                TaskCenterActivity.start(v.getContext());
                StatRecorder.record("path_hometown", "hometown_behaviour_2", "task_center_entrance_click");
                break;
            default:
                break;
        }
    }
}
