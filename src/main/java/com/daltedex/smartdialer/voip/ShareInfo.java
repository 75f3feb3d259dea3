/*
 * Builds share payloads (link, title, text and image) and sends them to chat, timeline, SMS and
 * QQShareManager targets. Share templates are JSON arrays kept in PrefUtil. Each channel has two
 * preference keys, one for the array length and one for the current index, so successive shares
 * rotate through the entries and restart at a random entry whenever the length changes. The
 * constructor builds instances for the WXApiHelpler paths. The SMS and QQShareManager paths
 * instead fill a ShareParams through parseInfo, composeLongUrl and getShortUrl, which caches short
 * URLs in preferences keyed by the long URL. voipShare goes on to doShare only when a stored
 * invite code is non-empty.
 */
package com.daltedex.smartdialer.voip;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.literaturemodule.data.net.module.shorturl.GenShortUrlParam;
import com.daltedex.literaturemodule.data.net.module.shorturl.GenShortUrlResponse;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;
import com.daltedex.smartdialer.utils.IntentUtil;
import com.daltedex.smartdialer.utils.NetworkLocalImageUtil;
import com.daltedex.smartdialer.utils.NetworkUtil;
import com.daltedex.smartdialer.utils.PhoneNumberUtil;
import com.daltedex.smartdialer.voip.c2c.QQShareManager;
import com.daltedex.smartdialer.voip.c2c.VoipConstant;
import com.daltedex.smartdialer.wechat.WXApiHelpler;

import com.light.novel.R;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ShareInfo {
    public static final String SHARE_TAG = "voip_share";

    /**
     * Selects the template and defaults in the constructor. Only TIMELINE and WEIXIN are tested
     * there: any other value takes the non-timeline URL and text defaults but the timeline
     * rotation keys.
     */
    public static final int TYPE_SHARE_SMS = 2;
    public static final int TYPE_SHARE_WEIXIN = 0;
    public static final int TYPE_SHARE_TIMELINE = 1;
    public static final int TYPE_SHARE_CLIPBOARD = 3;

    /**
     * Targets routed by doShare. This is a separate numbering from TYPE_SHARE_*: WEIXIN_SHARE and
     * TYPE_SHARE_TIMELINE are both 1 but mean different things.
     */
    public static final int WEIXIN_SHARE = 1;
    public static final int WEIXIN_INVITE = 2;
    public static final int SHARE_DIALOG = 3;
    public static final int SHARE_SMS = 4;
    public static final int SHARE_COPY = 5;
    public static final int SHARE_QQ = 6;
    public static final int SHARE_QZONE = 7;

    private static final String SHARE_INFO_CONTENT = "content";
    private static final String SHARE_INFO_HASPHOTO = "hasphoto";
    private static final String SHARE_INFO_TITLE = "title";
    private static final String SHARE_INFO_URL = "url";
    private static final String SHARE_INFO_ID = "id";
    private static final String TAG = "ShareInfo";
    /**
     * Placeholder token that checkInviteCode replaces inside template url, title and content
     * strings.
     */
    private static final String FLAG_SHARE_INFO_INVITE_CODE = "[invite_code]";
    /**
     * Substituted when the stored invite code is absent or empty.
     */
    private static final String DEFAULT_INVITE_CODE = "0000";
    private static boolean mIsCanceling = false;
    /**
     * Filled by the constructor. For a template entry without a photo, url, title and bitmap stay
     * null and only content and the tags are set.
     */
    public boolean hasPhoto;
    public String title;
    public String url;
    public String content;
    public Bitmap bitmap;
    public String timeline_tag;
    public String wechat_tag;
    public int type;


    /**
     * With empty info, uses the VoipConstant default URLs (with or without the invite code) plus
     * string resources. Otherwise it parses info as a JSON array and takes the next entry in this
     * channel's rotation. A JSONException is only logged, which leaves the fields at their Java
     * defaults (null, false).
     */
    public ShareInfo(Context context, String info, int type, String inviteCode) {
        boolean hasPhoto = false;
        int index = 0;
        if (TextUtils.isEmpty(info)) {
            this.hasPhoto = true;
            if (type == TYPE_SHARE_TIMELINE) {
                if (inviteCode == null) {
                    url = addUrlParam(VoipConstant.getDefaultShareTimelineUrl(), context, "timeline020", "timeline");
                } else {
                    url = addUrlParam(VoipConstant.getDefaultShareTimelineUrlWithInviteCode(inviteCode), context, "timeline020", "timeline");
                }
                title = context.getString(R.string.sl);
                content = "";
            } else {
                if (inviteCode == null) {
                    url = addUrlParam(VoipConstant.getDefaultShareUrl(), context, "weixin020", "friends");
                } else {
                    url = addUrlParam(VoipConstant.getDefaultShareUrlWithInviteCode(inviteCode), context, "weixin020", "friends");
                }
                title = context.getString(R.string.sm);
                content = context.getString(R.string.sk);
            }
            // getDefaultBitmap ignores its argument, so passing the still-null field is harmless;
            // the decoded resource is what gets stored.
            bitmap = getDefaultBitmap(bitmap);
            timeline_tag = "timeline_coto_tag";
            wechat_tag = "wechat_coto_tag";
        } else {
            try {
                JSONArray jsonArray = new JSONArray(info);
                int arrayLength = jsonArray.length();
                String maxKey = type == TYPE_SHARE_WEIXIN ? "voip_share_max_weixin_pieces"
                        : "voip_share_max_timeline_pieces";
                String curKey = type == TYPE_SHARE_WEIXIN ? "voip_share_cur_weixin_pieces"
                        : "voip_share_cur_timeline_pieces";

                // The stored length works as a change marker. Example: a 3-entry array with stored
                // max 0 picks a random index, say 1, and stores max 3. The next call finds 3 equal
                // to 3 and moves to 2, and the call after that reaches 3, which wraps to 0. An
                // empty array on a first run matches the default 0, gives index 1, and
                // getJSONObject throws into the catch.
                if (arrayLength != PrefUtil.getKeyInt(maxKey, 0)) {//a new share info, refresh random.
                    PrefUtil.setKey(maxKey, arrayLength);
                    index = (int) (Math.random() * arrayLength);
                } else {
                    index = PrefUtil.getKeyInt(curKey, 0) + 1;
                    if (index == arrayLength) {
                        index = 0;
                    }
                }
                // Stored before the entry is read, so the next share continues from this index
                // even if reading the entry fails.
                PrefUtil.setKey(curKey, index);
                JSONObject shareInfo = jsonArray.getJSONObject(index);

                hasPhoto = shareInfo.optBoolean(SHARE_INFO_HASPHOTO);
                this.hasPhoto = hasPhoto;
                // Only photo entries get a link card; weixinInvite branches on hasPhoto to send
                // either a card or plain text.
                if (hasPhoto) {
                    // Uses a local image file whose path is stored under "voip_share_photo", and
                    // falls back to the bundled drawable when no path is stored.
                    String photoPath = PrefUtil.getKeyString("voip_share_photo", "");
                    if (!TextUtils.isEmpty(photoPath)) {
                        bitmap = NetworkLocalImageUtil.readFile(photoPath);
                    } else {
                        bitmap = getDefaultBitmap(bitmap);
                    }
                    url = shareInfo.optString(SHARE_INFO_URL);
                    // The placeholder is replaced before the tracking parameters are appended, so
                    // appended values are never scanned for the token.
                    url = checkInviteCode(url);
                    String findFrom = type == TYPE_SHARE_TIMELINE ? "timeline" : "friends";
                    url = addUrlParam(url, context, shareInfo.optString("id"), findFrom);
                    title = checkInviteCode(shareInfo.optString(SHARE_INFO_TITLE));
                }

                content = checkInviteCode(shareInfo.optString(SHARE_INFO_CONTENT));

                // optString returns an empty string for a missing id, so the tag then ends in a
                // bare underscore.
                timeline_tag = String.format("%s_%s", "timeline_coto_tag", shareInfo.optString(SHARE_INFO_ID));
                wechat_tag = String.format("%s_%s", "wechat_coto_tag", shareInfo.optString(SHARE_INFO_ID));
            } catch (JSONException e) {
                TLog.printStackTrace(e);
            }
        }
    }

    /**
     * Always joins with "&", so the input URL must already carry a query string. For example, a
     * base ending in "?a=1" becomes "?a=1&versionCode=V&channel=C&tempId=weixin020&share=friends".
     * composeLongUrl handles the "?" case itself.
     */
    public String addUrlParam(String url, Context context, String findBy, String findFrom) {

        StringBuilder newUrl = new StringBuilder(url);
        String channelCode = ChannelCodeUtils.getChannelCode(context);
        newUrl.append("&versionCode=").append(TPApplication.getCurVersionCode())
                .append("&channel=").append(channelCode)
                .append("&tempId=").append(findBy)
                .append("&share=").append(findFrom);

        return newUrl.toString();

    }

    /**
     * Replaces every occurrence of the token. Null or empty input is returned as it is.
     */
    private String checkInviteCode(String source) {
        if (!TextUtils.isEmpty(source) && source.contains(FLAG_SHARE_INFO_INVITE_CODE)) {
            String inviteCode = PrefUtil.getKeyString("voip_invite_code", DEFAULT_INVITE_CODE);
            source = source.replace(FLAG_SHARE_INFO_INVITE_CODE, TextUtils.isEmpty(inviteCode) ? DEFAULT_INVITE_CODE : inviteCode);
        }
        return source;
    }

    /**
     * If decoding the main drawable runs out of memory, decodes a different drawable with
     * inSampleSize 4, which is a quarter of the width and height, or one sixteenth of the pixels.
     */
    public static Bitmap getDefaultBitmap(Bitmap bitmap) {
        try{
            bitmap = BitmapFactory.decodeResource(ModelManager.getContext().getResources(), R.drawable.a7a);
        } catch (OutOfMemoryError e) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeResource(ModelManager.getContext().getResources(), R.drawable.icon_dialer, options);
        }
        return bitmap;
    }

    /**
     * Receives the short URL together with the template text. Each caller decides whether that
     * text is a format string.
     */
    public interface ShortUrlCallback {
        void action(String shortUrl, String contentFormat);
    }

    /**
     * Still subject to the non-empty invite code check in voipShare(Context, String, int, String).
     */
    public static void voipShareDialog(final Context context, String findFrom) {
        voipShare(context, findFrom, SHARE_DIALOG);
    }

    /**
     * from and code are copied into finals so the anonymous listeners can capture them. Each
     * button dismisses the dialog before starting its share, so the dialog is closed when the
     * share screen opens.
     */
    public static void showDialog(final Context context, String inviteCode, String findFrom){
        final String from = findFrom;
        final String code = inviteCode;
        final Dialog dialog = new Dialog(context, R.style.nq);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.a1n, null);

        view.findViewById(R.id.bot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                weixinInvite(view.getContext(), from, code);
            }
        });

        TextView shareInvite = (TextView) view.findViewById(R.id.bov);
        CharSequence inviteMsg = context.getString(R.string.t1);
        CharSequence benefit = context.getString(R.string.t2);

        // VoipConstant.getSpannableForString colours the benefit text within the message; the
        // second button below does the same with a different colour.
        shareInvite.setText(VoipConstant.getSpannableForString(context, inviteMsg, benefit, R.color.amber_800));

        view.findViewById(R.id.boq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                weixinShare(view.getContext(), from, code);
            }
        });

        TextView shareWechat = (TextView) view.findViewById(R.id.bos);
        CharSequence wechatMsg = context.getString(R.string.sz);
        CharSequence wechatReward = context.getString(R.string.t0);

        shareWechat.setText(VoipConstant.getSpannableForString(context, wechatMsg, wechatReward, R.color.p2));

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Uses the "voip_share_weixin" template. A missing template sets hasPhoto to true, so the
     * default link card goes through WXApiHelpler. A template entry without a photo sends its
     * content as text through ACTION_SEND to a fixed component instead.
     */
    public static void weixinInvite(Context mContext, String from, String inviteCode){
        ShareInfo shareInfo = new ShareInfo(mContext, PrefUtil.getKeyString("voip_share_weixin", null), TYPE_SHARE_WEIXIN, inviteCode);
        if (shareInfo == null) {
            return;
        }

        if (!shareInfo.hasPhoto) {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareImgUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_TEXT, shareInfo.content);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            WXApiHelpler wxHelper = new WXApiHelpler(mContext);
            // false here versus true in weixinShare is the only flag difference between the two
            // shareUrl calls; the tag records the template id and the caller's source.
            wxHelper.shareUrl(shareInfo.url, shareInfo.title, shareInfo.content, shareInfo.bitmap, false, String.format("%s(%s)", shareInfo.wechat_tag, from));
            // The bitmap is recycled right after shareUrl returns, and the field is cleared; this
            // instance is not used again.
            if (shareInfo.bitmap != null && !shareInfo.bitmap.isRecycled()) {
                shareInfo.bitmap.recycle();
            }
            shareInfo.bitmap = null;
        }
    }

    /**
     * Uses the "voip_share_timeline" template and the timeline rotation keys. Unlike weixinInvite,
     * it has no plain-text branch and does not recycle the bitmap.
     */
    public static void weixinShare(Context mContext, String from, String inviteCode){
        WXApiHelpler wxHelper = new WXApiHelpler(mContext);
        ShareInfo timelineInfo = new ShareInfo(mContext, PrefUtil.getKeyString("voip_share_timeline", null), TYPE_SHARE_TIMELINE, inviteCode);
        wxHelper.shareUrl(timelineInfo.url, timelineInfo.title, timelineInfo.content, timelineInfo.bitmap, true, String.format("%s(%s)", timelineInfo.timeline_tag, from));
    }

    /**
     * The same rotation as the constructor, with caller-supplied keys so that SMS, QQ and Qzone
     * each rotate on their own. An index beyond the array, as with an empty array, throws
     * JSONException to the caller.
     */
    private static JSONObject selectShareContent(JSONArray jsonArray, String maxKey, String curKey) throws JSONException {
        int index = 0;
        int arrayLength = jsonArray.length();
        if (arrayLength != PrefUtil.getKeyInt(maxKey, 0)) {//a new share info, refresh random.
            PrefUtil.setKey(maxKey, arrayLength);
            index = (int) (Math.random() * arrayLength);
        } else {
            index = PrefUtil.getKeyInt(curKey, 0) + 1;
            if (index == arrayLength) {
                index = 0;
            }
        }
        PrefUtil.setKey(curKey, index);
        JSONObject shareInfo = jsonArray.getJSONObject(index);
        return shareInfo;
    }

    /**
     * Mutable holder. The constructor arguments are per-channel defaults, mInfo is the raw JSON
     * template, and mMaxKey and mCurKey are its rotation keys. parseInfo overwrites the defaults
     * in place.
     */
    public static class ShareParams {
        public String mId;
        public String mUrl;
        public String mTitle;
        public String mContent;
        public String mInfo;

        public String mMaxKey;
        public String mCurKey;

        public ShareParams(String id, String url, String title, String content, String info, String maxKey, String curKey) {
            mId = id;
            mUrl = url;
            mTitle = title;
            mContent = content;
            mInfo = info;
            mMaxKey = maxKey;
            mCurKey = curKey;
        }
    }

    /**
     * Title and content default to null, so without a template entry that has content, the
     * callback falls back to a string resource for the message text.
     */
    public static void smsShare(final Context context, final String findFrom, final String inviteCode, final String phoneNum) {
        ShareParams params = new ShareParams(
                "sms020",
                "http://share.example/web/external/dec2/index.html",
                null,
                null,
                PrefUtil.getKeyString("voip_share_sms", null),
                "voip_share_max_sms_pieces",
                "voip_share_cur_sms_pieces");
        params = parseInfo(params);

        String longUrl = composeLongUrl(context, params.mUrl, "sms", inviteCode, params.mId);
        getShortUrl(longUrl, params.mContent, new ShortUrlCallback() {
            @Override
            public void action(String shortUrl, String contentFormat) {
                String smsContent;
                if (!TextUtils.isEmpty(inviteCode)) {
                    smsContent = inviteCode;
                }
                smsContent = null;
                // The template content is a format string with the short URL as its single
                // argument, formatted with Locale.US so digits and separators do not depend on the
                // device locale.
                if (!TextUtils.isEmpty(contentFormat)) {
                    smsContent = String.format(Locale.US, contentFormat, shortUrl);
                }
                if (TextUtils.isEmpty(smsContent)) {
                    smsContent = context.getResources().getString(R.string.sp, shortUrl);
                }
                ArrayList<String> recipients = new ArrayList<String>();
                // Adds the number only when isVoipCellPhoneNumber accepts it; otherwise the SMS
                // intent opens with no recipient.
                if (PhoneNumberUtil.isVoipCellPhoneNumber(phoneNum)) {
                    recipients.add(phoneNum);
                }

                Intent intent = IntentUtil.getSMSIntent(context, recipients, smsContent);
                IntentUtil.startIntent(intent, 0);
            }
        });
    }

    /**
     * Appends only the non-empty values, in a fixed order. Example: a base without "?", version
     * 12, channel c1, id sms020, share sms and code AB12 give
     * "base?versionCode=12&channel=c1&tempId=sms020&share=sms&inviteCode=AB12". A base that
     * already has "?" gets "&" before every parameter instead. When every value is empty, the
     * result is the base plus "?".
     */
    public static String composeLongUrl(Context context,
            String baseUrl,
            String share,
            String inviteCode,
            String id) {

        // firstParm stays true until a parameter is written, which decides whether the next one
        // needs a leading "&".
        boolean firstParm = !baseUrl.contains("?");

        StringBuilder longUrl = new StringBuilder();

        longUrl.append(baseUrl);

        if (firstParm) {
            longUrl.append("?");
        }

        int versionCode = TPApplication.getCurVersionCode();
        // A version code of 0 is treated as unknown, and the parameter is omitted.
        String versionStr = (versionCode == 0) ? null : String.valueOf(versionCode);
        if (!TextUtils.isEmpty(versionStr)) {
            if (!firstParm) {
                longUrl.append("&");
            }
            longUrl.append("versionCode=").append(versionStr);
            firstParm = false;
        }

        String channelStr = ChannelCodeUtils.getChannelCode(context);
        if (!TextUtils.isEmpty(channelStr)) {
            if (!firstParm) {
                longUrl.append("&");
            }
            longUrl.append("channel=").append(channelStr);
            firstParm = false;
        }

        if (!TextUtils.isEmpty(id)) {
            if (!firstParm) {
                longUrl.append("&");
            }
            longUrl.append("tempId=").append(id);
            firstParm = false;
        }

        if (!TextUtils.isEmpty(share)) {
            if (!firstParm) {
                longUrl.append("&");
            }
            longUrl.append("share=").append(share);
            firstParm = false;
        }

        if (!TextUtils.isEmpty(inviteCode)) {
            if (!firstParm) {
                longUrl.append("&");
            }
            longUrl.append("inviteCode=").append(inviteCode);
        }

        return longUrl.toString();
    }

    public static void voipShare(final Context context, String from, int share_dialog) {
        voipShare(context, from, share_dialog, null);
    }

    /**
     * Null mInfo returns params unchanged. Otherwise it picks the next entry and copies only the
     * non-empty id, url, content and title, so absent fields keep their defaults. Any exception is
     * logged and the defaults remain, although the rotation keys may already have been updated.
     * The object passed in is returned.
     */
    public static ShareParams parseInfo(ShareParams params) {
        if (params.mInfo != null) {
            try {
                JSONArray jsonArray = new JSONArray(params.mInfo);
                JSONObject shareInfo = selectShareContent(jsonArray, params.mMaxKey, params.mCurKey);
                String id = shareInfo.optString(SHARE_INFO_ID);
                if (!TextUtils.isEmpty(id)) {
                    params.mId = id;
                }

                String url = shareInfo.optString(SHARE_INFO_URL);
                if (!TextUtils.isEmpty(url)) {
                    params.mUrl = url;
                }

                String content = shareInfo.optString(SHARE_INFO_CONTENT);
                if (!TextUtils.isEmpty(content)) {
                    params.mContent = content;
                }

                String title = shareInfo.optString(SHARE_INFO_TITLE);
                if (!TextUtils.isEmpty(title)) {
                    params.mTitle = title;
                }
            } catch (Exception e) {
                TLog.printStackTrace(e);
            }
        }
        return params;
    }

    /**
     * Reads the stored invite code with an empty default and does nothing when it is empty, so
     * every path below receives a non-empty code.
     */
    public static void voipShare(final Context context, String from, int shareDialog, String phoneNum) {
        String inviteCode = PrefUtil.getKeyString("voip_invite_code", "");
        if (!TextUtils.isEmpty(inviteCode)) {
            doShare(context, from, shareDialog, inviteCode, phoneNum);
        }
    }

    /**
     * Values not listed in the switch do nothing.
     */
    public static void doShare(final Context context, String findFrom, int shareType, String inviteCode, String phoneNum) {
        switch (shareType) {
            case SHARE_SMS:
                smsShare(context, findFrom, inviteCode, phoneNum);
                break;
            case SHARE_COPY:
                break;
            case SHARE_QQ:
                shareToQQ(context, findFrom, inviteCode, SHARE_QQ);
                break;
            case SHARE_QZONE:
                shareToQQ(context, findFrom, inviteCode, SHARE_QZONE);
                break;
            case WEIXIN_SHARE:
                ShareInfo.weixinShare(context, findFrom, inviteCode);
                break;
            case WEIXIN_INVITE:
                ShareInfo.weixinInvite(context, findFrom, inviteCode);
                break;
            case SHARE_DIALOG:
                ShareInfo.showDialog(context, inviteCode, findFrom);
                break;
        }
    }

    /**
     * Title and content defaults come from string resources, unlike smsShare, and each target has
     * its own template and rotation keys. The callback casts context to Activity, so callers must
     * pass an Activity or a ClassCastException is thrown.
     */
    public static void shareToQQ(final Context context, String findFrom, String inviteCode, final int shareType) {
        ShareParams params;
        if (SHARE_QQ == shareType) {
            params = new ShareParams(
                    "qq020",
                    "http://share.example/web/external/dec2/index.html",
                    ModelManager.getContext().getString(R.string.sm),
                    ModelManager.getContext().getString(R.string.sk),
                    PrefUtil.getKeyString("voip_share_qq", null),
                    "voip_share_max_qq_pieces",
                    "voip_share_cur_qq_pieces");
        } else {
            params = new ShareParams(
                    "qzone020",
                    "http://share.example/web/external/dec2/index.html",
                    ModelManager.getContext().getString(R.string.sl),
                    ModelManager.getContext().getString(R.string.sk),
                    PrefUtil.getKeyString("voip_share_qzone", null),
                    "voip_share_max_qzone_pieces",
                    "voip_share_cur_qzone_pieces");
        }

        final ShareParams shareParams = parseInfo(params);

        String longUrl = composeLongUrl(context, shareParams.mUrl, SHARE_QQ == shareType ? "qq" : "qzone", inviteCode, shareParams.mId);
        getShortUrl(longUrl, shareParams.mContent, new ShortUrlCallback() {
            @Override
            public void action(String shortUrl, String contentFormat) {
                // Here the content is passed unformatted, and the short URL goes to registShare as
                // a separate argument.
                String shareContent = contentFormat;
                String imgUrl = "http://share.example/android/default/voipShare/shareicon_5.jpg";

                QQShareManager qqShareManager = new QQShareManager();
                qqShareManager.registShare(context, shareParams.mTitle, shortUrl, shareContent, imgUrl);

                if (shareType == SHARE_QQ) {
                    qqShareManager.shareByQQ((Activity) context, 0, false);
                } else {
                    qqShareManager.shareByQQ((Activity) context, 1, false);
                }
            }
        });
    }

    /**
     * Returns at once when callback is null. A cached short URL triggers the callback
     * synchronously on the caller's thread. Without a network a toast is shown, and the request
     * below is still issued.
     */
    public static void getShortUrl(final String longUrl,
            final String contentFormat,
            final ShortUrlCallback callback) {

        if (callback == null) {
            return;
        }
        String shortUrl = PrefUtil.getKeyString(longUrl, null);
        if (!TextUtils.isEmpty(shortUrl)) {
            callback.action(shortUrl, contentFormat);
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showMessage(ModelManager.getContext(), R.string.kw, Toast.LENGTH_LONG);
        }
        // The request runs on the io scheduler and its result arrives on the main thread. The
        // callback runs only on success, meaning resultCode 2000 and a non-empty shortUrl. A
        // failed response only records a stat, and onError only logs, so in those cases the caller
        // gets no callback.
        Observable.just(longUrl)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<GenShortUrlResponse>>() {
                    @Override
                    public Observable<GenShortUrlResponse> call(final String longUrl) {
                        GenShortUrlParam param = new GenShortUrlParam();
                        param.longUrl = longUrl;
                        return NetHandler.getInst().genShortUrl(param);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GenShortUrlResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.printStackTrace(e);
                    }

                    @Override
                    public void onNext(GenShortUrlResponse response) {
                        TLog.i(TAG, "getShortUrl : response=[%s]", response);
                        if (response != null && response.resultCode == 2000 && response.result != null
                                && !TextUtils.isEmpty(response.result.shortUrl)) {
                            // Cached before the callback, so later shares with the same long URL
                            // skip the network. The long URL includes the version, channel, id,
                            // share and invite code, so each combination has its own entry.
                            PrefUtil.setKey(longUrl, response.result.shortUrl);
                            callback.action(response.result.shortUrl, contentFormat);
                            StatRecorder.record("path_share_short_url", "short_url_behaviour", "gen_short_url_success");
                        } else {

                            StatRecorder.record("path_share_short_url", "short_url_behaviour", "gen_short_url_fail");
                        }
                    }
                });
    }

    private static void cancelRequiring(Context mContext) {
    }
}
