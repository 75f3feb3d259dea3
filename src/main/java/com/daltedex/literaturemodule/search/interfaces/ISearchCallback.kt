package com.daltedex.literaturemodule.search.interfaces

import com.daltedex.literaturemodule.data.net.module.search.SearchBook
import com.daltedex.literaturemodule.data.net.module.search.SearchBookHotTag

/**
 * Results of SearchPresenter's two requests, on the main thread.
 */
interface ISearchCallback {

    fun fetchLoading()

    fun fetchHotTagOK(result: SearchBookHotTag)

    /**
     * Both flags of searchBookHotTag are handed back.
     */
    fun fetchHotTagFail(isString: Boolean, isRetry: Boolean)

    fun fetchBookOK(result: SearchBook)

    fun fetchBookFail(isRetry: Boolean)
}
