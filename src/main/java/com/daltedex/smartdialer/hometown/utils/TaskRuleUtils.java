/*
 * Builds the rules URL from the configured host plus a fixed path and opens it in BrowserActivity.
 */
package com.daltedex.smartdialer.hometown.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.daltedex.smartdialer.commercial.web.BrowserActivity;
import com.daltedex.smartdialer.pref.Configs;

/**
 * The task centre's rules, a page on the host's server shown in the in-app browser.
 */
public class TaskRuleUtils {
    private static final String TASK_RULE_PATH = "/page_v3/task_rule.html";

    public static void showTaskRulePage(Context context) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(BrowserActivity.EXTRA_URL, Configs.HTTP_TOUCHLIFE_HOST + TASK_RULE_PATH);
        // Starting an activity from a non-Activity context such as the application needs NEW_TASK
        // or Android throws; from an Activity the browser simply joins that activity's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
