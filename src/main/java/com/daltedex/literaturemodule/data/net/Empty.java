package com.daltedex.literaturemodule.data.net;

/**
 * Payload of a response whose result carries nothing the caller reads.
 */
public class Empty {
}
