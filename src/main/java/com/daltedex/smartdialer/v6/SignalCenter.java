package com.daltedex.smartdialer.v6;

import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * The main tab page's signals: the tab it starts on, the tab switches and double clicks, and the
 * moments its parts are ready. The page fires them; its tabs and drawer subscribe. Signals that a
 * part may subscribe to after they fired keep their latest value.
 */
public class SignalCenter {

    /** The discovery tab's state changes. The discovery fragment replaces it when its view goes. */
    public static BehaviorSubject<Object> sDiscoveryStateChangeSignal = BehaviorSubject.create();

    public final BehaviorSubject<Integer> startingTabSignal = BehaviorSubject.create();
    public final PublishSubject<Integer> tabSwitchSignal = PublishSubject.create();
    public final BehaviorSubject<Integer> tabDoubleClickSignal = BehaviorSubject.create();
    public final BehaviorSubject<Boolean> discoverFragmentInitFinishedSignal = BehaviorSubject.create(false);
    public final BehaviorSubject<Boolean> discoverFragmentResumeSignal = BehaviorSubject.create();
    public final BehaviorSubject<Boolean> phonepadInitFinishSignal = BehaviorSubject.create();
    public final BehaviorSubject<Boolean> initLeftDrawerSignal = BehaviorSubject.create();
}
