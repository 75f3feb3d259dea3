/*
 * Receives callbacks from the WeChat SDK and turns share results into app-side notices, then
 * closes itself. onCreate may first dismiss the WeChat syncing notification when launched from it.
 * It then builds a WXApiHelpler, hands it the launching intent with this activity as the handler,
 * and finishes at once. onNewIntent feeds later intents through the same helper. onResp reports
 * each share outcome to WXShareCallbackManager and the YPWeixinShare listener, shows a toast and
 * broadcasts ACTION_WEIXIN_SHARE carrying the success flag and the transaction as tag.
 */
package com.daltedex.literature.wxapi;

import android.accounts.Account;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncAdapterType;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.literature.R;
import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.wechat.WXApiHelpler;
import com.daltedex.smartdialer.wechat.WXUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends TPBaseActivity implements IWXAPIEventHandler {
    public static final String ON_VOIP_TIMELINE_SHARE_COMPLETE = "com.smartdialer.action.on_voip_timeline_share_complete";
    public static final String WEIXIN_SYNCING_NOTIFICATION_CLICK = "weixin_syncing_notification_click";

    public static final String ACTION_WEIXIN_SHARE = "action_weixin_share";
    public static final String EXTRA_WEIXIN_SHARE_SUCCESS = "extra_weixin_share_success";
    public static final String EXTRA_WEIXIN_SHARE_TAG = "extra_weixin_share_tag";

    public static final String TAG = "WXEntryActivity";

    private WXApiHelpler mWXhelpler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The syncing notification is cancelled only when the account and adapter lookups succeed,
        // the authority is non-empty and no sync is active for them; in every other case,
        // including a missing account or adapter, it is left showing.
        if (getIntent().getBooleanExtra(WEIXIN_SYNCING_NOTIFICATION_CLICK, false)) {
            Account account = WXUtil.getWXAccount();
            SyncAdapterType syncAdapter = WXUtil.getWXSyncAdapter();
            if (account != null && syncAdapter != null && !TextUtils.isEmpty(syncAdapter.authority)
                    && !ContentResolver.isSyncActive(account, syncAdapter.authority)) {
                TLog.d("Junhao", "weixin is not syncing, cancel notification");
                final NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // id of the wechat syncing notification
                nm.cancel(717);
            } else {
                TLog.d("Junhao", "weixin is syncing, should not cancle notification");
            }
        }

        mWXhelpler = new WXApiHelpler(this);
        mWXhelpler.handleIntent(getIntent(), this);
        // finish() runs right after the intent is handed over, so the activity shows no screen of
        // its own.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Relies on mWXhelpler having been created in onCreate; the same helper handles intents
        // delivered to an existing instance.
        mWXhelpler.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        TLog.d(TAG, "onResp arg0=[%s]", resp);
        if (resp == null) {
            return;
        }
        TLog.d(TAG, "onResp arg0.transaction=[%s]", resp.transaction);
        // Responses whose transaction contains share_contact are dropped before any callback,
        // listener, toast or broadcast runs.
        if (!TextUtils.isEmpty(resp.transaction) && resp.transaction.contains("share_contact")) {
            return;
        }
        Intent intent = new Intent();
        TLog.d(TAG, "onResp arg0.errCode=[%s]", resp.errCode);
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            // Failure order: the callback manager gets the transaction, error code and message,
            // then the listener gets false, then a toast and a broadcast with success set to
            // false.
            WXShareCallbackManager.getInst().onShareFail(resp.transaction, resp.errCode, resp.errStr);

            if (YPWeixinShare.get().getListener() != null) {
                YPWeixinShare.get().getListener().onResult(false);
            }

            intent.setAction(ACTION_WEIXIN_SHARE);
            intent.putExtra(EXTRA_WEIXIN_SHARE_SUCCESS, false);
            intent.putExtra(EXTRA_WEIXIN_SHARE_TAG, resp.transaction);

            //分享失败
            ToastUtil.showMessage(this, R.string.share_weixin_fail, Toast.LENGTH_SHORT);
            sendBroadcast(intent);
        } else {

            // On success the listener and callback manager are notified even when the transaction
            // is empty; only the toast and broadcast need one. For example, transaction "abc"
            // yields a success toast and a broadcast with EXTRA_WEIXIN_SHARE_SUCCESS true and tag
            // "abc", while a null transaction returns right after onShareSucceed.
            if (YPWeixinShare.get().getListener() != null) {
                YPWeixinShare.get().getListener().onResult(true);
            }

            WXShareCallbackManager.getInst().onShareSucceed(resp.transaction);
            if (TextUtils.isEmpty(resp.transaction)) {
                return;
            }
            ToastUtil.showMessage(this, R.string.share_weixin_success, Toast.LENGTH_SHORT);
            intent.setAction(ACTION_WEIXIN_SHARE);
            intent.putExtra(EXTRA_WEIXIN_SHARE_SUCCESS, true);
            intent.putExtra(EXTRA_WEIXIN_SHARE_TAG, resp.transaction);
            sendBroadcast(intent);
        }
        // Reached only on the failure path or on the success path with a transaction; the earlier
        // returns skip this log.
        TLog.d(TAG, "WEIXIN response %s", String.valueOf(resp.errCode));
    }
}
