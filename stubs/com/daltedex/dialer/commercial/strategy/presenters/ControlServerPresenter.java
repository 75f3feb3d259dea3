// Stand-in for the host's commercial layer (com.daltedex.dialer.commercial.strategy.presenters.ControlServerPresenter): not rebuilt.
// Fetches the control server's answer for an ad slot and hands it to the view on the main thread.
package com.daltedex.dialer.commercial.strategy.presenters;

import com.daltedex.dialer.commercial.adbase.net.ControlServerHttpHelper;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.dialer.commercial.strategy.interfaces.IControlServerView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ControlServerPresenter {

    private final IControlServerView mView;

    public ControlServerPresenter(IControlServerView view) {
        mView = view;
    }

    public void execute(int tu) {
        ControlServerHttpHelper.getControlServerData(tu)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ControlServerData>() {
                    @Override
                    public void call(ControlServerData data) {
                        mView.onRendControlServer(data);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.onRendControlServer(null);
                    }
                });
    }
}
