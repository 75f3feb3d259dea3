// Stand-in for ShareSDK's entry (cn.sharesdk.framework.ShareSDK): the sharing service is not
// rebuilt. Gives the platform of a name (Sina Weibo only).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;

public class ShareSDK {

    public static Platform getPlatform(Context context, String name) {
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        }
        throw new IllegalArgumentException("no platform " + name);
    }
}
