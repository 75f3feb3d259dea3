package com.daltedex.smartdialer.hometown.interfaces;

/**
 * Told how many rows a list holds after a change.
 */
public interface IListItemCountNotify {
    void notifyItemCount(int itemCount);
}
