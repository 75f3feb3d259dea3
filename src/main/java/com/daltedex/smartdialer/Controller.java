/*
 * Holds a fixed set of named experiment switches with built-in defaults and refreshes their values
 * from a remote experiment service. The singleton's constructor registers each key with its
 * default in an in-memory map, and getResult reads a preference stored under a common prefix,
 * falling back to that default. The update methods allow a fetch at most once per two hours, using
 * a stored timestamp in seconds. A fetch runs on a worker thread, posts the registered key names,
 * stores each returned value as a preference, then schedules ad-limit defaults built from the
 * resulting counts. Static typed getters parse those string values, most with hard-coded fallbacks
 * when parsing fails.
 */
package com.daltedex.smartdialer;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.ThreadExecutor;
import com.daltedex.dialer.base.baseutil.thread.ThreadUtil;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.commercial.util.AdLimitControlUtil;
import com.daltedex.smartdialer.assist.WhiteListController;
import com.daltedex.smartdialer.pref.Configs;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.utils.touchlib.TouchLibUtilNoticePermanent;
import com.daltedex.smartdialer.utils.touchlib.UpdateExperimentListener;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;

import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All lookups go through getInst, because the constructor is private and registers every default
 * on first use.
 */
public class Controller {
    private static final String TAG = Controller.class.getSimpleName();
    public static final String C2P_CONVERT_C2C_ENABLE = "enable";
    public static final String C2P_CONVERT_C2C_DISABLE = "disable";
    public static final int DEBUG_SERVER_HTTP_PORT = 40009;
    public static final String VALUE_CLOSED = "closed";
    public static final String VALUE_LINK = "link";
    public static final String VALUE_ENABLE = "enable";
    public static final String VALUE_DISABLE = "disable";
    public static final String VALUE_SHOW = "show";
    /**
     * Prefix for every stored experiment value. For example, splash_count_time is stored as
     * touchlife_controller_experiment_splash_count_time, and getResult, setValue,
     * setWhiteListResult and the fetch all use this same prefix.
     */
    private static final String prefKey = "touchlife_controller_experiment_";
    /**
     * Maps each registered key to its default. The key set also decides which names are requested
     * from the server and which reply entries are stored. Server values are written only to
     * preferences, never here, so this map keeps fallbacks except where setValue or
     * setWhiteListResult replace an entry.
     */
    private HashMap<String, String> mExp = new HashMap<>();
    /**
     * Throttle window in seconds, 2 * 60 * 60 = 7200, compared against timestamps taken as
     * currentTimeMillis / 1000.
     */
    private long interval = 2 * 60 * 60;
    public static final String EXPERIMENT_NORMAL_PHONE_AD = "normal_phone_ad";
    public static final String EXPERIMENT_NORMAL_PHONE_INCOMMING_AD = "normal_phone_incomming_ad";
    public static final String EXPERIMENT_STARTUP_AD = "startup_ad";
    public static final String EXPERIMENT_SYSTEM_NORMAL_PHONE_AD = "system_normal_phone_ad";
    public static final String EXPERIMENT_SMARTDIALER_AD = "smartdialer_ad";
    public static final String EXPERIMENT_FREE_CALL_AD = "free_call_ad";
    public static final String EXPERIMENT_FREE_CALL_NEW_GUIDE = "free_call_new_guide";
    public static final String FREE_CALL_NEW_GUIDE_SHOW = "show";
    public static final String FREE_CALL_NEW_GUIDE_NOT_SHOW = "not_show";
    public static final String EXPERIMENT_OPEN_DIALER_AD = "open_dialer_ad";
    public static final String EXPERIMENT_BIND_FAMILY = "show_bind_family_number_button";
    public static final String EXPERIMENT_FAMILY_REWARD_TIP = "family_number_reward_tip";
    public static final String EXPERIMENT_NORMALPHONE_INCOMING_HANGUP = "normal_phone_incoming_hangup";
    public static final String EXPERIMENT_NORMALPHONE_INCOMING_MISSED = "normal_phone_incoming_missed";
    public static final String EXPERIMENT_NORMALPHONE_HANGUP = "normal_phone_hangup";
    public static final String EXPERIMENT_OTS_LOCKSCREEN_AD = "ots_lockscreen_ad";
    public static final String EXPERIMENT_PROFIT_CENTER_TAB = "profit_center_tab";
    public static final String EXPERIMENT_PROFIT_CENTER_ICON = "profit_center_icon";
    public static final String EXPERIMENT_LIVING_TAB = "dianping_open";
    public static final String EXPERIMENT_LIVING_TAB_TITLE = "dianping_title";
    public static final String EXPERIMENT_LIVING_RED_PACKET_INTERVAL = "dianping_hongbao_interval";
    public static final String EXPERIMENT_LIVING_RED_PACKET_THROUGH_RATE = "dianping_lp_rate";
    public static final String EXPERIMENT_SSP_APP_ID_BAIDU = "change_baidu_sid";
    public static final String EXPERIMENT_PARTICIPATE_LOOOP = "experiment_looop_enable";
    public static final String EXPERIMENT_PARTICIPATE_C2PCONVERTC2C = "c2p_convert_c2c_enable";
    public static final String EXPERIMENT_MULTI_CALL = "multi_call";
    public static final String EXPERIMENT_NOT_MULTI_CALL = "no_multi_call";
    public static final String EXPERIMENT_SWITCH_ZHUAWAWA = "experiment_switch_zhuawawa";
    public static final String EXPERIMENT_SWITCH_LIVING = "experiment_switch_living";
    public static final String EXPERIMENT_OPEN_LOCKSCREEN_PUSH_NEWS = "open_lockscreen_push";
    public static final String EXPERIMENT_HANGUP_PUSH_NEWS = "hangup_push";

    public static final String EXPERIMENT_ACTIVE_SCREEN = "lockscreen_active_screen";

    public static final String EXPERIMENT_LOCKSCREEN_BRAND_AD = "lockscreen_brand_ad";
    public static final String EXPERIMENT_PREFETCH_AD = "prefetch_ad";
    public static final String EXPERIMENT_PREFETCH_BACKUP_AD_NUMBER = "prefetch_backup_ad_number";

    public static final String EXPERIMENT_UPLOAD_SMS_EVENT = "usage_upload_sms";
    public static final String EXPERIMENT_SPLASH_COUNT_TIME = "splash_count_time";
    public static final String EXPERIMENT_SPLASH_OTS_TIME = "splash_ots_count_down_config";
    public static final String EXPERIMENT_CALLERSHOW_QIEPING_INTERVAL = "drop_out_app_qieping_interval";
    public static final String EXPERIMENT_LITERATURE_READING_AD_TYPE = "literature_reading_ad_type";
    public static final String EXPERIMENT_LITERATURE_BACK_AD_COUNT = "literature_read_exit_ad_count";

    public static final String EXPERIMENT_LITERATURE_BACK_AD_INTERVAL = "literature_read_exit_ad_interval";
    public static final String EXPERIMENT_LOCKSCREEN_OTS_AD_SHOW = "lockscreen_ots_ad_show";

    public static final String EXPERIMENT_DROP_OUT_OTS_SHOW = "drop_out_ots_ad_show";

    public static final String EXPERIMENT_HOME_OTS_AD_SHOW = "home_ots_ad_show";

    public static final String KEY_LOCKSCREEN_SOURCE = "lockscreen_sorce";
    public static final String KEY_LOCKSCREEN_SHOW = "literature_lockscreen_show";
    public static final String KEY_LITERATURE_INTERACTION_SHOW = "literature_interaction_show";
    public static final String KEY_QUICK_EXIT_ET = "key_quick_exit_et";
    public static final String KEY_WAKEUP_HOME_DURATION = "wakeup_home_duration";
    public static final String KEY_WAKEUP_SCREENOFF_DURATION = "wakeup_screenoff_duration";
    public static final String KEY_IBATTER_LOCKSCREEN_SHOW = "ibatter_lockscreen_show";


    public static final String KEY_DEFAULT_OTS_AD_NATIVE_ED_LIMIT_COUNT = "default_ots_ad_native_ed_limit_count";
    public static final String KEY_DEFAULT_OTS_AD_NATIVE_COUNT = "default_ots_ad_native_count";
    public static final String KEY_DEFAULT_OTS_AD_SPLASH_ED_LIMIT_COUNT = "default_ots_ad_splash_ed_limit_count";
    public static final String KEY_DEFAULT_OTS_AD_SPLASH_COUNT = "default_ots_ad_splash_count";
    public static final String KEY_LOCK_INSERTAD_COUNT = "lock_insertad_count";

    public static final String EXPERIMENT_OTS_WIFI_CONNECTED_AD_TYPE = "callershow_wifi_ots_ad_type";


    public static final String EXPERIMENT_WIFI_OTS_AD_SHOW = "wifi_ots_ad_show";

    public static final String EXPERIMENT_FATE_HANGUPOTS_INTERVAL = "fate_hangupots_interval";
    public static final String EXPERIMENT_FATE_HANGUPOTS_AD_TYPE = "callershow_hangupots_ad_type";
    public static final String EXPERIMENT_LITERATURE_READING_AD_INTERVAL = "literature_reading_image_ad_interval";
    public static final String EXPERIMENT_LITERATURE_VIDEO_AD_FREE_START_INDEX = "literature_video_ad_free_start_index";
    public static final String EXPERIMENT_HOMETOWN_ANTI_CHEAT = "hometown_anti_cheat";
    public static final String EXPERIMENT_HANGUP_OTS_AD_SHOW = "hangup_ots_ad_show";
    public static final String EXPERIMENT_PAGE_START_INDEX = "page_start_index";
    public static final String EXPERIMENT_OTS_LOCKSCREEN_AD_TYPE = "callershow_lockscreen_ots_ad_type";
    public static final String EXPERIMENT_OTS_HOME_KEY_AD_TYPE = "callershow_home_ots_ad_type";
    public static final String EXPERIMENT_OTS_DROP_OUT_AD_TYPE = "callershow_drop_out_ots_ad_type";
    public static final String EXPERIMENT_OTS_BACK_OUT_AD_TYPE = "callershow_back_out_ots_ad_type";
    public static final String EXPERIMENT_BACK_OUT_OTS_SHOW = "back_out_ots_ad_show";
    public static final String EXPERIMENT_FORTUNE_AD_TYPE = "fortune_wheel_ad_type";
    public static final String EXPERIMENT_FORTUNE_DURATION = "fortune_hometown_duration";
    public static final String EXPERIMENT_FORTUNE_ACTIVATE = "fortune_reactivate";
    public static final String EXPERIMENT_WHEEL_NOTIFICATION_SHOW = "wheel_notification_show";
    public static final String EXPERIMENT_BAIDU_REDPACKET_AD_SHOW_STATUS = "baidu_redpacket_ad_show_status";
    public static final String EXPERIMENT_FATE_HANGUP_DURATION = "hangup_ots_duration";
    public static final String EXPERIMENT_HOMETOWN_FANCY_TYPE = "dzp_ad_type";
    public static final String EXPERIMENT_LITERATURE_VIDEO_AD_LOCK_INTERVAL = "literature_video_ad_lock_interval";

    public static final String EXPERIMENT_LITERATURE_READING_REWARD_VIDEO_DURATION = "literature_reading_rewarded_videos_duration";
    /**
     * Keys left out of the server query and out of reply handling, because setWhiteListResult sets
     * the white-list entry locally instead. The constant is a compile-time string, so its
     * declaration further down still gives its value inside this initializer.
     */
    private static final HashSet<String> Ignore_Key_Set = new HashSet<String>(){
        {
            add(EXPERIMENT_PAGE_START_INDEX_WHITE_LIST);

        }
    };
    public static final String EXPERIMENT_PAGE_START_INDEX_WHITE_LIST = "page_start_index_white_list";

    public static final String EXPERIMENT_LITERATURE_READ_NO_AD = "literature_readpage_free_ad";
    public static final String EXPERIMENT_LITERATURE_WELFARE_CENTER_PAGEINT = "literature_welfare_center_pageint";

    public static final String EXPERIMENT_NEWS_REDPACKET_TO_DETAIL = "news_redpacket_to_detail";
    public static final String EXPERIMENT_FEEDS_HOME_SHOW = "news_feeds_home_show";

    public static final String EXPERIMENT_FEEDS_FLOAT_OTS_SHOW = "news_feeds_float_ots_show";
    public static final String EXPERIMENT_FEEDS_BACKGROUND_HOME_SHOW = "news_feeds_background_home_show";
    public static final String EXPERIMENT_OTS_BEHAVIOR_RECORD_STATE = "ots_behavior_record_state";

    /**
     * The holder class delays building the single instance until getInst first touches it. Class
     * initialization runs at most once, so only one Controller is ever constructed.
     */
    private static class SingletonHolder {
        private static final Controller sInst = new Controller();
    }

    public static Controller getInst() {
        return SingletonHolder.sInst;
    }

    /**
     * Registers or replaces a default, because a later put with the same key overwrites the
     * earlier one. The qieping interval and literature interaction keys are each registered twice
     * here, both times with the same value.
     */
    private void registeExperiment(String key, String defaultValue) {
        mExp.put(key, defaultValue);
    }

    /**
     * Only keys registered here take part in fetching, so a new experiment needs a line here
     * before it is requested. Its default is what getResult returns until a server value has been
     * stored.
     */
    private Controller() {
        registeExperiment(EXPERIMENT_NORMAL_PHONE_AD, "not_show_ad");
        registeExperiment(EXPERIMENT_NORMAL_PHONE_INCOMMING_AD, "not_show_ad");
        registeExperiment(EXPERIMENT_STARTUP_AD, "not_show_ad");
        registeExperiment(EXPERIMENT_PREFETCH_AD, "prefetch_ad");
        registeExperiment(EXPERIMENT_PREFETCH_BACKUP_AD_NUMBER, "0");
        registeExperiment(EXPERIMENT_SYSTEM_NORMAL_PHONE_AD, "not_show_ad");
        registeExperiment(EXPERIMENT_SMARTDIALER_AD, "not_show_ad");
        registeExperiment(EXPERIMENT_FREE_CALL_AD, "show_ad");
        registeExperiment(EXPERIMENT_FREE_CALL_NEW_GUIDE, "not_show");
        registeExperiment(EXPERIMENT_OPEN_DIALER_AD, "not_open");
        registeExperiment(EXPERIMENT_BIND_FAMILY, "show");
        registeExperiment(EXPERIMENT_FAMILY_REWARD_TIP, "normal");
        // The default for both hang-up keys depends on the stored install_type. A value of 1,
        // which is also assumed when nothing is stored, gives closed, and any other value gives
        // show. This is read once, when the singleton is built.
        if (PrefUtil.getKeyInt("install_type", 1) == 1) {
            registeExperiment(EXPERIMENT_NORMALPHONE_INCOMING_HANGUP, "closed");
            registeExperiment(EXPERIMENT_NORMALPHONE_HANGUP, "closed");
        } else {
            registeExperiment(EXPERIMENT_NORMALPHONE_INCOMING_HANGUP, "show");
            registeExperiment(EXPERIMENT_NORMALPHONE_HANGUP, "show");
        }
        registeExperiment(EXPERIMENT_OTS_LOCKSCREEN_AD, "closed");
        registeExperiment(EXPERIMENT_NORMALPHONE_INCOMING_MISSED, "closed");
        registeExperiment(EXPERIMENT_PROFIT_CENTER_TAB, "show");
        registeExperiment(EXPERIMENT_PROFIT_CENTER_ICON, "not_show");
        registeExperiment(EXPERIMENT_LIVING_TAB, VALUE_CLOSED);
        registeExperiment(EXPERIMENT_LIVING_TAB_TITLE, "");
        registeExperiment(EXPERIMENT_LIVING_RED_PACKET_INTERVAL, "1000");
        registeExperiment(EXPERIMENT_LIVING_RED_PACKET_THROUGH_RATE, "0");
        registeExperiment(EXPERIMENT_SSP_APP_ID_BAIDU, "");
        registeExperiment(EXPERIMENT_PARTICIPATE_LOOOP, VALUE_ENABLE);
        registeExperiment(EXPERIMENT_PARTICIPATE_C2PCONVERTC2C, C2P_CONVERT_C2C_ENABLE);
        registeExperiment(EXPERIMENT_MULTI_CALL, EXPERIMENT_NOT_MULTI_CALL);
        registeExperiment(EXPERIMENT_SWITCH_ZHUAWAWA, "show");
        registeExperiment(EXPERIMENT_SWITCH_LIVING, VALUE_CLOSED);
        registeExperiment(EXPERIMENT_OPEN_LOCKSCREEN_PUSH_NEWS, "closed");
        registeExperiment(EXPERIMENT_HANGUP_PUSH_NEWS, "closed");
        registeExperiment(EXPERIMENT_ACTIVE_SCREEN, VALUE_CLOSED);
        registeExperiment(EXPERIMENT_LOCKSCREEN_BRAND_AD, VALUE_CLOSED);
        // These two keys come from TouchLibUtilNoticePermanent constants but share this map, the
        // prefix and the fetch like every other key.
        registeExperiment(TouchLibUtilNoticePermanent.REDPACKET_NOTICE_GUIDE_DIALOG, VALUE_CLOSED);
        registeExperiment(TouchLibUtilNoticePermanent.REDPACKET_NOTICE_SWITCH, VALUE_CLOSED);
        registeExperiment("morning_news", VALUE_CLOSED);
        registeExperiment("lockscreen_use_db", VALUE_SHOW);
        registeExperiment("feeds_load_cache", VALUE_CLOSED);
        registeExperiment("feeds_detail_request_six", VALUE_SHOW);
        registeExperiment("feeds_detail_request_two_time_type_six", VALUE_SHOW);
        registeExperiment("feeds_news_request_wuli_news", VALUE_CLOSED);
        registeExperiment(EXPERIMENT_NEWS_REDPACKET_TO_DETAIL, VALUE_CLOSED);
        // The white-list key gets a closed default so getResult has a value before
        // setWhiteListResult runs, while Ignore_Key_Set keeps it out of fetches.
        registeExperiment(Controller.EXPERIMENT_PAGE_START_INDEX_WHITE_LIST, VALUE_CLOSED);
        registeExperiment(Controller.EXPERIMENT_PAGE_START_INDEX, "2");

        registeExperiment(EXPERIMENT_FEEDS_HOME_SHOW, VALUE_CLOSED);
        registeExperiment(EXPERIMENT_FEEDS_FLOAT_OTS_SHOW, VALUE_CLOSED);
        registeExperiment(EXPERIMENT_FEEDS_BACKGROUND_HOME_SHOW, VALUE_CLOSED);
        registeExperiment(EXPERIMENT_UPLOAD_SMS_EVENT, VALUE_CLOSED);
        registeExperiment(Controller.EXPERIMENT_CALLERSHOW_QIEPING_INTERVAL, "3");
        registeExperiment(Controller.EXPERIMENT_WHEEL_NOTIFICATION_SHOW, VALUE_CLOSED);
        registeExperiment(EXPERIMENT_HOMETOWN_ANTI_CHEAT, "-1");//反作弊
        registeExperiment(EXPERIMENT_FORTUNE_DURATION, "15");
        registeExperiment(EXPERIMENT_FORTUNE_ACTIVATE, "180");//再次激活的激励
        registeExperiment(EXPERIMENT_HOMETOWN_FANCY_TYPE, "native");//家乡福利大转盘新插屏默认广告类型
        registeExperiment(EXPERIMENT_FORTUNE_AD_TYPE, "native");//家乡福利大转盘福袋默认广告类型
        registeExperiment(EXPERIMENT_OTS_LOCKSCREEN_AD_TYPE, "kaiping");//OTS锁屏广告type,默认是开屏
        registeExperiment(EXPERIMENT_OTS_WIFI_CONNECTED_AD_TYPE, "kaiping");//OTS-wifi连接错误页广告type,默认是开屏
        registeExperiment(EXPERIMENT_OTS_HOME_KEY_AD_TYPE, "kaiping");//OTS-home动作广告type,默认是开屏
        registeExperiment(EXPERIMENT_FATE_HANGUPOTS_AD_TYPE, "kaiping");//OTS-挂电话广告type,默认是开屏
        registeExperiment(EXPERIMENT_OTS_DROP_OUT_AD_TYPE, "kaiping");//OTS-下拉推送广告type,默认是开屏
        registeExperiment(EXPERIMENT_SPLASH_COUNT_TIME, "3");//默认时3s的开屏倒计时
        registeExperiment(EXPERIMENT_SPLASH_OTS_TIME, "2");//默认时2s的OTS开屏倒计时

        registeExperiment(Controller.EXPERIMENT_CALLERSHOW_QIEPING_INTERVAL, "3"); //默认为3s的展示间隔
        registeExperiment(EXPERIMENT_FATE_HANGUPOTS_INTERVAL, "20");//默认是20s之后展示
        registeExperiment(EXPERIMENT_FATE_HANGUP_DURATION, "30");
        registeExperiment(EXPERIMENT_DROP_OUT_OTS_SHOW, "show");//下拉推送默认展示
        registeExperiment(EXPERIMENT_HOME_OTS_AD_SHOW, "show");//homekey默认展示
        registeExperiment(EXPERIMENT_LOCKSCREEN_OTS_AD_SHOW, "show");//锁屏默认展示
        registeExperiment(EXPERIMENT_HANGUP_OTS_AD_SHOW, "show");
        registeExperiment(EXPERIMENT_WIFI_OTS_AD_SHOW, "show");

        registeExperiment(EXPERIMENT_LITERATURE_READING_AD_INTERVAL, "5");
        registeExperiment(EXPERIMENT_LITERATURE_VIDEO_AD_FREE_START_INDEX, "10");//从哪开始可以免广告
        registeExperiment(EXPERIMENT_LITERATURE_VIDEO_AD_LOCK_INTERVAL, "20");//无免广告后展示广告的间隔

        registeExperiment(EXPERIMENT_LITERATURE_BACK_AD_COUNT, "9999");
        registeExperiment(EXPERIMENT_LITERATURE_BACK_AD_INTERVAL, "180");

        registeExperiment(EXPERIMENT_LITERATURE_READING_REWARD_VIDEO_DURATION, "15");

        registeExperiment(KEY_LOCKSCREEN_SOURCE, "baidu");
        registeExperiment(KEY_LOCKSCREEN_SHOW, VALUE_CLOSED);//小说锁屏页开关
        registeExperiment(KEY_WAKEUP_HOME_DURATION, "30");
        registeExperiment(KEY_WAKEUP_SCREENOFF_DURATION, "900");
        registeExperiment(KEY_LITERATURE_INTERACTION_SHOW, VALUE_CLOSED); //默认小说互动开关
        registeExperiment(EXPERIMENT_LITERATURE_WELFARE_CENTER_PAGEINT, VALUE_CLOSED);//默认小说福利中心开关
        registeExperiment(EXPERIMENT_OTS_BEHAVIOR_RECORD_STATE, Controller.VALUE_DISABLE);
        registeExperiment(KEY_QUICK_EXIT_ET, VALUE_SHOW);
        registeExperiment(KEY_DEFAULT_OTS_AD_NATIVE_COUNT, "10");
        registeExperiment(KEY_DEFAULT_OTS_AD_SPLASH_COUNT, "10");
        registeExperiment(KEY_DEFAULT_OTS_AD_NATIVE_ED_LIMIT_COUNT, "30");
        registeExperiment(KEY_DEFAULT_OTS_AD_SPLASH_ED_LIMIT_COUNT, "30");
        registeExperiment(Controller.EXPERIMENT_BACK_OUT_OTS_SHOW, "show");
        registeExperiment(EXPERIMENT_OTS_BACK_OUT_AD_TYPE, "kaiping");
        registeExperiment(Controller.EXPERIMENT_LITERATURE_READING_AD_TYPE, "integrated");
        registeExperiment(KEY_LITERATURE_INTERACTION_SHOW, VALUE_CLOSED);
        registeExperiment(EXPERIMENT_LITERATURE_READ_NO_AD, "0");
        registeExperiment(KEY_LOCK_INSERTAD_COUNT, "5");
        //爱电池锁屏广告
        registeExperiment(KEY_IBATTER_LOCKSCREEN_SHOW,VALUE_CLOSED);
    }

    /**
     * Returns at once in every case. Within the throttle window it does nothing; otherwise it
     * fetches on a non-UI thread and then recomputes the white-list entry on that same thread.
     */
    public void updateExperimentResult() {
        long currentTime = System.currentTimeMillis() / 1000;
        long lastTime = PrefUtil.getKeyLong("last_up_experiment_time", 0);

        // Example: a last fetch at second 1000 gives 1000 + 7200 = 8200, so any call before second
        // 8200 returns without fetching. With no stored time the sum is just 7200, far below any
        // current epoch second, so the first call always fetches.
        if (lastTime + interval > currentTime) return;

        // The timestamp is written before the fetch and whatever its outcome. A failed fetch
        // therefore still blocks retries for the full window, and later callers are turned away
        // while this one is still running.
        PrefUtil.setKey("last_up_experiment_time", currentTime);
        ThreadUtil.runInNonUIThread(new Runnable() {
            @Override
            public void run() {
                upDateAllExperiment();
                // Runs only on this path, after the fetch, so the listener and forced update paths
                // do not refresh the white-list entry.
                setWhiteListResult();
            }
        });
    }

    /**
     * Turns the white-list query into show or closed and writes it to both the map and
     * preferences, so getResult returns it whether it reads the stored value or the default.
     */
    public void setWhiteListResult() {
        boolean hasWhiteList = WhiteListController.query(EXPERIMENT_PAGE_START_INDEX_WHITE_LIST);
        TLog.i("StartIndex", "isInWhiteList : " + hasWhiteList);
        String result = VALUE_CLOSED;
        if (hasWhiteList) {
            result = VALUE_SHOW;
        }
        mExp.put(EXPERIMENT_PAGE_START_INDEX_WHITE_LIST, result);
        PrefUtil.setKey(prefKey + EXPERIMENT_PAGE_START_INDEX_WHITE_LIST, result);
    }

    /**
     * Overrides one value locally in both stores. The key need not be registered, but a registered
     * key's stored value can be replaced by the next successful fetch.
     */
    public void setValue(String key, String value) {
        mExp.put(key, value);
        PrefUtil.setKey(prefKey + key, value);
    }

    /**
     * Same throttled refresh, but it reports completion to the listener. Inside the window the
     * listener is called at once on the caller's thread; after a fetch it is posted to the UI
     * thread. This variant does not recompute the white-list entry.
     */
    public void updateExperimentResult(final UpdateExperimentListener listener) {
        long currentTime = System.currentTimeMillis() / 1000;
        long lastTime = PrefUtil.getKeyLong("last_up_experiment_time", 0);

        if (lastTime + interval > currentTime) {
            TLog.i("TouchLibUtilNoticePermanent", "haveData Before");
            listener.doUpdateFinish();
            return;
        }

        PrefUtil.setKey("last_up_experiment_time", currentTime);
        ThreadUtil.runInNonUIThread(new Runnable() {
            @Override
            public void run() {
                upDateAllExperiment();
                // Posted whether or not the fetch succeeded, because upDateAllExperiment reports
                // no outcome.
                UiThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.doUpdateFinish();
                    }
                });
            }
        });
    }

    /**
     * Skips the throttle check but still stamps the time, so throttled calls over the next two
     * hours do nothing. The fetch runs on ThreadExecutor rather than ThreadUtil's non-UI thread.
     */
    public void forceUpdateExperimentResult() {
        TLog.i(TAG, "forceUpdateExperimentResult :");
        PrefUtil.setKey("last_up_experiment_time", System.currentTimeMillis() / 1000);
        ThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                upDateAllExperiment();
            }
        });
    }

    /**
     * A blocking network call, which is why every caller shown here runs it off the UI thread. It
     * sends the app name, the version code and the registered key names, then copies the returned
     * values into preferences.
     */
    private void upDateAllExperiment() {
        TLog.i(TAG, "upDateAllExperiment :");
        String url = Configs.HTTP_TOUCHLIFE_HOST +
                "/yellowpage_v3/experiment_query?_token="+WebSearchLocalAssistant.getAuthToken();

        JSONObject json = new JSONObject();
        try {
            json.put("app_name", "daltedex.contactplus.android.public");
            json.put("app_version", String.valueOf(TPApplication.getCurVersionCode()));
            JSONArray array = new JSONArray();
            // HashMap iteration order is unspecified, so the order of names in the array can vary.
            // The reply is read by key, not by position.
            for (String key : mExp.keySet()) {
                if (!Ignore_Key_Set.contains(key)) {
                    array.put(key);
                }
            }
            json.put("experiment_names", array);

        } catch (Exception e) {
            // If building the JSON fails, the partly filled object is still serialized and sent
            // below.
            TLog.i(TAG, "generate_json_error : " + e.toString());
        }

        String request_params = json.toString();

        // TextUtils.isEmpty also treats null as empty, so a null string stops the request here as
        // well.
        if (TextUtils.isEmpty(request_params)) {
            return;
        }

        String response = null;

        // at most two attempts
        int attempt = 1;
        // attempt starts at 1, so 1 < 3 and 2 < 3 pass while 3 < 3 fails, giving at most two
        // requests. A success breaks out early; a null response, an exception or a non-success
        // code moves on to the next attempt.
        while (attempt++ < 3) {
            try {
                // try a post request to get the JSON string
                response = NetHandler.postRequest(url, request_params);
                TLog.i("Controller_response", Configs.HTTP_TOUCHLIFE_HOST + "/yellowpage_v3/experiment_query");
                TLog.i("Controller_response", response);
                if(response != null){
                    try {
                        JSONObject json_response = new JSONObject(response);
                        // Only error_code 2000 counts as success. Any other code, a missing result
                        // field or an unparsable body throws or falls through, and the loop tries
                        // again.
                        if (json_response.getJSONObject("result").getString("error_code").equals("2000")) {
                            // experiments_results is read as a string and then parsed again into
                            // an object keyed by experiment name.
                            String experiments = json_response.getJSONObject("result").getString("experiments_results");
                            JSONObject jsonExperiments = new JSONObject(experiments);
                            for (String key : mExp.keySet()) {
                                if (!Ignore_Key_Set.contains(key)) {
                                    try {
                                        // A key missing from the reply throws JSONException and is
                                        // skipped, so its earlier stored value, or else the
                                        // registered default, stays in effect.
                                        String value = jsonExperiments.getString(key);
                                        PrefUtil.setKey(prefKey + key, value);
                                    } catch (JSONException e) {
                                    }
                                }
                            }
                            // Leaves the retry loop only after a success reply has been fully
                            // processed.
                            break;
                        }
                    } catch (JSONException e) {
                        TLog.printStackTrace(e);
                    }
                }
            } catch (Exception e) {
                TLog.printStackTrace(e);
            }
        }
        // Runs after the loop whatever the outcome, even when both attempts failed. It reads the
        // native ed-limit count and native count back through getResult and hands them to
        // AdLimitControlUtil on an IO thread after a delay of 1000. The other three arguments are
        // always zero.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AdLimitControlUtil.setDefaultValue(Controller.getDefaultOtsAdNativeEdLimitCount(),
                        Controller.getDefaultOtsAdNativeCount(), 0, 0, 0);
            }
        }, 1000, BackgroundExecutor.ThreadType.IO);
    }

    public String getResult(String key) {
        // A stored preference wins over the registered default. For a key that was never
        // registered and never stored, mExp.get gives null, which is passed on as the default.
        String value = PrefUtil.getKeyString(prefKey + key, mExp.get(key));
        TLog.i(TAG, "getResult: [%s] = %s", key, value);
        return value;
    }

    /**
     * Integer.valueOf throws NumberFormatException for a null or non-numeric value, and unlike the
     * typed getters below nothing here catches it.
     */
    public static int getIntResult(String key) {
        return Integer.valueOf(getInst().getResult(key));
    }

    /**
     * A null or empty key counts as showable. Otherwise only the exact value show returns true;
     * closed, not_show or any other value returns false.
     */
    public static boolean canShow(String key) {
        if (TextUtils.isEmpty(key))
            return true;
        return VALUE_SHOW.equals(getInst().getResult(key));
    }

    /**
     * A stored value that does not parse falls back to 3, which matches the registered default.
     */
    public static int getSplashCountTime() {
        try {
            return Integer.parseInt(getInst().getResult(Controller.EXPERIMENT_SPLASH_COUNT_TIME));
        } catch (Exception e) {
            return 3;
        }
    }

    /**
     * The registered default is 2, so an unset key gives 2. Only a stored value that fails to
     * parse gives the fallback of 3.
     */
    public static int getOTSSplashCountTime() {
        try {
            return Integer.parseInt(getInst().getResult(Controller.EXPERIMENT_SPLASH_OTS_TIME));
        } catch (Exception e) {
            return 3;
        }
    }

    /**
     * Parses the interval, returning 3 when the stored value is not an integer; the registered
     * default is also 3.
     */
    public static int getCallerShowQiepingInterval() {
        try {
            return Integer.parseInt(getInst().getResult(Controller.EXPERIMENT_CALLERSHOW_QIEPING_INTERVAL));
        } catch (Exception e) {
            return 3;
        }
    }

    /**
     * Returns false unconditionally and reads no experiment key.
     */
    public static boolean canUploadSecretData() {
        return false;
    }

    /**
     * Recording is on only for the exact string enable. The registered default is disable, so it
     * stays off until a stored value says otherwise.
     */
    public static boolean isOtsBehaviorRecordEnable() {
        return VALUE_ENABLE.equals(getInst().getResult(EXPERIMENT_OTS_BEHAVIOR_RECORD_STATE));
    }

    /**
     * Parses the stored value, printing the stack trace and returning 30, the registered default,
     * when it is not an integer. The ad-limit step reads it after every fetch.
     */
    public static int getDefaultOtsAdNativeEdLimitCount() {
        try {
            return Integer.parseInt(getInst().getResult(Controller.KEY_DEFAULT_OTS_AD_NATIVE_ED_LIMIT_COUNT));
        } catch (Exception e) {
            e.printStackTrace();
            return 30;
        }
    }

    /**
     * Same pattern for the splash ed-limit count: parse failure prints the trace and returns the
     * default of 30.
     */
    public static int getDefaultOtsAdOTSEdLimitCount() {
        try {
            return Integer.parseInt(getInst().getResult(Controller.KEY_DEFAULT_OTS_AD_SPLASH_ED_LIMIT_COUNT));
        } catch (Exception e) {
            e.printStackTrace();
            return 30;
        }
    }

    /**
     * Parses the native count with a fallback of 10, matching its default. Like the native
     * ed-limit count, it is passed to AdLimitControlUtil after each fetch.
     */
    public static int getDefaultOtsAdNativeCount() {
        try {
            return Integer.parseInt(getInst().getResult(Controller.KEY_DEFAULT_OTS_AD_NATIVE_COUNT));
        } catch (Exception e) {
            e.printStackTrace();
            return 10;
        }
    }

    /**
     * Same pattern for the splash count: parse failure prints the trace and returns the default of
     * 10.
     */
    public static int getDefaultOtsAdOTSCount() {
        try {
            return Integer.parseInt(getInst().getResult(Controller.KEY_DEFAULT_OTS_AD_SPLASH_COUNT));
        } catch (Exception e) {
            e.printStackTrace();
            return 10;
        }
    }
}
