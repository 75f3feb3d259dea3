package com.daltedex.smartdialer.hometown.event;

/**
 * Posted on the bus when a page starts or leaves a video: stop true asks other players to pause.
 */
public class PlayerStartEvent {
    public final boolean stop;

    public PlayerStartEvent(boolean stop) {
        this.stop = stop;
    }
}
