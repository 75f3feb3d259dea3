/*
 * Hosts the withdrawal screen, swapping one content container among a WithdrawFragment, an error
 * page with retry, and an AlipayResultFragment. fetchData reads the VerifyInfo JSON that
 * VerifyUserInfoActivity saves under "user_id_verify", sends its infoHash, or an empty string when
 * none is stored, to NetHandler.fetchWithdrawIndex on an io thread, and handles the reply on the
 * main thread. A RxBus subscription waits for a WithdrawContentChangeEvent of type 1 to show the
 * result fragment. Both the bus subscription and each fetch, including retries, go into
 * mSubscriptions, which onDestroy clears.
 */
package com.daltedex.smartdialer.pay.withdraw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.smartdialer.TPBaseFragmentActivity;
import com.daltedex.literaturemodule.utils.FragmentUtil;
import com.daltedex.literaturemodule.global.base.page.ErrorFragment;
import com.daltedex.literaturemodule.global.base.page.RetryListener;
import com.daltedex.smartdialer.pay.withdraw.delegate.WithdrawContentChangeEvent;
import com.daltedex.smartdialer.pay.withdraw.view.AlipayResultFragment;
import com.daltedex.smartdialer.pay.withdraw.view.WithdrawFragment;
import com.daltedex.smartdialer.pay.withdraw.view.WithdrawHistoryActivity;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.model.withdraw.WithdrawIndexResult;
import com.daltedex.smartdialer.tools.RxBus;
import com.daltedex.smartdialer.voip.c2c.assetinfo.verify.VerifyInfo;
import com.google.gson.Gson;
import com.light.novel.R;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WithdrawActivity extends TPBaseFragmentActivity implements View.OnClickListener
{
    private static final String TAG = WithdrawActivity.class.getSimpleName();

    /**
     * Holds the bus subscription and every fetchData request, so onDestroy stops all UI updates
     * from them.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * Only contexts that are not an Activity get FLAG_ACTIVITY_NEW_TASK.
     */
    public static final void start(Context context)
    {
        Intent intent = new Intent(context, WithdrawActivity.class);
        if (!(context instanceof Activity))
        {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.iz);
        // Must precede the bus handler's use of the head bar, whose history entry it makes visible
        // and the handler may hide.
        initHeadbar();

        Subscription subscription = RxBus.getIns().toObservable(WithdrawContentChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WithdrawContentChangeEvent>()
                {
                    @Override
                    public void call(WithdrawContentChangeEvent event)
                    {
                        switch (event.type)
                        {
                            // Type 1 replaces whatever fragment is in the container and hides the
                            // history entry; every other type is ignored.
                            case 1:
                                FragmentUtil.replaceFragment(getSupportFragmentManager(),
                                        R.id.at, new AlipayResultFragment());
                                View view = findViewById(R.id.ny);
                                view.findViewById(R.id.ds).setVisibility(View.GONE);
                                break;

                            default:
                                break;
                        }
                    }
                });
        mSubscriptions.add(subscription);

        fetchData();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mSubscriptions.clear();
    }

    /**
     * Shows the head bar, routes the back and history views to onClick, and sets both labels.
     */
    private void initHeadbar()
    {
        View view = findViewById(R.id.ny);
        view.setVisibility(View.VISIBLE);
        view.findViewById(R.id.a3d).setOnClickListener(this);
        TextView tv = (TextView) view.findViewById(R.id.ds);
        tv.setText("提现记录");
        tv.setVisibility(View.VISIBLE);
        tv.setOnClickListener(this);
        tv = (TextView) view.findViewById(com.compat.R.id.title);
        tv.setText("零钱提现");
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.a3d:
                finish();

                break;

            // Opens the withdrawal history and records the click in the usage stats.
            case R.id.ds:
                WithdrawHistoryActivity.start(this);

                StatRecorder.record("path_withdraw", "history_click", "1");

                break;

            default:
                break;
        }
    }

    /**
     * defer reads preferences at subscribe time on the io thread, so every retry picks up verify
     * info saved since the last attempt.
     */
    private void fetchData()
    {
        mSubscriptions.add(Observable.defer(new Func0<Observable<String>>()
        {
            @Override
            public Observable<String> call()
            {
                String verifyStr = PrefUtil.getKeyString("user_id_verify", null);
                String infoHash = "";

                // Missing preferences, or JSON that Gson parses to null, leave infoHash empty;
                // malformed JSON makes fromJson throw, which reaches onError and shows the error
                // page.
                if (TextUtils.isEmpty(verifyStr))
                {
                    TLog.i(TAG, "fetchData : pref has not verify info, verifyStr=[%s]", verifyStr);
                } else
                {
                    VerifyInfo verifyInfo = new Gson().fromJson(verifyStr, VerifyInfo.class);
                    TLog.i(TAG, "fetchData : verifyInfo=[%s]", verifyInfo);

                    if (verifyInfo == null)
                    {
                        TLog.i(TAG, "fetchData : verifyInfo is null !!!");
                    } else
                    {
                        infoHash = verifyInfo.infoHash;
                    }
                }

                return Observable.just(infoHash);
            }
        })
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<BaseResponse<WithdrawIndexResult>>>()
                {
                    @Override
                    public Observable<BaseResponse<WithdrawIndexResult>> call(String infoHash)
                    {
                        // Runs on the io thread set by subscribeOn above.
                        return NetHandler
                                .getInst()
                                .fetchWithdrawIndex(2, infoHash);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<WithdrawIndexResult>>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // Any failure while reading preferences or fetching replaces the content
                        // with the retry page.
                        TLog.printStackTrace(e);
                        changeToErrorPage();
                    }

                    @Override
                    public void onNext(BaseResponse<WithdrawIndexResult> result)
                    {
                        // Only resultCode 2000 counts as success; a null response or any other
                        // code shows the error page.
                        if (result == null
                                || result.resultCode != 2000)
                        {
                            changeToErrorPage();
                        } else
                        {
                            FragmentUtil.replaceFragment(getSupportFragmentManager(),
                                    R.id.at, WithdrawFragment.newInstance(result.result));
                        }
                    }
                }));
    }

    /**
     * Retry calls fetchData again, adding a new subscription; a later success replaces the error
     * fragment with a WithdrawFragment in the same container.
     */
    private void
    changeToErrorPage()
    {
        ErrorFragment errorFragment =
                ErrorFragment.Companion.newInstance(new RetryListener()
                {
                    @Override
                    public void retry()
                    {
                        fetchData();
                    }
                });
        FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.at, errorFragment);
    }

}
