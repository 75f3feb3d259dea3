/*
 * Listener interface with one no-argument callback, onQuitClick, for implementers to react to a
 * quit click.
 */
package com.daltedex.literaturemodule.quit.listener;

public interface IQuitListener {
     void onQuitClick();
}
