package com.daltedex.smartdialer.hometown.adapter;

/**
 * The nearby fellow-townsmen list; the comment-style footer knows its rows by this class's simple
 * name (it says that no more are nearby).
 */
public class HometownNearbyAdapter {
}
