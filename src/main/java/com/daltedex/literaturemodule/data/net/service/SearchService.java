package com.daltedex.literaturemodule.data.net.service;

import com.daltedex.literaturemodule.data.net.module.search.SearchBook;
import com.daltedex.literaturemodule.data.net.module.search.SearchBookHotTag;

import io.reactivex.q;

import retrofit2.b.f;
import retrofit2.b.t;

public interface SearchService {

    /**
     * Both search methods send the same path and arguments. Only the action value and the expected
     * response type tell them apart.
     */
    @f(a = "/doReader/search_book")
    q<SearchBook> searchBook(@t(a = "_token") String token,
                             @t(a = "action") String action,
                             @t(a = "search_keyword") String search_keyword);

    @f(a = "/doReader/search_book")
    q<SearchBookHotTag> searchBookHotTag(@t(a = "_token") String token,
                                         @t(a = "action") String action,
                                         @t(a = "search_keyword") String search_keyword);

}
