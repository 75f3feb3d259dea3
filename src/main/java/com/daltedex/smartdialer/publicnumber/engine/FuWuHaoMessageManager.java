/*
 * Keeps service account messages as one JSON array text in the preferences. receiveMessage reads
 * it through getMessages, appends a tagged copy, keeps the newest MAX_MESSAGES and writes it all
 * back; getUnreadCount rereads the array and counts. Every method locks the one shared instance,
 * so these read-modify-writes do not interleave.
 */
package com.daltedex.smartdialer.publicnumber.engine;

import com.daltedex.dialer.base.pref.PrefUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The service accounts' (fuwuhao) messages: each received message is kept, newest last, with the
 * channel it came by, and counts as unread.
 */
public class FuWuHaoMessageManager {
    public static final String PREF_MESSAGES = "fuwuhao_messages";
    private static final int MAX_MESSAGES = 50;
    private static final FuWuHaoMessageManager sInst = new FuWuHaoMessageManager();

    public static FuWuHaoMessageManager getInst() {
        return sInst;
    }

    public synchronized void receiveMessage(JSONObject message, String source) throws JSONException {
        JSONArray kept = getMessages();
        // Copied through its text, so the puts below leave the caller's object unchanged.
        JSONObject entry = new JSONObject(message.toString());
        entry.put("source", source);
        entry.put("read", false);
        kept.put(entry);
        JSONArray trimmed = new JSONArray();
        // With 51 entries the loop starts at 1, dropping the oldest; with 50 or fewer it starts at
        // 0.
        for (int i = Math.max(0, kept.length() - MAX_MESSAGES); i < kept.length(); i++) {
            trimmed.put(kept.get(i));
        }
        PrefUtil.setKey(PREF_MESSAGES, trimmed.toString());
    }

    public synchronized JSONArray getMessages() {
        try {
            return new JSONArray(PrefUtil.getKeyString(PREF_MESSAGES, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public synchronized int getUnreadCount() {
        JSONArray messages = getMessages();
        int count = 0;
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.optJSONObject(i);
            // Entries lacking read count as unread; entries that are not objects are skipped.
            if (message != null && !message.optBoolean("read")) {
                count++;
            }
        }
        return count;
    }
}
