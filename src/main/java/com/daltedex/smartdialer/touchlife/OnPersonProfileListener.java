package com.daltedex.smartdialer.touchlife;

/**
 * An activity that shows the person profile; the discovery tab keeps it when attached to one.
 */
public interface OnPersonProfileListener {
}
