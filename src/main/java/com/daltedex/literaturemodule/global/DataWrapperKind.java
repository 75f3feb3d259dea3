package com.daltedex.literaturemodule.global;

import java.io.Serializable;

/**
 * Enum constants serialize by name, so renaming one breaks values already serialized. Reordering
 * changes ordinal(), so anything keyed on ordinals shifts too.
 */
public enum DataWrapperKind implements Serializable{
    /*  书架- 书籍信息  */
    ShelfBook

    /**
     * 书架 -增加按钮
     */
    , ShelfAdd
    ,ShelfAd
    /**
     * 详情 -- 书籍信息
     */
    , BookDetail

    /**
     * 详情 -- 分割线
     */
    , BookDetailDivider


    /**
     * 详情 -- 推荐信息
     */
    , BookDetailRecommend

    /**
     * 详情 -- 举报
     */
    , BookDetailReport

    /**
     * 详情 ad
     */
    , BookDetailAd

    /**
     * 书城 bannner
     */
    , StoreBanner

    /**
     * 书城 navigation
     */
    , StoreNavigation

    /**
     * 书城 recommend
     */
    , StoreRecommend

    /**
    * 书城 may like books
    * */
    , StoreMayLike

    /**
     * 书城 hot books
     */
    , StoreHot


    /**
     * 书城  “** more”
     */
    , StoreMoreTitle
    , StoreRecommendBooks
    , StoreMoreRank
    , StoreReadingSetting
    , BookList
    , BookListImg
    , BookListBook
    , BookListCall
    /**
     * 搜索书籍列表
     */
    , SearchBook
    , SortBook
    , Choice

    /**
     * 阅读记录
     */
    , ReadingRecord
}
