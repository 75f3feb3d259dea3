package com.daltedex.smartdialer.listener;

/**
 * Posted on RxBus when activation has brought the auth token.
 */
public class TokenUpdateEvent {
}
