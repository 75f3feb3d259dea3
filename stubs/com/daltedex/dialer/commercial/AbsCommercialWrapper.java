// Stand-in for the host's commercial layer (com.daltedex.dialer.commercial.AbsCommercialWrapper): not rebuilt.
// What an app hands the commercial layer through CommercialManager.load: its context, its token and
// the control-server data per ad slot (tu).
package com.daltedex.dialer.commercial;

import android.content.Context;

import com.daltedex.dialer.commercial.model.ControlServerData;

import rx.Observable;

public abstract class AbsCommercialWrapper {

    public abstract Context getApplication();

    public abstract String getAuthToken();

    public abstract Observable<ControlServerData> getControlData(int tu);
}
