/*
 * Turns keypad input into an amount in fen and sends a withdraw request. The arguments carry the
 * WithdrawIndexResult with the balance, the offered amounts and the verified flag. The option
 * buttons and the child WithdrawKeyboardFragment both write into the shared mInput buffer, and
 * inputFen parses that buffer on confirm. The request then goes through AccountLoginManager on an
 * io thread, and its answer is handled on the main thread. Each subscription is held in
 * mSubscriptions and cleared in onDestroy.
 */
package com.daltedex.smartdialer.pay.withdraw.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.BaseFragment;
import com.daltedex.smartdialer.pay.withdraw.AccountLoginManager;
import com.daltedex.smartdialer.pay.withdraw.VerifyUserInfoActivity;
import com.daltedex.smartdialer.pay.withdraw.WithdrawParam;
import com.daltedex.smartdialer.pay.withdraw.delegate.WithdrawContentChangeEvent;
import com.daltedex.smartdialer.retrofit.model.withdraw.WithdrawIndexResult;
import com.daltedex.smartdialer.retrofit.model.withdraw.WithdrawRequestResultModel;
import com.daltedex.smartdialer.tools.RxBus;
import com.daltedex.smartdialer.voip.c2c.assetinfo.verify.IIDVerifyCallback;
import com.daltedex.smartdialer.voip.c2c.assetinfo.verify.VerifyInfo;
import com.google.gson.Gson;
import com.light.novel.R;

import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The withdraw page's content: the balance, the amounts offered and an amount typed on the keypad.
 * An amount above the balance is refused here; a user whose identity the server holds sends the
 * request at once, others go through the ID check (VerifyUserInfoActivity), which sends it. A made
 * request turns the page to its result (WithdrawContentChangeEvent type 1).
 */
public class WithdrawFragment extends BaseFragment implements View.OnClickListener,
        WithdrawKeyboardFragment.KeyboardCallback, IIDVerifyCallback, WithdrawBindDialog.WithdrawBindCallback {
    private static final String TAG = "WithdrawFragment";

    /**
     * Read from the arguments in onCreateView, so newInstance must have been used with a non-null
     * result. The balance and the options are in fen.
     */
    private WithdrawIndexResult mResult;
    private TextView mAmount;
    private TextView mHint;
    /**
     * The typed text in yuan, such as "12.5". onStringChanged and the option buttons change it,
     * and inputFen reads it.
     */
    private final StringBuilder mInput = new StringBuilder();
    /**
     * Clearing this in onDestroy unsubscribes a request still in flight, so its answer is no
     * longer delivered to a destroyed page.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public static WithdrawFragment newInstance(WithdrawIndexResult result) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", result);
        WithdrawFragment fragment = new WithdrawFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mResult = (WithdrawIndexResult) getArguments().getSerializable("result");
        View view = inflater.inflate(R.layout.withdraw_fragment, container, false);
        ((TextView) view.findViewById(R.id.withdraw_balance)).setText(
                getString(R.string.withdraw_balance, yuan(mResult.balance)));
        mAmount = (TextView) view.findViewById(R.id.withdraw_amount);
        mHint = (TextView) view.findViewById(R.id.withdraw_hint);
        view.findViewById(R.id.withdraw_confirm).setOnClickListener(this);

        LinearLayout options = (LinearLayout) view.findViewById(R.id.withdraw_options);
        if (mResult.options != null) {
            for (final Integer option : mResult.options) {
                TextView optionView = (TextView) inflater.inflate(R.layout.withdraw_option, options, false);
                // Options are in fen: 500 is shown as "5.00".
                optionView.setText(getString(R.string.withdraw_yuan, yuan(option)));
                optionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An option replaces whatever was typed, so 500 fen leaves exactly "5.00"
                        // in the buffer.
                        mInput.setLength(0);
                        mInput.append(yuan(option));
                        showInput();
                    }
                });
                options.addView(optionView);
            }
        }
        // The keyboard reports each key back to this fragment through onStringChanged.
        // commitAllowingStateLoss avoids an exception if the state is already saved.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.withdraw_keyboard, WithdrawKeyboardFragment.newInstance(this))
                .commitAllowingStateLoss();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSubscriptions.clear();
    }

    private static String yuan(int fen) {
        // Integer division splits fen into yuan and a two-digit remainder: 1234 gives "12.34" and
        // 5 gives "0.05". Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%d.%02d", fen / 100, fen % 100);
    }

    /** The typed amount in fen, or -1 when it is not an amount. */
    private int inputFen() {
        String text = mInput.toString();
        // Accepts digits with an optional dot and up to two decimals. "12." passes; "", ".5" and
        // "1.234" give -1.
        if (!text.matches("\\d+(\\.\\d{0,2})?")) {
            return -1;
        }
        // Appending a dot when there is none ensures two parts, and the limit -1 keeps an empty
        // last part. For example, "12" becomes "12." and splits to ["12", ""], while "3.5" splits
        // to ["3", "5"].
        String[] parts = (text + (text.contains(".") ? "" : ".")).split("\\.", -1);
        // Pads the decimals to two digits: "5" becomes "50" and "" becomes "00", so "3.5" gives
        // 350 fen.
        String decimals = (parts[1] + "00").substring(0, 2);
        try {
            // The exact operations throw on int overflow instead of wrapping, and parseInt throws
            // beyond the int range; both cases give -1. For example, the keypad's maximum of eight
            // digits, 99999999, times 100 is 9999999900, which overflows int and so yields -1.
            return Math.addExact(Math.multiplyExact(Integer.parseInt(parts[0]), 100), Integer.parseInt(decimals));
        } catch (ArithmeticException | NumberFormatException e) {
            return -1;
        }
    }

    private void showInput() {
        // Showing the input also hides any earlier hint.
        mAmount.setText(mInput);
        mHint.setVisibility(View.INVISIBLE);
    }

    private void showHint(int resId) {
        mHint.setText(resId);
        mHint.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStringChanged(String changeStr) {
        // "d" is the delete key; it drops the last character, and does nothing on an empty buffer.
        if (TextUtils.equals(changeStr, "d")) {
            if (mInput.length() > 0) {
                mInput.setLength(mInput.length() - 1);
            }
        } else if (TextUtils.equals(changeStr, ".")) {
            // A dot is added only after at least one digit and only once, which keeps the buffer
            // within inputFen's pattern.
            if (mInput.length() > 0 && mInput.indexOf(".") < 0) {
                mInput.append(changeStr);
            }
        } else if (!TextUtils.isEmpty(changeStr)) {
            int dot = mInput.indexOf(".");
            // at most two decimals, and no more than eight digits before them
            if ((dot >= 0 && mInput.length() - dot <= 2) || (dot < 0 && mInput.length() < 8)) {
                mInput.append(changeStr);
            }
        }
        // The display is refreshed even when a key was refused.
        showInput();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.withdraw_confirm) {
            return;
        }
        int fen = inputFen();
        // This covers both -1 for text that is not an amount and 0 for "0" or "0.00".
        if (fen <= 0) {
            showHint(R.string.withdraw_hint_no_amount);
            return;
        }
        // Both sides are in fen, so a balance of 1000 refuses "10.01" but accepts "10.00".
        if (fen > mResult.balance) {
            showHint(R.string.withdraw_hint_over_balance);
            return;
        }
        WithdrawParam param = new WithdrawParam(fen);
        // verified == 1 means the server holds the identity. The encrypted details come from the
        // "user_id_verify" preference, and if no VerifyInfo comes out of it, the ID check runs
        // instead.
        VerifyInfo verifyInfo = mResult.verified == 1
                ? new Gson().fromJson(PrefUtil.getKeyString("user_id_verify", ""), VerifyInfo.class) : null;
        if (verifyInfo == null) {
            // The param already holds the amount; per the class comment, the verify activity sends
            // the request itself.
            startActivity(VerifyUserInfoActivity.getStartIntent(mResult, param, this, this));
            return;
        }
        // Copies the held hash and encrypted ID and name into the request body that
        // requestWithdraw serializes.
        param.userInfoHash = verifyInfo.infoHash;
        param.userId = verifyInfo.idEn;
        param.userName = verifyInfo.nameEn;
        // subscribeOn(io) runs the blocking requestWithdraw call off the main thread, and
        // observeOn(main) brings the result back to the main thread to update the views.
        mSubscriptions.add(Observable.just(param)
                .subscribeOn(Schedulers.io())
                .map(new Func1<WithdrawParam, WithdrawRequestResultModel>() {
                    @Override
                    public WithdrawRequestResultModel call(WithdrawParam p) {
                        return AccountLoginManager.requestWithdraw(p);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WithdrawRequestResultModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions thrown inside requestWithdraw, such as a parse failure of the
                        // answer, arrive here and show the failed hint.
                        TLog.printStackTrace(e);
                        showHint(R.string.withdraw_hint_failed);
                    }

                    @Override
                    public void onNext(WithdrawRequestResultModel model) {
                        // 1 means the request was made. Any other value gives a centered toast
                        // instead of the hint line.
                        if (model.getRequestResult() == 1) {
                            // Takes the same path as the binding callback, so both routes end in
                            // one event.
                            onWithdrawDone(0);
                        } else {
                            ToastUtil.showMessageInCenter(getContext(), getString(R.string.withdraw_hint_failed));
                        }
                    }
                }));
    }

    @Override
    public void verifyFinish() {
        // Only logged; the verify path moves the page on through onWithdrawDone instead.
        TLog.i(TAG, "verifyFinish");
    }

    @Override
    public void onWithdrawDone(int code) {
        TLog.i(TAG, "onWithdrawDone : code=[%d]", code);
        // The code is only logged, and each call posts the same type 1 event whatever the code is.
        RxBus.getIns().post(new WithdrawContentChangeEvent(1));
    }
}
