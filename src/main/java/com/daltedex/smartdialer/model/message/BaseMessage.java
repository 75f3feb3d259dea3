package com.daltedex.smartdialer.model.message;

/**
 * A message of the host's model, told to its observers (ModelManager, RxBus): its type is the
 * number it is made with.
 */
public class BaseMessage {
    private final int mType;

    public BaseMessage(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    @Override
    public String toString() {
        return "BaseMessage{type=" + mType + "}";
    }
}
