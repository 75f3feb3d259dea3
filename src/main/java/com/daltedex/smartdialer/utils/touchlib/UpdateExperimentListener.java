package com.daltedex.smartdialer.utils.touchlib;

/**
 * Told by Controller when an experiment update has finished (or was not due).
 */
public interface UpdateExperimentListener {
    void doUpdateFinish();
}
