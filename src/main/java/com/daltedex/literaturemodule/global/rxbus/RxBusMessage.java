/*
 * Pairs a tag with a payload, and RxBus filters tagged events on the tag.
 */
package com.daltedex.literaturemodule.global.rxbus;

public class RxBusMessage {
    public String tag;
    public Object object;

    public RxBusMessage(String tag,Object object) {
        this.tag = tag;
        this.object = object;
    }
}
