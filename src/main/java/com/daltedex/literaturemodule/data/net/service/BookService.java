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

import io.reactivex.q;

import okhttp3.z;

import retrofit2.b.a;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

    public interface BookService {

    @f(a = "/doReader/get_ranking_books")
    q<FetchRankResponse> fetchRankStore(@t(a = "_token") String token,@t(a = "gender") int gender);

    /**
     * fetchRankStore and fetchRankBySort share FetchRankResponse, so a change to that type touches
     * both calls.
     */
    @f(a = "/doReader/get_books_by_classificationId")
    q<FetchRankResponse> fetchRankBySort(@t(a = "_token") String token,
                                         @t(a = "classificationId") int classificationId);

    @f(a = "/doReader/get_completed_classification")
    q<FetchBookSortResponse> fetchBookSort(@t(a = "_token") String token);

    @f(a = "/doReader/bookrack_default_book_v2/get")
    q<ShelfBooksResponse> fetchShelfBooks(@t(a = "_token") String token,
                                          @t(a = "real_channel_code") String real_channel_code,
                                          @t(a = "mac") String mac, @t(a = "imei") String imei);

    /**
     * book_id_list is a single String, so several ids must already be joined into it before the
     * call.
     */
    @f(a = "/doReader/bookrack_cache_book_remove")
    q<ShelfCacheResponse> fetchShelfBooksRemoveCache(@t(a = "_token") String token,
                                          @t(a = "book_id_list") String book_id_list);

    /**
     * bookId is a long here and in fetchChapter, but TrumpetBean holds bookId as an int. Ids
     * beyond int range only fit this side.
     */
    @f(a = "/doReader/enter_bookinfo_index")
    q<BookResponse> fetchBook(@t(a = "_token") String token, @t(a = "bookId") long bookId);

    @f(a = "/doReader/similar_books")
    q<BaseResponse<BookResult>> fetchSimilarBook(@t(a = "_token") String token,
                                                 @t(a = "bookName") long bookName);

    @f(a = "/doReader/get_content_by_chapterId")
    q<ChapterResponse> fetchChapter(@t(a = "_token") String token,
                                    @t(a = "bookId") long bookId,
                                    @t(a = "chapterId") long chapterId,
                                    @t(a = "chapterCount") int chapterCount);

    @f(a = "/doReader/banner_info_get")
    q<BannerResponse> fetchBanner(@t(a = "_token") String token);

    @f(a = "/doReader/enter_bookcity_index")
    q<StoreResponse> fetchStore(@t(a = "_token") String token);

    @f(a = "/doReader/handpick_info_get")
    q<ChoiceResponse> fetchChoice(@t(a = "_token") String token);

    /**
     * book_list_id is a String here, while TrumpetBean holds bookListId as an int. Convert it when
     * passing it in.
     */
    @f(a = "/doReader/book_list_info_get")
    q<BookListResponse> fetchBookList(@t(a = "_token") String token,
                                      @t(a = "book_list_id") String book_list_id);

    @f(a = "/doReader/enter_bookcity_change")
    q<ChangeBookResponse> fetchChange(@t(a = "_token") String token);

    @f(a = "/doReader/get_random_recommended_book")
    q<RandomBookResponse> fetchRandomBook(@t(a = "_token") String token);

    @f(a = "/doReader/get_user_all_classification")
    q<ReadInterestResponse> fetchReadInterest(@t(a = "_token") String token);

    // 更新阅读兴趣
    @f(a = "/doReader/user_read_like")
    q<BaseResponse<Empty>> uploadReadReadInterest(
            @t(a = "_token") String token,
            @t(a = "action") String action,
            @t(a = "b_class_id") String classIds);

    @o(a = "/doReader/read_record/upload")
    q<BaseResponse<UploadResult>> uploadReadRecord(@t(a = "_token") String token,
                                                           @a z body);

    @o(a = "/doReader/user_upload_book_record")
    q<SimpleResponse> uploadBook(@t(a = "_token") String token, @t(a = "bookName") String bookName);

    @f(a = "/doReader/single_material")
    q<BaseResponse<LaunchBookBean>> fetchLaunchBook(@t(a = "_token") String token,
                                                    @t(a = "mac") String mac,
                                                    @t(a = "imei") String imei);

    // 挽留用户弹窗
    @f(a = "/doReader/retain_user_popup")
    q<BaseResponse<QuitBookDetailBean>> fetchRetainBook(@t(a = "_token") String token);

    // 阅读页反馈
    @o(a = "/doReader/book_read_page_appeal")
    q<ReadFeedbackResponse> readPageFeedback(@t(a = "_token") String token, @a ReadFeedback body);

    // Trumpet
    @f(a = "/doReader/get_trumpet_info")
    q<TrumpetResponse> fetchTrumpet(@t(a = "_token") String token);

    /**
     * The paths from here on start without a slash, unlike the earlier ones. Keep each exactly as
     * written.
     */
    @f(a = "doReader/main_tab_table_screen_info/get")
    q<InterstitialResponse> fetchInterstitial(@t(a = "_token") String token);

    @f(a = "doReader/read_record/get")
    q<BaseResponse<ReadRecordResult>> fetchReadRecord(@t(a = "_token") String token);

    /**
     * This shares its path with removeAllReadRecord. Only the bookId argument sets the two
     * requests apart.
     */
    @o(a = "doReader/read_record/del")
    q<BaseResponse<ReadRecordResult>> removeSingleReadRecord(@t(a = "_token") String token,
                                                            @t(a = "bookId") long bookId);

    /**
     * This sends the token alone to the same path as removeSingleReadRecord.
     */
    @o(a = "doReader/read_record/del")
    q<BaseResponse<ReadRecordResult>> removeAllReadRecord(@t(a = "_token") String token);

}
