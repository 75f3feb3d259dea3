/*
 * Retrofit declaration of the book calls: rankings, categories, the shelf, book details and
 * chapters, store pages, reading interest and records, launch and retain material, feedback,
 * trumpet and interstitial data. Each call returns an RxJava Observable, and its request goes out
 * only when subscribed. Every call passes _token as a query parameter, and Retrofit drops it from
 * the URL when it is null.
 */
package com.daltedex.literaturemodule.data.net.service;

import com.daltedex.literaturemodule.book.random.RandomBookResponse;
import com.daltedex.literaturemodule.book.read.UploadResult;
import com.daltedex.literaturemodule.book.store.banner.BannerResponse;
import com.daltedex.literaturemodule.book.store.booklist.BookListResponse;
import com.daltedex.literaturemodule.book.store.change.ChangeBookResponse;
import com.daltedex.literaturemodule.data.net.Empty;
import com.daltedex.literaturemodule.data.net.module.BaseResponse;
import com.daltedex.literaturemodule.data.net.module.book.BookResponse;
import com.daltedex.literaturemodule.data.net.module.book.BookResult;
import com.daltedex.literaturemodule.data.net.module.book.ChapterResponse;
import com.daltedex.literaturemodule.data.net.module.book.LaunchBookBean;
import com.daltedex.literaturemodule.data.net.module.book.QuitBookDetailBean;
import com.daltedex.literaturemodule.data.net.module.book.ShelfBooksResponse;
import com.daltedex.literaturemodule.data.net.module.choice.ChoiceResponse;
import com.daltedex.literaturemodule.data.net.module.interest.ReadInterestResponse;
import com.daltedex.literaturemodule.data.net.module.interstitial.InterstitialResponse;
import com.daltedex.literaturemodule.data.net.module.readfeedback.ReadFeedback;
import com.daltedex.literaturemodule.data.net.module.readfeedback.ReadFeedbackResponse;
import com.daltedex.literaturemodule.data.net.module.record.ReadRecordResult;
import com.daltedex.literaturemodule.data.net.module.shelfcache.ShelfCacheResponse;
import com.daltedex.literaturemodule.data.net.module.sort.FetchBookSortResponse;
import com.daltedex.literaturemodule.data.net.module.sort.SimpleResponse;
import com.daltedex.literaturemodule.data.net.module.store.FetchRankResponse;
import com.daltedex.literaturemodule.data.net.module.store.StoreResponse;
import com.daltedex.literaturemodule.data.net.module.trumpet.TrumpetResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

    /**
     * Response types vary by call. Some calls have a dedicated response class, while others use
     * the generic BaseResponse with the payload class as its type argument.
     */
    public interface BookService {

    @GET("/doReader/get_ranking_books")
    Observable<FetchRankResponse> fetchRankStore(@Query("_token") String token,@Query("gender") int gender);

    /**
     * Shares FetchRankResponse with fetchRankStore, so one parser serves both. This call filters
     * by a classification id instead of gender.
     */
    @GET("/doReader/get_books_by_classificationId")
    Observable<FetchRankResponse> fetchRankBySort(@Query("_token") String token,
                                         @Query("classificationId") int classificationId);

    @GET("/doReader/get_completed_classification")
    Observable<FetchBookSortResponse> fetchBookSort(@Query("_token") String token);

    /**
     * mac and imei are sent together with the channel code. A null value removes that parameter
     * from the query instead of sending it empty.
     */
    @GET("/doReader/bookrack_default_book_v2/get")
    Observable<ShelfBooksResponse> fetchShelfBooks(@Query("_token") String token,
                                          @Query("real_channel_code") String real_channel_code,
                                          @Query("mac") String mac, @Query("imei") String imei);

    /**
     * book_id_list is a single string value, not a repeated parameter, so any list of ids must
     * already be joined into it.
     */
    @GET("/doReader/bookrack_cache_book_remove")
    Observable<ShelfCacheResponse> fetchShelfBooksRemoveCache(@Query("_token") String token,
                                          @Query("book_id_list") String book_id_list);

    @GET("/doReader/enter_bookinfo_index")
    Observable<BookResponse> fetchBook(@Query("_token") String token, @Query("bookId") long bookId);

    @GET("/doReader/similar_books")
    Observable<BaseResponse<BookResult>> fetchSimilarBook(@Query("_token") String token,
                                                 @Query("bookName") long bookName);

    @GET("/doReader/get_content_by_chapterId")
    Observable<ChapterResponse> fetchChapter(@Query("_token") String token,
                                    @Query("bookId") long bookId,
                                    @Query("chapterId") long chapterId,
                                    @Query("chapterCount") int chapterCount);

    @GET("/doReader/banner_info_get")
    Observable<BannerResponse> fetchBanner(@Query("_token") String token);

    @GET("/doReader/enter_bookcity_index")
    Observable<StoreResponse> fetchStore(@Query("_token") String token);

    @GET("/doReader/handpick_info_get")
    Observable<ChoiceResponse> fetchChoice(@Query("_token") String token);

    @GET("/doReader/book_list_info_get")
    Observable<BookListResponse> fetchBookList(@Query("_token") String token,
                                      @Query("book_list_id") String book_list_id);

    @GET("/doReader/enter_bookcity_change")
    Observable<ChangeBookResponse> fetchChange(@Query("_token") String token);

    @GET("/doReader/get_random_recommended_book")
    Observable<RandomBookResponse> fetchRandomBook(@Query("_token") String token);

    @GET("/doReader/get_user_all_classification")
    Observable<ReadInterestResponse> fetchReadInterest(@Query("_token") String token);

    // 更新阅读兴趣
    @GET("/doReader/user_read_like")
    Observable<BaseResponse<Empty>> uploadReadReadInterest(
            @Query("_token") String token,
            @Query("action") String action,
            @Query("b_class_id") String classIds);

    /**
     * The body is an OkHttp RequestBody that Retrofit sends without running it through a
     * converter, so the caller sets its content type and encoding.
     */
    @POST("/doReader/read_record/upload")
    Observable<BaseResponse<UploadResult>> uploadReadRecord(@Query("_token") String token,
                                                           @Body RequestBody body);

    /**
     * This POST puts bookName in the query string and sends no body.
     */
    @POST("/doReader/user_upload_book_record")
    Observable<SimpleResponse> uploadBook(@Query("_token") String token, @Query("bookName") String bookName);

    /**
     * Takes the same device parameters as fetchShelfBooks. The payload arrives wrapped in
     * BaseResponse as a LaunchBookBean.
     */
    @GET("/doReader/single_material")
    Observable<BaseResponse<LaunchBookBean>> fetchLaunchBook(@Query("_token") String token,
                                                    @Query("mac") String mac,
                                                    @Query("imei") String imei);

    // 挽留用户弹窗
    @GET("/doReader/retain_user_popup")
    Observable<BaseResponse<QuitBookDetailBean>> fetchRetainBook(@Query("_token") String token);

    // 阅读页反馈
    @POST("/doReader/book_read_page_appeal")
    Observable<ReadFeedbackResponse> readPageFeedback(@Query("_token") String token, @Body ReadFeedback body);

    // Trumpet
    @GET("/doReader/get_trumpet_info")
    Observable<TrumpetResponse> fetchTrumpet(@Query("_token") String token);

    /**
     * This call and the three read-record calls below use paths without a leading slash. Retrofit
     * therefore resolves them against the base URL's own path, while the slash-prefixed paths
     * resolve from the host root, so moving the base URL onto a sub-path shifts only these four.
     */
    @GET("doReader/main_tab_table_screen_info/get")
    Observable<InterstitialResponse> fetchInterstitial(@Query("_token") String token);

    /**
     * Returns the same ReadRecordResult envelope as the two delete calls, so one handler can take
     * all three responses.
     */
    @GET("doReader/read_record/get")
    Observable<BaseResponse<ReadRecordResult>> fetchReadRecord(@Query("_token") String token);

    /**
     * Shares its path with removeAllReadRecord. On the wire, the only difference is the bookId
     * parameter, which this call adds and the other leaves out.
     */
    @POST("doReader/read_record/del")
    Observable<BaseResponse<ReadRecordResult>> removeSingleReadRecord(@Query("_token") String token,
                                                            @Query("bookId") long bookId);

    @POST("doReader/read_record/del")
    Observable<BaseResponse<ReadRecordResult>> removeAllReadRecord(@Query("_token") String token);

}
