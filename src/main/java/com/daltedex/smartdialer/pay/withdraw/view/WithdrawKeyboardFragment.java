/*
 * Provides a custom numeric keypad for entering an amount. onCreateView inflates twelve keys and
 * registers this fragment as the click listener for each one. onClick maps the tapped key's id to
 * a short string, either a digit, "." or "d" from the delete key, and passes it to the
 * KeyboardCallback given to newInstance. The fragment keeps no entered text itself, and each tap
 * makes exactly one onStringChanged call.
 */
package com.daltedex.smartdialer.pay.withdraw.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.smartdialer.BaseFragment;
import com.light.novel.R;

public class WithdrawKeyboardFragment extends BaseFragment implements View.OnClickListener {
    private View mNum1;
    private View mNum2;
    private View mNum3;
    private View mNum4;
    private View mNum5;
    private View mNum6;
    private View mNum7;
    private View mNum8;
    private View mNum9;
    private View mNum0;
    private View mDot;
    private View mDelete;

    /**
     * Set only through newInstance. While it is null, taps are ignored.
     */
    private KeyboardCallback mCallback;

    public static WithdrawKeyboardFragment newInstance(KeyboardCallback callback) {
        Bundle bundle = new Bundle();
        WithdrawKeyboardFragment fragment = new WithdrawKeyboardFragment();
        fragment.mCallback = callback;
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.t_, container, false);
        mNum1 = view.findViewById(R.id.b7v);
        mNum2 = view.findViewById(R.id.b7w);
        mNum3 = view.findViewById(R.id.b7x);
        mNum4 = view.findViewById(R.id.b7y);
        mNum5 = view.findViewById(R.id.b7z);
        mNum6 = view.findViewById(R.id.b80);
        mNum7 = view.findViewById(R.id.b81);
        mNum8 = view.findViewById(R.id.b82);
        mNum9 = view.findViewById(R.id.b83);
        // The ids do not follow digit order: 0 is b85 and the dot is b84. onClick uses the same
        // pairing, so changing one side means changing the other.
        mNum0 = view.findViewById(R.id.b85);
        mDot = view.findViewById(R.id.b84);
        mDelete = view.findViewById(R.id.b86);
        mNum1.setOnClickListener(this);
        mNum2.setOnClickListener(this);
        mNum3.setOnClickListener(this);
        mNum4.setOnClickListener(this);
        mNum5.setOnClickListener(this);
        mNum6.setOnClickListener(this);
        mNum7.setOnClickListener(this);
        mNum8.setOnClickListener(this);
        mNum9.setOnClickListener(this);
        mNum0.setOnClickListener(this);
        mDot.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // A click from a view that is not listed in the switch leaves keyStr empty, and that empty
        // string is still passed to the callback.
        String keyStr = "";
        switch (v.getId()) {
            case R.id.b7v:
                keyStr = "1";
                break;
            case R.id.b7w:
                keyStr = "2";
                break;
            case R.id.b7x:
                keyStr = "3";
                break;
            case R.id.b7y:
                keyStr = "4";
                break;
            case R.id.b7z:
                keyStr = "5";
                break;
            case R.id.b80:
                keyStr = "6";
                break;
            case R.id.b81:
                keyStr = "7";
                break;
            case R.id.b82:
                keyStr = "8";
                break;
            case R.id.b83:
                keyStr = "9";
                break;
            case R.id.b84:
                keyStr = ".";
                break;
            case R.id.b85:
                keyStr = "0";
                break;
            case R.id.b86:
                // The delete key sends the letter "d", which a receiver can tell apart from the
                // digit and dot strings.
                keyStr = "d";
                break;
        }
        if (mCallback != null) {
            mCallback.onStringChanged(keyStr);
        }
    }

    /**
     * Called once per tap with one of "0" to "9", ".", "d", or an empty string.
     */
    public interface KeyboardCallback {
        void onStringChanged(String changeStr);
    }
}
