/*
 * Shows an about screen with a back button, a fixed version label, two underlined text views that
 * open web pages, and a link text view whose mail links open a mail-app chooser. Taps on one view
 * are timed, and six taps within three seconds open a channel dialog fragment.
 */
package com.daltedex.smartdialer.about;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.daltedex.smartdialer.attached.TSkinAppCompatActivity;
import com.daltedex.literaturemodule.user.mine.about.ShowChannelFragment;
import com.light.novel.R;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.textview.QMUILinkTextView;

public class AboutActivity extends TSkinAppCompatActivity implements View.OnClickListener {

    /**
     * Uptime stamps of the last six taps on the hidden trigger view, oldest first; the array
     * length sets how many taps are needed.
     */
    private final long[] mHits = new long[6];

    private TextView mUserPrivacyTv;
    private TextView mUserServiceTv;

    /**
     * Only mail links act; phone and web links in that text view are ignored.
     */
    private QMUILinkTextView.OnLinkClickListener mOnLinkClickListener = new QMUILinkTextView.OnLinkClickListener() {

        @Override
        public void onMailLinkClick(String address) {
            try {
                // ACTION_SENDTO with a mailto URI limits the chooser to mail apps; the subject is
                // a fixed string and the body starts empty.
                Intent i = new Intent(Intent.ACTION_SENDTO);
                i.setData(Uri.parse(String.format("mailto:%s", address)));
                i.putExtra(Intent.EXTRA_SUBJECT, "追光阅读");
                i.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(i, "发送邮件"));
            } catch (Exception e) {
                return;
            }
        }

        @Override
        public void onTelLinkClick(String phoneNumber) {

        }

        @Override
        public void onWebUrlLinkClick(String url) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        QMUIStatusBarHelper.setStatusBarLightMode(this);

        setContentView(R.layout.te);

        findViewById(R.id.m6).setOnClickListener(this);
        findViewById(R.id.b8s).setOnClickListener(this);
        ((TextView) findViewById(R.id.b8t)).setText("版本号 1.0.4.7");
        ((QMUILinkTextView) findViewById(R.id.b8w)).setOnLinkClickListener(mOnLinkClickListener);

        mUserServiceTv = (TextView) findViewById(R.id.b8u);
        mUserPrivacyTv = (TextView) findViewById(R.id.b8v);

        mUserServiceTv.setOnClickListener(this);
        mUserPrivacyTv.setOnClickListener(this);

        mUserPrivacyTv.setText("隐私政策");

        // setFlags replaces every paint flag, so anti-aliasing has to be set again next to
        // underline.
        mUserServiceTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG
                | Paint.ANTI_ALIAS_FLAG);
        mUserPrivacyTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG
                | Paint.ANTI_ALIAS_FLAG);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.m6:
                finish();
                break;
            case R.id.b8s: {
                // Shifts the history left by one, dropping the oldest stamp, then stores the
                // current tap in the last slot.
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                // True when the oldest of the six stamps is at most 3000 ms old, that is, six taps
                // within three seconds; slots not yet filled still hold 0.
                if (mHits[0] >= (SystemClock.uptimeMillis() - 3000)) {
                    // Clearing the history means the next dialog needs six fresh taps rather than
                    // opening on every further tap.
                    for (int i = 0, length = mHits.length; i < length; i++) {
                        mHits[i] = 0;
                    }

                    ShowChannelFragment.newInstance().show(getSupportFragmentManager(),
                            "ShowChannelFragment");
                }
            }
            break;

            case R.id.b8u:
                toWeb(getString(R.string.w6));
                break;
            case R.id.b8v:
                toWeb(getString(R.string.w5));
                break;
        }
    }

    /**
     * Wraps the string as a URI in a VIEW intent, so the system picks the handler, such as a
     * browser.
     */
    private void toWeb(String path) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(path);
        intent.setData(uri);
        startActivity(intent);
    }
}
