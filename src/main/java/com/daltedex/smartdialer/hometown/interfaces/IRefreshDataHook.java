package com.daltedex.smartdialer.hometown.interfaces;

/**
 * Asked to load a list's data again (pull to refresh).
 */
public interface IRefreshDataHook {
    void refresh();
}
