/*
 * Fetches a discovery page's badge off the main thread and reports it on the UI thread. fetch asks
 * NetHandler for the badge JSON of the given type, downloads and decodes its image, then calls
 * IView.render exactly once. A failure, an empty image field or an image that does not decode
 * leaves the drawable null and the duration 0.
 */
package com.daltedex.smartdialer.commercial.money;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.smartdialer.retrofit.NetHandler;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;

/**
 * The badge of a discovery page (type "money" or "living"): asks the host's server for it, loads
 * its image and hands it to the view on the UI thread, with how long it shows (no image: null).
 */
public class BadgePresenter {
    private static final String TAG = "BadgePresenter";

    public interface IView {
        void render(Drawable drawable, int duration);
    }

    private final Context mContext;
    private final String mType;
    private final IView mView;

    public BadgePresenter(Context context, String type, IView view) {
        // Keeps the application context so the background task does not hold on to the caller's
        // context.
        mContext = context.getApplicationContext();
        mType = type;
        mView = view;
    }

    public void fetch() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = null;
                int duration = 0;
                try {
                    JSONObject badge = NetHandler.getInst().fetchDiscoveryBadge(mType);
                    String image = badge.optString("image");
                    if (!TextUtils.isEmpty(image)) {
                        try (InputStream in = new URL(image).openStream()) {
                            Bitmap bitmap = BitmapFactory.decodeStream(in);
                            if (bitmap != null) {
                                drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                                // The duration is read only after a bitmap decodes, so a badge
                                // without a usable image reports 0.
                                duration = badge.optInt("duration");
                            }
                        }
                    }
                } catch (Exception e) {
                    // Failures from the request, the URL, the stream or the JSON are logged and
                    // fall through, so the view still gets its render call.
                    TLog.w(TAG, "fetch %s: %s", mType, e);
                }
                // Copied into finals because the inner Runnable can capture only effectively final
                // locals, and drawable and duration are reassigned above.
                final Drawable shown = drawable;
                final int shownDuration = duration;
                UiThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        mView.render(shown, shownDuration);
                    }
                });
            }
        }, BackgroundExecutor.ThreadType.NETWORK);
    }
}
