/*
 * Collects a user's name and ID number, checks them locally, then hashes and RSA-encrypts them
 * into the withdrawal parameters and submits the withdrawal on a background thread. getStartIntent
 * stores two callbacks in static fields and packs a WithdrawIndexResult and a WithdrawParam into
 * the intent, which onCreate reads back to fill the phone and note views. Text watchers keep the
 * confirm view enabled only while both fields hold non-blank text. check validates the input,
 * writes the encrypted values into mParam, saves the VerifyInfo JSON under "user_id_verify" and
 * calls AccountLoginManager.requestWithdraw; a result of 1 fires the callbacks and finishes.
 * onDestroy nulls the static callbacks and cancels any pending request.
 */
package com.daltedex.smartdialer.pay.withdraw;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.TPBaseAppCompatActivity;
import com.daltedex.smartdialer.pay.withdraw.view.WithdrawBindDialog;
import com.daltedex.smartdialer.retrofit.model.withdraw.WithdrawIndexResult;
import com.daltedex.smartdialer.retrofit.model.withdraw.WithdrawRequestResultModel;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.voip.c2c.assetinfo.verify.IIDVerifyCallback;
import com.daltedex.smartdialer.voip.c2c.assetinfo.verify.VerifyInfo;
import com.daltedex.dialer.commercial.adbase.util.MD5Util;
import com.google.gson.Gson;
import com.light.novel.R;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class VerifyUserInfoActivity extends TPBaseAppCompatActivity implements View.OnClickListener
{
    private WithdrawParam mParam;
    private EditText mName;
    private EditText mId;
    private TextView mError;
    private TextView mConfirm;

    /**
     * Static so getStartIntent can set them before any instance exists; every instance sees the
     * same pair, a later getStartIntent call replaces it, and onDestroy nulls it, so they must be
     * set again before each launch.
     */
    private static IIDVerifyCallback mIIDVerifyCallback;
    private static WithdrawBindDialog.WithdrawBindCallback mWithdrawBindCallback;

    /**
     * Holds the request started by check; clear() in onDestroy unsubscribes it, so its onNext and
     * onError never run against a destroyed activity.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * With PKCS#1 padding each plaintext must fit in one RSA block, the key size minus 11 bytes;
     * longer input makes doFinal throw, and check's catch absorbs that.
     */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /**
     * Base64 text of an X.509-encoded public key; it is decoded and parsed through
     * X509EncodedKeySpec for each value encrypted.
     */
    private static final String PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA3hMxrxrvcb2xc551v5P70rM87yk0MTqiWqoZ" +
                    "/gW6PlCtOzIJjdiDopKBQkHxWdAwc8rTnk7lmZTcftyLmaWQU6+RV0W54GTSr9K47Wo8GqrNmwbTOhYk" +
                    "Ji5htyoYVPioMfYbkHEBXLcSxYDqX0YHky6xSA2cCHFvi3cFEYK2VPxC+3WoIKx/mZZlYc5/nvsJoNBv" +
                    "srzg1Hq+hiI9KS/ul/V19J7CfoRB+tgVFcFORY3e24NjL5S31mvNTHk9/Sxefw+J6NeHLJKvhU0x3j63" +
                    "63TvQku6nQtsf/bPzH0s3+2i8LrU6TXHzVnNjhrWEceR/Zvk8TCfY+ML7p8yhRCY5wIDAQAB";

    /**
     * Sets the static callbacks as a side effect, so it has to be called before starting this
     * activity; onCreate reads the extras back with getSerializableExtra under the same keys
     * "result" and "param".
     */
    public static Intent getStartIntent(WithdrawIndexResult result, WithdrawParam param,
                                        IIDVerifyCallback IIDVerifyCallback,
                                        WithdrawBindDialog.WithdrawBindCallback withdrawBindCallback)
    {
        Intent intent = new Intent(TPApplication.getAppContext(), VerifyUserInfoActivity.class);
        mIIDVerifyCallback = IIDVerifyCallback;
        mWithdrawBindCallback = withdrawBindCallback;
        intent.putExtra("result", result);
        intent.putExtra("param", param);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.b0);
        findViewById(R.id.np).setOnClickListener(this);

        // 身份信息校验
        TextView phone = (TextView) findViewById(R.id.nq);
        mName = (EditText) findViewById(R.id.nr);
        mId = (EditText) findViewById(R.id.ns);
        mConfirm = (TextView) findViewById(R.id.nv);
        mConfirm.setOnClickListener(this);
        TextView note = (TextView) findViewById(R.id.nu);
        mError = (TextView) findViewById(R.id.nt);

        // If the "result" extra is absent, the phone and note views keep their layout text.
        WithdrawIndexResult result = (WithdrawIndexResult) (getIntent().getSerializableExtra("result"));
        mParam = (WithdrawParam) getIntent().getSerializableExtra("param");
        if (result != null)
        {
            if (!TextUtils.isEmpty(result.phone))
            {
                phone.setText(result.phone);
            } else
            {
                // Falls back to the stored account number, with any "+86" removed by
                // getNormalNumber.
                String pn = PrefEssentialUtil.getKeyString("touchpal_phonenumber_account", "");
                if (!TextUtils.isEmpty(pn))
                {
                    phone.setText(getNormalNumber(pn));
                }
            }
            note.setText(result.confirmNote);
        }

        // Bold is chosen from the raw text while confirmIsEnable trims, so a name made only of
        // spaces shows bold but leaves confirm disabled.
        mName.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){}

            @Override
            public void afterTextChanged(Editable s)
            {
                if (TextUtils.isEmpty(s))
                {
                    mName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else
                {
                    mName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                // Any edit hides the error that a failed check showed.
                switchErrorHint(false);
                mConfirm.setEnabled(confirmIsEnable());
            }
        });

        // Same handling as the name field: bold while non-empty, hide the error, recompute whether
        // confirm is enabled.
        mId.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){}

            @Override
            public void afterTextChanged(Editable s)
            {
                if (TextUtils.isEmpty(s)){
                    mId.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else {
                    mId.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                switchErrorHint(false);
                mConfirm.setEnabled(confirmIsEnable());
            }
        });

        StatRecorder.record("path_withdraw", "key_withdraw_verify", "user_verify_show");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mIIDVerifyCallback = null;
        mWithdrawBindCallback = null;
        mCompositeSubscription.clear();
    }

    /**
     * INVISIBLE keeps the hint's layout space reserved, so toggling it does not shift the views
     * around it.
     */
    private void switchErrorHint(boolean on)
    {
        mError.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * True only when both fields are non-empty after trimming; validation of the contents waits
     * for check.
     */
    private boolean confirmIsEnable()
    {
        if (!TextUtils.isEmpty(mName.getText().toString().trim()) &&
                !TextUtils.isEmpty(mId.getText().toString().trim()))
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Uses the trimmed values for validation, hashing and encryption alike, so the hash and
     * ciphertexts match exactly what passed the checks.
     */
    private void check()
    {
        final String name = mName.getText().toString().trim();
        final String id = mId.getText().toString().trim();

        // On failure no request is sent and confirm stays enabled, so the user can correct the
        // input and try again.
        if (!isLegalName(name) || !isLegalId(id))
        {
            switchErrorHint(true);
        } else
        {
            TLog.i(TAG, "check 1 : mParam=[%s]", mParam);
            // One request at a time: confirm comes back when a request fails.
            mConfirm.setEnabled(false);

            // subscribeOn puts the first map and the network call on an io thread; observeOn moves
            // only the subscriber's callbacks to the main thread, where views are touched.
            Subscription s = Observable.just(mParam)
                    .subscribeOn(Schedulers.io())
                    .map(new Func1<WithdrawParam, WithdrawParam>()
                    {
                        @Override
                        public WithdrawParam call(WithdrawParam param)
                        {
                            VerifyInfo info = new VerifyInfo();
                            try
                            {
                                // The hash covers the name immediately followed by the ID with no
                                // separator; WithdrawActivity later reads this infoHash back from
                                // preferences.
                                info.infoHash = MD5Util.getMD5(String.format("%s%s", name, id));

                                // Decoded once per check; the same bytes serve both encryptions
                                // below.
                                byte[] publicKeyData = android.util.Base64.decode(PUBLIC_KEY, android.util.Base64.DEFAULT);

                                // getBytes() uses the platform default charset, which is UTF-8 on
                                // Android. The ID is encrypted before the name: if the name
                                // encryption throws, info.idEn is set but nameEn and all three
                                // param fields stay unset, because the param assignments come
                                // last.
                                info.idEn = encryptByPublicKey(id.getBytes(), publicKeyData);
                                info.nameEn = encryptByPublicKey(name.getBytes(), publicKeyData);
                                
                                param.userInfoHash = info.infoHash;
                                param.userId = info.idEn;
                                param.userName = info.nameEn;
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                            // Runs even after a caught exception, so the saved JSON then holds
                            // only the fields set before the failure.
                            PrefUtil.setKey("user_id_verify", new Gson().toJson(info));

                            TLog.i(TAG, "check 2 : mParam=[%s]", mParam);
                            TLog.i(TAG, "check 3: gson=[%s]", new Gson().toJson(info));

                            return param;
                        }
                    })
                    .map(new Func1<WithdrawParam, WithdrawRequestResultModel>()
                    {
                        @Override
                        public WithdrawRequestResultModel call(WithdrawParam param)
                        {
                            // Blocking call on the io thread; any exception it throws goes to
                            // onError.
                            return AccountLoginManager.requestWithdraw(param);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<WithdrawRequestResultModel>()
                    {
                        @Override
                        public void onCompleted(){}

                        @Override
                        public void onError(Throwable e)
                        {
                            // Re-enabling confirm here and on a non-1 result is what lets the user
                            // retry after the lock set before the request.
                            ToastUtil.showMessageInCenter(VerifyUserInfoActivity.this, "提现失败，请检查网络");
                            mConfirm.setEnabled(true);
                            TLog.printStackTrace(e);
                        }

                        @Override
                        public void onNext(WithdrawRequestResultModel model)
                        {
                            // Only a request result of 1 counts as success; any other value shows
                            // a toast and unlocks confirm.
                            if (model.getRequestResult() != 1)
                            {
                                ToastUtil.showMessageInCenter(VerifyUserInfoActivity.this, "提现失败");
                                mConfirm.setEnabled(true);
                            } else
                            {
                                // Null-checked because the launcher may pass null, and onDestroy
                                // clears both fields.
                                if (mWithdrawBindCallback != null)
                                {
                                    mWithdrawBindCallback.onWithdrawDone(0);
                                }

                                if (mIIDVerifyCallback != null)
                                {
                                    mIIDVerifyCallback.verifyFinish();
                                }

                                StatRecorder.record("path_withdraw", "key_withdraw_verify", "user_verify_done");

                                // The callbacks run before finish because onDestroy, which follows
                                // it, nulls them.
                                finish();
                            }
                        }
                    });

            mCompositeSubscription.add(s);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.nv:
                check();
                break;

            case R.id.np:
                finish();
                break;
        }
    }

    /**
     * Builds the public key from its X.509 bytes, encrypts in one doFinal call, and returns Base64
     * DEFAULT text, which wraps lines at 76 characters and ends with a newline.
     */
    private String encryptByPublicKey(byte[] data, byte[] publicKey) throws Exception
    {
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey pk = keyFactory.generatePublic(keySpec);

        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, pk);

        return android.util.Base64.encodeToString(cipher.doFinal(data), android.util.Base64.DEFAULT);
    }

    /**
     * Accepts only characters from U+4E00 to U+9FA5; once a middle dot "·" or bullet "•" appears,
     * exactly one must sit between two non-empty runs, so "张·三" passes while "·张三" and "张·三·丰"
     * fail.
     */
    private boolean isLegalName(String name)
    {
        TLog.i(TAG, "isLegalName");

        if (TextUtils.isEmpty(name))
        {
            return false;
        } else
        {
            if (name.contains("·") || name.contains("•"))
            { // 包括汉字中间的间隔字符
                if (name.matches("^[\\u4e00-\\u9fa5]+[·•][\\u4e00-\\u9fa5]+$"))
                {
                    return true;
                } else
                {
                    return false;
                }
            } else
            {
                if (name.matches("^[\\u4e00-\\u9fa5]+$"))
                {
                    return true;
                } else
                {
                    return false;
                }
            }
        }
    }

    /**
     * A 15-digit ID is accepted without a checksum; an 18-character ID, 17 digits plus a digit or
     * X, must match its check character.
     */
    private boolean isLegalId(String id)
    {
        TLog.i(TAG, "isLegalId");

        if (TextUtils.isEmpty(id))
        {
            return false;
        } else
        {
            // Uppercasing before matching lets a lowercase "x" pass as the final character.
            if (id.toUpperCase().matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)"))
            {
                if (id.length() == 15)
                {
                    return true;
                } else if (id.length() == 18)
                {
                    char[] cs = id.toUpperCase().toCharArray();
                    // Weighted sum of the first 17 digits; cs[i] - 48 turns the digit character
                    // into its value. For seventeen 1s the sum equals the sum of FACTORS, 100, and
                    // 100 % 11 = 1 selects '0', so "111111111111111110" passes.
                    int power = 0;

                    for (int i = 0; i < cs.length - 1; i++)
                    {
                        if (i < cs.length - 1)
                        {
                            power += (cs[i] - 48) * FACTORS[i];
                        }
                    }

                    // PARITYBITS holds character codes as ints, so it compares directly with the
                    // final char.
                    return cs[cs.length - 1] == PARITYBITS[power % 11] ? true : false;
                }
            }
        }

        // Reached for empty input and for anything the pattern rejects.
        return false;
    }

    /**
     * Indexed by the weighted sum modulo 11, giving the expected check character.
     */
    private static final int[] PARITYBITS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    /**
     * One weight for each of the first 17 ID digits, in order.
     */
    private static final int[] FACTORS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /**
     * Removes every "+86" anywhere in the string, not only a leading one; "+8612345" becomes
     * "12345".
     */
    private String getNormalNumber(String phoneNumber)
    {
        if (phoneNumber != null && phoneNumber.contains("+86"))
        {
            phoneNumber = phoneNumber.replace("+86", "");
        }
        return phoneNumber;
    }
}
