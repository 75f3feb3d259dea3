// Stand-in for ShareSDK's listener (cn.sharesdk.framework.PlatformActionListener): the sharing
// service is not rebuilt. Receives the outcome of a platform action.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable error);

    void onCancel(Platform platform, int action);
}
