/*
 * Shows the user's withdrawal history. onCreate builds the head bar, then fetchData requests the
 * history on an IO thread and receives the response on the main thread. The response decides which
 * fragment fills the container R.id.at. A list fragment is shown when result code 2000 carries at
 * least one cell, an empty page when it carries none, and an error page for any other code or a
 * stream error. Request subscriptions are collected in mSubscriptions and unsubscribed together in
 * onDestroy, so a response that arrives after the screen is destroyed is not delivered to it.
 */
package com.daltedex.smartdialer.pay.withdraw.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.smartdialer.TPBaseFragmentActivity;
import com.daltedex.literaturemodule.utils.FragmentUtil;
import com.daltedex.literaturemodule.global.base.page.ErrorFragment;
import com.daltedex.literaturemodule.global.base.page.EmptyFragment;
import com.daltedex.literaturemodule.global.base.page.RetryListener;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.model.withdraw.WithdrawHistoryResult;
import com.light.novel.R;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WithdrawHistoryActivity extends TPBaseFragmentActivity implements View.OnClickListener {
    /**
     * Holds the request subscriptions made by this activity. It is created in the instance
     * initializer, so it already exists when onCreate calls fetchData.
     */
    private CompositeSubscription mSubscriptions;

    {
        mSubscriptions = new CompositeSubscription();
    }

    public static final void start(Context context) {
        Intent intent = new Intent(context, WithdrawHistoryActivity.class);
        // A Context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK. Activity callers start
        // the screen without it.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden whenever this window gains focus, even if a focused view
        // would otherwise bring it up.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.iz);
        initHeadbar();
        // fetchData must run after setContentView, because its callbacks replace fragments inside
        // R.id.at, which has to be in the inflated layout by then.
        fetchData();
    }


    private void initHeadbar() {
        // The activity itself listens for clicks on both the back and question buttons, and
        // onClick tells them apart by view id.
        View headBar = findViewById(R.id.ny);
        headBar.setVisibility(View.VISIBLE);
        View backButton = headBar.findViewById(R.id.a3d);
        backButton.setOnClickListener(this);
        TextView questionButton = (TextView) headBar.findViewById(R.id.ds);
        questionButton.setText("常见问题");
        questionButton.setVisibility(View.VISIBLE);
        questionButton.setOnClickListener(this);
        TextView titleTV = (TextView) headBar.findViewById(com.compat.R.id.title);
        titleTV.setText("提现记录");
    }

    private void changeToNodataPage() {
        EmptyFragment fragment = EmptyFragment.Companion.newInstance(R.drawable.host_no_data);
        FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.at, fragment);

    }

    private void changeToErrorPage() {
        ErrorFragment fragment = ErrorFragment.Companion.newInstance(new RetryListener() {
            @Override
            public void retry() {
            }
        });
        FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.at, fragment);

    }

    private void fetchData() {
        // The request starts as soon as subscribe is called. Schedulers.io keeps the network work
        // off the main thread, and observeOn moves the callbacks to the main thread so the
        // fragment transactions below run on the UI thread.
        final Subscription subscription =
                NetHandler.getInst()
                        .fetchWithdrawHistory()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BaseResponse<WithdrawHistoryResult>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any error raised by the request stream ends in the error page,
                                // the same page shown for a non-success result code.
                                e.printStackTrace();
                                changeToErrorPage();
                            }

                            @Override
                            public void onNext(BaseResponse<WithdrawHistoryResult> baseResponse) {
                                // Only resultCode 2000 counts as success, and a null response also
                                // goes to the error page. For example, code 2000 with an mCells
                                // list of size 0 shows the empty page, size 3 shows the list, and
                                // code 500 shows the error page.
                                if (baseResponse != null && baseResponse.resultCode == 2000) {
                                    if (baseResponse.result == null || baseResponse.result.mCells == null || baseResponse.result.mCells.size() == 0) {
                                        changeToNodataPage();
                                    } else {
                                        // The whole result object is passed to the fragment, which
                                        // stores it in its arguments and copies the cells from
                                        // there.
                                        FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.at, WithdrawHistoryFragment.newInstance(baseResponse.result));

                                    }
                                } else {
                                    changeToErrorPage();
                                }
                            }
                        });
        // Registering the subscription here lets onDestroy cancel a request that is still pending.
        mSubscriptions.add(subscription);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy stops queued callbacks from replacing fragments on
        // a destroyed activity. A CompositeSubscription also unsubscribes any subscription added
        // after this call right away.
        mSubscriptions.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.a3d:
                finish();
                break;
            case R.id.ds:
                // commitAllowingStateLoss lets the dialog be added even after the activity state
                // has been saved. In that case the transaction may not survive a restore. The stat
                // event is recorded only inside this branch.
                if (getSupportFragmentManager() != null) {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(MsgWithdrawQuestionDialog.newInstance(), "question")
                            .commitAllowingStateLoss();
                    StatRecorder.record("path_withdraw", "question_click", "question_history");
                }
                break;
            default:
                break;
        }
    }
}
