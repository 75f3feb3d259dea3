/*
 * Lifecycle observer contract whose onCreate and onDestroy callbacks fire on an owner's ON_CREATE
 * and ON_DESTROY events, each receiving that LifecycleOwner.
 */
package com.daltedex.literaturemodule.book.read.life;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

public interface IReadActivityLifecleObserver extends LifecycleObserver{

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate(LifecycleOwner owner);

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner owner);


}
