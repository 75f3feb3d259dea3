package com.daltedex.smartdialer.operation;

/**
 * The left drawer's operation banner, kept as JSON in the preferences: its image and the page a
 * tap opens.
 */
public class DrawerOperationMessage {
    public String icon;
    public String clkUrl;
}
