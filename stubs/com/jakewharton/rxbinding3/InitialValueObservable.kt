// Stand-in for RxBinding 3's com.jakewharton.rxbinding3.InitialValueObservable (the served
// rxbinding3 is AndroidX-based and does not fit the support library): an Observable that emits
// the view's current value first, then each change.
package com.jakewharton.rxbinding3

import io.reactivex.Observable
import io.reactivex.Observer

abstract class InitialValueObservable<T> : Observable<T>() {

    protected abstract val initialValue: T

    protected abstract fun subscribeListener(observer: Observer<in T>)

    override fun subscribeActual(observer: Observer<in T>) {
        subscribeListener(observer)
        observer.onNext(initialValue)
    }
}
