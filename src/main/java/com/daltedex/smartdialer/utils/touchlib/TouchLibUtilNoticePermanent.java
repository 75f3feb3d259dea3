package com.daltedex.smartdialer.utils.touchlib;

/**
 * Experiment keys of the host's permanent red-packet notice.
 */
public class TouchLibUtilNoticePermanent {
    public static final String REDPACKET_NOTICE_GUIDE_DIALOG = "redpacket_notice_guide_dialog";
    public static final String REDPACKET_NOTICE_SWITCH = "redpacket_notice_switch";
}
