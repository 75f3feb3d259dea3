package com.daltedex.smartdialer.voiceavtor.util;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.TPApplication;
import com.light.novel.R;

/**
 * The host's chat with another user. The chat itself is not part of this program: opening it tells
 * the user so; where a contact came from is kept.
 */
public class ChatUtil {
    private static final String TAG = "ChatUtil";

    /** Keeps where the user met the person (5: the nearby page). */
    public static void saveUserSource(String userId, int source) {
        PrefUtil.setKey("chat_user_source_" + userId, source);
    }

    /** from: where the chat is opened from (8: the nearby page). */
    public static void enterChatPanel(String userId, int from) {
        TLog.i(TAG, "enterChatPanel : userId=[%s], from=[%d]", userId, from);
        ToastUtil.showMessage(TPApplication.getAppContext(),
                TPApplication.getAppContext().getString(R.string.nearby_no_chat));
    }
}
