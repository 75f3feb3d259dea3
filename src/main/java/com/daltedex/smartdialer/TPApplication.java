package com.daltedex.smartdialer;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.daltedex.literaturemodule.global.App;
import com.daltedex.literaturemodule.global.LiteratureManager;
import com.daltedex.smartdialer.feeds.lockscreen.LockScreenService;
import com.daltedex.smartdialer.tools.Activator;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;

/**
 * The app: sets up the literature module (its context, start-up steps, and the host's Controller
 * as the source of the experiment values it reads) and, while there is no token yet, activates so
 * that the landing page hears of the token. It watches the app come to the front and leave it
 * (ForegroundWatcher), and starts the lock-screen service when the lock screen is on.
 */
public class TPApplication extends Application {

    private static Context sContext;

    public static Context getAppContext() {
        return sContext;
    }

    public static int getCurVersionCode() {
        try {
            return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        App.Companion.set(this);
        new App().init(this);
        LiteratureManager.INSTANCE.initManager(new LiteratureManager.ICallback() {
            @Override
            public String getControllerValue(String key) {
                return Controller.getInst().getResult(key);
            }
        });
        if (TextUtils.isEmpty(WebSearchLocalAssistant.getAuthToken())) {
            Activator.freshActivate();
        }
        registerActivityLifecycleCallbacks(new ForegroundWatcher());
        LockScreenService.startService(this);
    }
}
