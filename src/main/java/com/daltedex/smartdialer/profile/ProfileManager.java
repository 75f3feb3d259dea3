/*
 * Wraps NetHandler's single updateUserMetaInfo call in three entry points that differ only in
 * which of the info and the avatar they pass, with the other one as null. Each request is
 * subscribed through send on an io thread. Results are only logged, under the entry point's name,
 * and nothing is returned to callers.
 */
package com.daltedex.smartdialer.profile;

import android.text.TextUtils;

import com.daltedex.andes.model.metainfo.UserMetaInfo;
import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.model.profile.ProfileAvatar;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Saves the user's profile on the host's server. The updates run off the main thread; a failure
 * is logged.
 */
public class ProfileManager {
    private static final String TAG = "ProfileManager";
    /**
     * Created eagerly when the class loads, so getInst needs no locking.
     */
    private static final ProfileManager sInst = new ProfileManager();

    public static ProfileManager getInst() {
        return sInst;
    }

    /** The nickname the server gives a user who has not chosen one ("Reader" and four digits). */
    public boolean isDefaultNickname(String nickname) {
        // The pattern must match the whole string: "Reader 0427" passes, while "Reader 42" and
        // "Reader 12345" do not. Null and empty give false.
        return !TextUtils.isEmpty(nickname) && nickname.matches("Reader \\d{4}");
    }

    public void updateUserInfo(UserMetaInfo userMetaInfo) {
        send("updateUserInfo", NetHandler.getInst().updateUserMetaInfo(userMetaInfo, null));
    }

    public void updateAvatar(ProfileAvatar avatar) {
        send("updateAvatar", NetHandler.getInst().updateUserMetaInfo(null, avatar));
    }

    public void updateNickNameAndAvatar(UserMetaInfo userMetaInfo, ProfileAvatar avatar) {
        send("updateNickNameAndAvatar", NetHandler.getInst().updateUserMetaInfo(userMetaInfo, avatar));
    }

    private void send(final String what, Observable<BaseResponse<UserMetaInfo>> request) {
        // subscribeOn(io) moves the request off the caller's thread. With no observeOn, the
        // callbacks also run there, which is enough because they only log.
        request.subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponse<UserMetaInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The entry point's name tells which update failed.
                        TLog.e(TAG, "%s : onError e=[%s]", what, e);
                    }

                    @Override
                    public void onNext(BaseResponse<UserMetaInfo> response) {
                        TLog.i(TAG, "%s : response=[%s]", what, response);
                    }
                });
    }
}
