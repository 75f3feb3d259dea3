// Stand-in for the ad platform library's base platform (com.daltedex.ads.platform): not rebuilt.
// Each ad network the host links is a Platform under its id; Platforms installs and hands them out.
package com.daltedex.ads.platform;

import android.content.Context;

public abstract class Platform {

    private final int mId;

    protected Platform(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }

    protected abstract void install(Context context);
}
