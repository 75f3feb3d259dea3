// Stand-in for the host's commercial layer (com.daltedex.dialer.commercial.adbase.net.ControlServerHttpHelper): not rebuilt.
// Asks the control server which platforms and placements fill an ad slot (tu). There is no
// control server: it names the slot's placeholder (PlaceholderAdSlots), or answers that the slot
// has no ad.
package com.daltedex.dialer.commercial.adbase.net;

import com.daltedex.dialer.commercial.PlaceholderAdSlots;
import com.daltedex.dialer.commercial.model.ControlServerData;

import rx.Observable;

public final class ControlServerHttpHelper {

    private ControlServerHttpHelper() {
    }

    public static Observable<ControlServerData> getControlServerData(int tu) {
        return Observable.just(PlaceholderAdSlots.controlServerData(tu));
    }
}
