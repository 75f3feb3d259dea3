/*
 * A single Retrofit call that posts a GenShortUrlParam body through the configured converter, with
 * _token in the query, and emits a GenShortUrlResponse once subscribed.
 */
package com.daltedex.literaturemodule.data.net.service;

import com.daltedex.literaturemodule.data.net.module.shorturl.GenShortUrlParam;
import com.daltedex.literaturemodule.data.net.module.shorturl.GenShortUrlResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ShortUrlService {

    @POST("/short_url/gen")
    Observable<GenShortUrlResponse> genShortUrl(@Query("_token") String token,
                                       @Body GenShortUrlParam param);

}
