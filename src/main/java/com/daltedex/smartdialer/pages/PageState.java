package com.daltedex.smartdialer.pages;

/**
 * Which page a screen's content area shows.
 */
public enum PageState {
    Loading, Error, NoData, Normal
}
