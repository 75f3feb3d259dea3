package com.daltedex.usage;

import android.content.Context;

/**
 * What the app gives UsageRecorder: its context, the token that records are sent with, and how
 * often queued records are sent.
 */
public abstract class AbsUsageAssist {

    public abstract long getAlarmInterval();

    public abstract Context getContext();

    public abstract String getToken();

    public abstract boolean isDebugMode();

    public abstract void onStrategyUpdate(boolean willTransit);

    public abstract void onTokenInvalid();
}
