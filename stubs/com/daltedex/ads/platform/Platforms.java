// Stand-in for the ad platform library's registry (com.daltedex.ads.platform.Platforms): not rebuilt.
// install() sets up the platforms the host links (only the toutiao one, id 107); obtain() hands one out.
package com.daltedex.ads.platform;

import android.content.Context;
import android.util.SparseArray;

import com.daltedex.ads.platform.impl.toutiao.TtPlatform;

public final class Platforms {

    private static final SparseArray<Platform> sPlatforms = new SparseArray<>();

    private Platforms() {
    }

    public static synchronized void install(Context context) {
        if (sPlatforms.get(TtPlatform.ID) == null) {
            Platform platform = new TtPlatform();
            platform.install(context.getApplicationContext());
            sPlatforms.put(platform.getId(), platform);
        }
    }

    /**
     * The platform installed under the id, or null when none is.
     */
    public static synchronized Platform obtain(int id) {
        return sPlatforms.get(id);
    }
}
