// Stand-in for the host's commercial layer (com.daltedex.dialer.commercial.adbase.sspstat.SSPStat): not rebuilt.
// Ad statistics (request, fill, exposure "ed", click) sent to the host's ad server; here they are
// only logged.
package com.daltedex.dialer.commercial.adbase.sspstat;

import android.util.Log;

public final class SSPStat {

    private static final String TAG = "SSPStat";
    private static final SSPStat sInst = new SSPStat();

    private SSPStat() {
    }

    public static SSPStat getInst() {
        return sInst;
    }

    public void request(int platform, int tu, int count, String placementId) {
        Log.d(TAG, "request platform=" + platform + " tu=" + tu + " count=" + count + " placement=" + placementId);
    }

    public void filled(int platform, int tu, int count) {
        Log.d(TAG, "filled platform=" + platform + " tu=" + tu + " count=" + count);
    }

    public void ed(int platform, int tu, int rank, int expid, String title, String desc, String url) {
        Log.d(TAG, "ed platform=" + platform + " tu=" + tu + " rank=" + rank + " expid=" + expid + " title=" + title);
    }

    public void click(int platform, int tu, int rank) {
        Log.d(TAG, "click platform=" + platform + " tu=" + tu + " rank=" + rank);
    }
}
