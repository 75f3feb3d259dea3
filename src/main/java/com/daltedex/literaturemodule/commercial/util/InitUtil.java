/*
 * Holds the start-up steps for the ad stack as separate static calls: log setup, ad platform
 * install, the BaseUtil adapter followed by network init, registering a commercial wrapper with
 * CommercialManager, and a request for experiment values. The nested CommercialWrapper supplies
 * the app context, a fixed auth token and control-server data per tu.
 */
package com.daltedex.literaturemodule.commercial.util;

import android.content.Context;

import com.daltedex.ads.platform.Platforms;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.LooopRequestConfig;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.RequestConfig;
import com.daltedex.dialer.commercial.AbsCommercialWrapper;
import com.daltedex.dialer.commercial.CommercialManager;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialDataManagerImpl;
import com.daltedex.literaturemodule.global.App;
import com.daltedex.smartdialer.Controller;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class InitUtil {

    /**
     * Non-null once logging is set up, which makes it the guard that lets startInitLog run its
     * setup only once.
     */
    private static TLog.Config sConfig;

    public static void startInitLog(Context appContext) {
        if (sConfig == null) {
            // Logs go to the console under the tag ads and to a size-limited file at
            // sdcard/tplog/ads.log.
            sConfig = TLog.createConfig()
                    .setConsoleLogLevel(3)
                    .setFileLogLevel(2)
                    .setConsoleLogLevelMin(4)
                    .setFileLogLevelMin(4)
                    .setFileMaxSize(1)
                    .setEnableTinyFormat(14)
                    .setFilePath("sdcard/tplog/ads.log")
                    .setConsoleUnifiedTag("ads");

            TLog.initialize(appContext, sConfig);
        }
    }

    public static void startInitPlatform(Context appContext) {
        Platforms.install(appContext);
    }

    public static void startInitBaseUtil(final Context appContext) {
        // The adapter answers with fixed values: the given context, debug and strict-debug mode
        // on, debug server off, an empty SIM number, and no channel code, proxy list, loop config
        // or login secret.
        BaseUtil.init(new BaseUtil.IAdapter() {

            @Override
            public Context getAppContext() {
                return appContext;
            }

            @Override
            public String getChannelCode() {
                return null;
            }

            @Override
            public boolean isDebugMode() {
                return true;
            }

            @Override
            public String getSimPhoneNumber() {
                return "";
            }

            @Override
            public RequestConfig.RequestConfigBuilder getRequestConfigBuilder() {
                // Both debug-server switches are false. The debug host and port are still set on
                // the builder, along with gzip support and a fixed WebView user agent.
                return new RequestConfig.RequestConfigBuilder()
                        .isDebugServer(false)
                        .isAdDebugServer(false)
                        .debugServer("203.0.113.10")
                        .debugPort(40021)
                        .supportGzip(true)
                        .webviewUserAgent("Mozilla/5.0 (Linux; Android 5.0.2; Redmi Note 2 Build/LRX22G; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/55.0.2883.91 Mobile Safari/537.36");
            }

            @Override
            public ArrayList<String> getWS2ProxyAddress() {
                return null;
            }

            @Override
            public LooopRequestConfig getLooopConfig() {
                return null;
            }

            @Override
            public String getLoginSecret() {
                return null;
            }


            @Override
            public boolean isStrictDebugMode() {
                return true;
            }

            @Override
            public boolean isDebugServer() {
                return false;
            }
        });
        NetHandler.init();
    }

    public static void startInitCommercialWrapper() {
        // Installs the nested CommercialWrapper as the wrapper CommercialManager uses.
        CommercialManager.load(new CommercialWrapper());
    }

    /**
     * Fetches the host's experiment values (read through LiteratureManager); called at start and
     * again when a new token arrives.
     */
    public static void startFetchController() {
        Controller.getInst().updateExperimentResult();
    }


    /**
     * Connects CommercialManager to this app: the context comes from App, the auth token is fixed,
     * and control data is fetched per tu.
     */
    public static class CommercialWrapper extends AbsCommercialWrapper {
        @Override
        public Context getApplication() {
            return App.Companion.getContext();
        }

        @Override
        public String getAuthToken() {
            return "YOUR_AUTH_TOKEN";
        }

        @Override
        public Observable<ControlServerData> getControlData(int tu) {
            // Using just(tu) with flatMap delays the CommercialDataManagerImpl call until
            // subscription. subscribeOn then runs that call on the IO scheduler instead of the
            // caller's thread.
            return Observable.just(tu)
                    .flatMap(new Func1<Integer, Observable<ControlServerData>>() {
                        @Override
                        public Observable<ControlServerData> call(Integer integer) {
                            return CommercialDataManagerImpl.getControlServerData(integer);
                        }
                    })
                    .subscribeOn(Schedulers.io());
        }
    }
}
