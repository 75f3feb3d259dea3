/*
 * Handles broadcasts that drive in-app toasts and notifications, and onReceive branches on the
 * intent action. Status bar click and delete events go to PresentationClient at once when it is
 * initialized. Otherwise the client is started, and the toast id is parked in sActionList until a
 * message-ready broadcast replays it. A check-dummy-toast broadcast drains hidden toasts one by
 * one: each tag becomes a preference write, a JSON config parse or a badge update, and then the
 * toast is marked consumed. The two download failure actions only show a long toast.
 */
package com.daltedex.smartdialer.inappmessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.presentation.sdk.PresentationManager;
import com.daltedex.presentation.service.toast.DummyToast;
import com.daltedex.smartdialer.commercial.VoipErrorCodeAndAdStrategy;
import com.daltedex.smartdialer.listener.BalloonLauncher;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.model.message.BaseMessage;
import com.daltedex.smartdialer.operation.OperationManager;
import com.daltedex.smartdialer.publicnumber.engine.FuWuHaoGuidePointManager;
import com.daltedex.smartdialer.publicnumber.engine.FuWuHaoMessageManager;
import com.daltedex.smartdialer.tools.RxBus;
import com.daltedex.smartdialer.utils.IconBadgeUtil;
import com.daltedex.smartdialer.utils.IntervalUtil;
import com.light.novel.R;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionCallbackReceiver extends BroadcastReceiver {
    private static String ACTION_PRESENTATION_NEED_TOKEN = "com.daltedex.presentation.action.NEED_TOKEN";
    private static String ACTION_PRESENTATION_MESSAGE_READY = "com.daltedex.presentation.action.MESSAGE_READY";
    private static String ACTION_PRESENTATION_REFRESH_TOKEN = "com.daltedex.presentation.action.REFRESH_TOKEN";
    public static String ACTION_PRESENTATION_STATUSBAR_ACTION = "com.daltedex.presentation.action.STATUSBAR";
    public static String ACTION_PRESENTATION_STATUSBAR_DELETE = "com.daltedex.presentation.delete.STATUSBAR";
    public static String ACTION_PRESENTATION_DOWNLOAD_FAILED = "com.daltedex.presentation.failed.DOWNLOAD";
    public static String ACTION_PRESENTATION_DOWNLOAD_FAILED_AS_DOWNLOADING = "com.daltedex.presentation.failed.DOWNLOADING";
    public static final String ACTION_DIAL_SERCURITY = "com.daltedex.action.DIAL_SERCURITY";
    public static final String Delete_NOTIFICATION = "delete_notification";
    public static final String ACTION_CHECK_DUMMY_TOAST = "com.daltedex.presentation.action.CHECK_DUMMY_TOAST";
    public static String TOAST_ID = "toast_id";

    /**
     * Maps each toast id whose status bar click or delete arrived before PresentationClient was
     * initialized to the action that should be replayed. It is static, so it lives only as long as
     * the process, and the message-ready branch empties it.
     */
    private static HashMap<String, String> sActionList = new HashMap<String, String>();

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // A token request is dropped while the model environment is not set up, so a token request
        // never triggers setup by itself. Every other action, and a token request once setup is
        // done, goes on to setupEnvironment.
        if (!ModelManager.isEnvironmentSetup() && ACTION_PRESENTATION_NEED_TOKEN.equals(action)) {
            return;
        }
        ModelManager.setupEnvironment(context.getApplicationContext());
        if (ACTION_PRESENTATION_NEED_TOKEN.equals(action)) {
            // The token is pushed to PresentationManager only when PresentationClient holds a
            // non-empty one; otherwise the request is silently dropped.
            if (!TextUtils.isEmpty(PresentationClient.getAuthToken())) {
                PresentationManager.onUserTokenUpdated(PresentationClient.getAuthToken());
            }
        } else if (ACTION_PRESENTATION_MESSAGE_READY.equals(action)) {
            RxBus.getIns().post(new BaseMessage(1527));
            // The loop walks a copy of the key set because it removes entries as it goes, which on
            // the live set would throw ConcurrentModificationException. A parked click gets click
            // then close, a parked delete gets only close, and data is saved after each one.
            for (String id : new ArrayList<String>(sActionList.keySet())) {
                if (ACTION_PRESENTATION_STATUSBAR_ACTION.equals(sActionList.get(id))) {
                    PresentationClient.getInstance().clickToast(id);
                    PresentationClient.getInstance().closeToast(id);
                    PresentationClient.getInstance().saveData();
                } else {
                    PresentationClient.getInstance().closeToast(id);
                    PresentationClient.getInstance().saveData();
                }
                sActionList.remove(id);
            }
        } else if (ACTION_PRESENTATION_STATUSBAR_ACTION.equals(action)) {
            String id = intent.getStringExtra(TOAST_ID);
            // When the client is ready, the toast is clicked, closed and saved, and the
            // notification tag preference is deleted. When it is not ready, init is started and
            // the click is queued for the message-ready branch instead.
            if (PresentationClient.isInitialized()) {
                PresentationClient.getInstance().clickToast(id);
                PresentationClient.getInstance().closeToast(id);
                PresentationClient.getInstance().saveData();
                PrefUtil.deleteKey("presentation_notification_tag");
            } else {
                PresentationClient.init(ModelManager.getContext());
                sActionList.put(id, ACTION_PRESENTATION_STATUSBAR_ACTION);
            }
        } else if (ACTION_PRESENTATION_STATUSBAR_DELETE.equals(action)) {
            String id = intent.getStringExtra(TOAST_ID);
            if (PresentationClient.isInitialized()) {
                PresentationClient.getInstance().closeToast(id);
                PresentationClient.getInstance().saveData();
                PrefUtil.deleteKey("presentation_notification_tag");
            } else {
                PresentationClient.init(ModelManager.getContext());
                sActionList.put(id, ACTION_PRESENTATION_STATUSBAR_DELETE);
            }
            // Counts dismissals that carry the delete_notification extra in close_toast_number,
            // whether the toast was closed now or queued. A missing key counts as 0, so the first
            // dismissal stores 1, and a stored 2 becomes 3.
            if (ActionCallbackReceiver.Delete_NOTIFICATION.equals(intent.getStringExtra(ActionCallbackReceiver.Delete_NOTIFICATION))) {
                PrefUtil.setKey("close_toast_number", PrefUtil.getKeyInt("close_toast_number", 0) + 1);
            }
        } else if (ACTION_PRESENTATION_DOWNLOAD_FAILED.equals(action)) {
            // The next action handles the broadcast that DownloadApk sends when an instance is
            // already downloading.
            ToastUtil.showMessage(context, context.getString(R.string.u2), Toast.LENGTH_LONG);
        } else if (ACTION_PRESENTATION_DOWNLOAD_FAILED_AS_DOWNLOADING.equals(action)) {
            ToastUtil.showMessage(context, context.getString(R.string.jssdk_download_disable), Toast.LENGTH_LONG);
        } else if (ACTION_CHECK_DUMMY_TOAST.equals(action)) {
            // Dummy toasts can only be fetched from an initialized client, so this action is
            // dropped rather than queued when the client is not ready.
            if (!PresentationClient.isInitialized()) {
                return;
            }
            DummyToast toast = PresentationClient.getInstance().getDummyToast();
            // Every toast, whatever its tag and even if no branch matches it, is shown, clicked,
            // closed and saved before the next one is fetched. The loop stops once getDummyToast
            // returns null.
            while (toast != null) {
                String tag = toast.getTag();
                if ("voip_share".equals(tag)) {
                    PrefUtil.setKey("voip_share_photo", toast.getImagePath());
                } else if ("bonus_toast".equals(tag)) {
                    if (!BalloonLauncher.getTopActivityPreLollipop().contains("com.daltedex.smartdialer")) {    //only update icon to 1 when the dialer is not on top
                        IconBadgeUtil.setBadge(1);
                    }
                } else if ("rate_app".equals(tag)) {
                    PrefUtil.setKey("rate_app_market_package", toast.getDescription());
                } else if ("fuwuhao_noah_toast".equals(tag)) {
                    String description = toast.getDescription();
                    try {
                        // The description must hold a JSON object. A JSONException logs the raw
                        // description, and any other exception, including one from the message
                        // manager, is logged separately, so the toast is still consumed below.
                        JSONObject jsonObject = new JSONObject(description);
                        FuWuHaoMessageManager.getInst().receiveMessage(jsonObject, "noah");
                        //如果第一次收到点点则请求点点数据，且只做一次
                        boolean fuwuhaoPointfirstShown = PrefUtil.getKeyBoolean("fuwuhao_point_first_shown", true);
                        if (fuwuhaoPointfirstShown) {
                            PrefUtil.setKey("fuwuhao_point_first_shown", false);
                            // The guide point load is posted to the UI thread with a 1000 ms
                            // delay. The flag is cleared before posting, so a second toast
                            // arriving before the load runs does not schedule another one.
                            UiThreadExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    FuWuHaoGuidePointManager.getInst().loadFuWuHaoGuidePoints();
                                }
                            }, 1000);
                        }
                    } catch (JSONException e) {
                        TLog.printStackTrace(e);
                        TLog.e(ActionCallbackReceiver.class, String.format("error fuwuhao noah toast description: %s", description));
                    } catch (Exception e) {
                        TLog.printStackTrace(e);
                        TLog.e(ActionCallbackReceiver.class, "error %s", e);
                    }
                } else if ("voip_error_code".equals(tag)) {
                    String display = toast.getDisplay();
                    String filePath = toast.getDownloadFilePath();
                    VoipErrorCodeAndAdStrategy.getInstance().updateStrategyIfNecessary(display, filePath);
                } else if ("personal_center_update_alone".equals(tag)) {
                    PrefUtil.setKey("dialer_personal_center_show_point", true);
                    ModelManager.getInst().notifyObservers(new BaseMessage(1536));
                } else if ("yunying_config_noah_toast".equals(tag)) {
                    // The description is held in a final local so the background task can capture
                    // it. Parsing runs on a CALCULATION thread, and JSON errors go to the crash
                    // reporter rather than the log. The toast is consumed right away, without
                    // waiting for the parse.
                    final String description = toast.getDescription();
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(description);
                                OperationManager.parseConfig(jsonObject);
                            } catch (JSONException e) {
                                CrashReport.postCatchedException(e);
                            } catch (NullPointerException ex) {
                                // no op
                            }
                        }
                    }, BackgroundExecutor.ThreadType.CALCULATION);
                } else if ("news_push_config_noah_toast".equals(tag)) {
                    // This is the same background parse as the operation config above, but the
                    // result goes to IntervalUtil.
                    final String description = toast.getDescription();
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(description);
                                IntervalUtil.parseConfig(jsonObject);
                            } catch (JSONException e) {
                                CrashReport.postCatchedException(e);
                            } catch (NullPointerException ex) {
                                // no op
                            }
                        }
                    }, BackgroundExecutor.ThreadType.CALCULATION);
                }
                // Show, click and close are reported in that order for every drained toast, and
                // saveData then persists the client state before the next fetch.
                PresentationClient.getInstance().showToast(toast.getId());
                PresentationClient.getInstance().clickToast(toast.getId());
                PresentationClient.getInstance().closeToast(toast.getId());
                PresentationClient.getInstance().saveData();
                toast = PresentationClient.getInstance().getDummyToast();
            }
        }
    }

}
