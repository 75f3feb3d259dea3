// Stand-in for the host's commercial layer (com.daltedex.dialer.commercial.model.ControlServerData): not rebuilt.
// The control server's answer for one ad slot (tu): the platforms and placements that may fill it.
package com.daltedex.dialer.commercial.model;

import java.util.ArrayList;
import java.util.List;

public class ControlServerData {

    public List<DataId> dataId = new ArrayList<>();

    public static class DataId {
        public int adPlatformId;
        public String placementId;
        public String style;
    }
}
