/*
 * Retrofit declaration of the two search calls, both on /doReader/search_book. They send the same
 * three query parameters and differ only in the response class Gson parses into, so each caller's
 * action must fit the shape its method expects.
 */
package com.daltedex.literaturemodule.data.net.service;

import com.daltedex.literaturemodule.data.net.module.search.SearchBook;
import com.daltedex.literaturemodule.data.net.module.search.SearchBookHotTag;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchService {

    @GET("/doReader/search_book")
    Observable<SearchBook> searchBook(@Query("_token") String token,
                             @Query("action") String action,
                             @Query("search_keyword") String search_keyword);

    @GET("/doReader/search_book")
    Observable<SearchBookHotTag> searchBookHotTag(@Query("_token") String token,
                                         @Query("action") String action,
                                         @Query("search_keyword") String search_keyword);

}
