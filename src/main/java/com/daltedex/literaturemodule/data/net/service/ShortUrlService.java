package com.daltedex.literaturemodule.data.net.service;

import com.daltedex.literaturemodule.data.net.module.shorturl.GenShortUrlParam;
import com.daltedex.literaturemodule.data.net.module.shorturl.GenShortUrlResponse;

import io.reactivex.q;

import retrofit2.b.a;
import retrofit2.b.o;
import retrofit2.b.t;

public interface ShortUrlService {

    /**
     * The token is passed as its own argument, and everything else in the request comes from
     * param.
     */
    @o(a = "/short_url/gen")
    q<GenShortUrlResponse> genShortUrl(@t(a = "_token") String token,
                                       @a GenShortUrlParam param);

}
