/*
 * Forwards each RefreshShelf event from an RxJava 1 stream to the shelf fragment as a single-ad
 * cache request, and ignores errors and completion.
 */
package com.daltedex.literaturemodule.book.shelf

import com.daltedex.literaturemodule.commercial.model.RefreshShelf

import rx.Subscriber

class RefreshShelfSubscriber(private val fragment: ShelfContainerFragment) : Subscriber<RefreshShelf>() {
    override fun onError(e: Throwable) {

    }

    override fun onNext(t: RefreshShelf) {
        fragment.cacheAdTrigger(false)
    }

    override fun onCompleted() {
    }
}
