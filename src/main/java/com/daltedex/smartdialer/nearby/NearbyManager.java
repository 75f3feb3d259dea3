package com.daltedex.smartdialer.nearby;

import android.text.TextUtils;

import com.daltedex.andes.actionmanager.contact.UserMetaInfoManager;
import com.daltedex.andes.model.metainfo.UserMetaInfo;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.model.nearby.NearbyModule;
import com.daltedex.smartdialer.retrofit.model.nearby.NearbyModuleRefreshResponse;
import com.daltedex.smartdialer.retrofit.model.nearby.NearbyMutipleResponse;
import com.daltedex.smartdialer.retrofit.model.nearby.NearbyPerson;
import com.daltedex.smartdialer.sincere.SincereManager;
import com.daltedex.smartdialer.websearch.WebSearchLocateManager;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The nearby page's state and actions: the device's location, whether the user's profile is
 * complete enough to act on others (nickname, avatar and gender), the user's visibility, praise,
 * greetings and reports (sent to the host's server), and the greetings kept on the device.
 */
public class NearbyManager {
    private static final String TAG = "NearbyManager";
    private static final NearbyManager sInst = new NearbyManager();
    private final SincereManager mSincereManager = new SincereManager();

    public static NearbyManager getInst() {
        return sInst;
    }

    /** The nearby entry's "new" badge is not shown again. */
    public void cancelNearbyItemNewGuide() {
        PrefUtil.setKey("nearby_item_new_guide_is_show", false);
    }

    /** Reads the device's location again, and off the main thread checks the user's profile. */
    public void refreshLocate() {
        WebSearchLocateManager.getInst().refreshLocation();
        Observable.just(PrefEssentialUtil.getKeyString("account_user_id", ""))
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.printStackTrace(e);
                    }

                    @Override
                    public void onNext(String userId) {
                        UserMetaInfo info = UserMetaInfoManager.getInst().getUserMetaInfoByUserId(userId);
                        boolean complete = info != null && !TextUtils.isEmpty(info.userNickname)
                                && !TextUtils.isEmpty(info.userAvatarPath) && !TextUtils.isEmpty(info.userGender);
                        TLog.i(TAG, "refreshLocate : profile complete=[%s]", complete);
                        PrefUtil.setKey("nearby_persons_profile_is_complete", complete);
                    }
                });
    }

    /** Whether the profile, as last checked, lets the user praise, greet and open others. */
    public boolean isNearbyComplete() {
        return PrefUtil.getKeyBoolean("nearby_persons_profile_is_complete", false);
    }

    public void updateLikeCount(int count) {
        PrefUtil.setKey("nearby_persons_like_count", count);
    }

    private void send(final String action, Map<String, Object> fields) {
        NetHandler.getInst().postNearbyAction(action, fields)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponse<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.e(TAG, "%s : onError e=[%s]", action, e);
                    }

                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        TLog.i(TAG, "%s : response=[%s]", action, response);
                    }
                });
    }

    /** Shows the user to others nearby, or hides them. */
    public void switchVisibleStatus(boolean visible) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("hidden", visible ? 0 : 1);
        send("visibility", fields);
    }

    public void praise(String userId) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("user_id", userId);
        send("praise", fields);
    }

    /** Sends the greeting and keeps today as the day the person was greeted. */
    public void sayHi(String userId, String message) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("user_id", userId);
        fields.put("message", message);
        send("hi", fields);
        recordOccurrence(userId, "hi");
    }

    public void report(String userId, String reason) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("user_id", userId);
        fields.put("reason", reason);
        send("report", fields);
    }

    /** Keeps the person, to show them again off this page. */
    public void saveUserMultiple(NearbyPerson person) {
        mSincereManager.saveUser(person);
    }

    /** Keeps today (in the rows' date form) as the day of the greeting of the given kind to the person. */
    public void recordOccurrence(String userId, String kind) {
        mSincereManager.saveOccurrence(userId, kind, DateFormat.getDateInstance().format(new Date()));
    }

    /** The day the person was last greeted, or null. */
    public String getOccurrence(String userId) {
        return mSincereManager.getOccurrenceDay(userId);
    }

    private static void removeSelf(NearbyModule module, String selfId) {
        if (module == null || module.userList == null) {
            return;
        }
        for (Iterator<NearbyPerson> it = module.userList.iterator(); it.hasNext(); ) {
            NearbyPerson person = it.next();
            if (person == null || TextUtils.equals(person.userId, selfId)) {
                it.remove();
            }
        }
    }

    /** The page without the user themself (the only contact the host keeps here). */
    public NearbyMutipleResponse excludeContacts(NearbyMutipleResponse response) {
        String selfId = PrefEssentialUtil.getKeyString("account_user_id", "");
        if (response != null && response.result != null && response.result.moduleList != null) {
            for (NearbyModule module : response.result.moduleList) {
                removeSelf(module, selfId);
            }
        }
        return response;
    }

    public NearbyModuleRefreshResponse excludeContacts(NearbyModuleRefreshResponse response) {
        if (response != null) {
            removeSelf(response.result, PrefEssentialUtil.getKeyString("account_user_id", ""));
        }
        return response;
    }
}
