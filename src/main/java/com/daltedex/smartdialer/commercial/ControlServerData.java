package com.daltedex.smartdialer.commercial;

/**
 * The control server's answer for a slot (tu): the ad platforms that fill it, in order.
 */
public class ControlServerData {
    public int tu;
    public DataId[] dataId;

    public static class DataId {
        public int adPlatformId;
        public String placementId;

        public DataId(int adPlatformId, String placementId) {
            this.adPlatformId = adPlatformId;
            this.placementId = placementId;
        }
    }

    public ControlServerData(int tu, DataId... dataId) {
        this.tu = tu;
        this.dataId = dataId;
    }
}
