// Stand-in for the host's commercial layer (com.daltedex.dialer.commercial.strategy.interfaces.IControlServerView): not rebuilt.
// Receives the control server's answer fetched by a ControlServerPresenter.
package com.daltedex.dialer.commercial.strategy.interfaces;

import com.daltedex.dialer.commercial.model.ControlServerData;

public interface IControlServerView {

    void onRendControlServer(ControlServerData result);

    int onRendOpenScreenPlartform();

    String onRendOpenScreenPlaceID();
}
