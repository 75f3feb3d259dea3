package com.daltedex.dialer.base.baseutil.net;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * The host's request handler: init takes the request config that the app's BaseUtil adapter gives.
 */
public class NetHandler {
    private static RequestConfig sConfig;

    public static void init() {
        sConfig = BaseUtil.getAdapter().getRequestConfigBuilder().build();
    }
}
