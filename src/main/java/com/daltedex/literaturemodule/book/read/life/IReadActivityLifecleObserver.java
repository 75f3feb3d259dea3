package com.daltedex.literaturemodule.book.read.life;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.c;
import android.arch.lifecycle.d;
import android.arch.lifecycle.k;

public interface IReadActivityLifecleObserver extends c{

    @k(a = Lifecycle.Event.ON_CREATE)
    void onCreate(d owner);

    @k(a = Lifecycle.Event.ON_DESTROY)
    void onDestroy(d owner);


}
