package com.daltedex.dialer.base.baseutil.net;

/**
 * Settings of the host's looop request channel; the app gives none.
 */
public class LooopRequestConfig {
}
