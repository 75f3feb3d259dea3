package com.daltedex.smartdialer.hometown.adapter;

/**
 * The tweet detail's list; the comment-style footer knows its rows by this class's simple name (it
 * hides itself at the end of the list).
 */
public class HometownTweetDetailAdapter {
}
