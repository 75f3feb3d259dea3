/*
 * Holds the string names used as statistics paths and event keys, grouped by the screen or feature
 * they label. Public values are read directly as static fields. The private ones can only be
 * reached through instance getters on the single INSTANCE built in the static initializer, as in
 * StatConst.INSTANCE.getClick(). The class keeps no mutable state. Each string is a compile-time
 * constant, so a class that reads a public field gets a copy of the value at its own compile time
 * and must be recompiled to see a changed value.
 */
package com.daltedex.literaturemodule.data.stat;

/**
 * Final with a private constructor, so no subclass or outside instance can exist. Every value here
 * is fixed at class load.
 */
public final class StatConst {

    /**
     * Private, so the static initializer at the end of the class is the only place an instance is
     * made. That instance exists only to carry the getters for the private constants.
     */
    private StatConst() {
    }

    /**
     * Private. Read it with INSTANCE.getAPP_KEEP_PAGE_ACTIVE(); the other private constants below
     * follow the same pattern.
     */
    private static final String APP_KEEP_PAGE_ACTIVE = "app_keep_page_active";

    /**
     * Field names and values do not always match. For example, PATH_QUIT_GUILD holds "path_quit",
     * so any code that compares or stores these sees only the value, never the field name.
     */
    public static final String PATH_KERNEL = "path_kernel";
    public static final String PATH_QUIT_GUILD = "path_quit";
    public static final String PATH_MATCH_RATE = "path_match_rate";
    public static final String PATH_NOTIFICATION = "path_notification";
    public static final String PATH_GUIDE = "path_guide";
    public static final String PATH_READ = "path_read";
    public static final String PATH_USE_TIME = "path_use_time";
    public static final String PATH_READING_RECORD = "path_reading_record";
    public static final String PATH_AD = "path_ad";
    public static final String PATH_SHELF = "path_shelf";
    public static final String PATH_SEARCH = "path_search";
    public static final String PATH_BOOK_DETAIL = "path_book_detail";
    public static final String PATH_STORE = "path_store";
    public static final String PATH_SORT = "path_sort";
    public static final String PATH_TOKEN = "path_token";
    public static final String PATH_PERMISSION = "path_permission";
    public static final String PATH_USER = "path_user";
    public static final String PATH_LOGIN = "path_login";
    public static final String PATH_SIGN = "path_sign";
    public static final String PATH_LAUNCH = "path_launch";
    public static final String PATH_REWARD = "path_reward";
    /**
     * The _v3 suffixes are part of the stored strings. PATH_WELFARE_CENTER's value equals the
     * private path_reward_v3 below, so once read, the two cannot be told apart.
     */
    public static final String PATH_LOTTERY = "path_lottery_v3";
    public static final String PATH_WELFARE_CENTER = "path_reward_v3";

    /**
     * These three paths carry an eden_ prefix inside the value itself, unlike the path_ values
     * above.
     */
    public static final String PATH_PAGEACTIVE = "eden_path_pageactive";
    public static final String PATH_ACTIVE_IN = "eden_path_active_in";
    public static final String PATH_ACTIVE_OUT = "eden_path_active_out";

    /**
     * KEY_ constants name single events inside a path group. As with the paths, callers receive
     * only the string value.
     */
    public static final String KEY_KERNEL = "key_kernel";
    public static final String KEY_NOTIFICATION = "key_notification";
    public static final String KEY_GUIDE = "key_guide";
    public static final String KEY_READ = "key_read";
    public static final String KEY_SHELF = "key_shelf";
    public static final String KEY_STORE = "key_store";
    public static final String KEY_SORT = "key_sort";
    public static final String KEY_SEARCH = "key_search";
    public static final String KEY_USER = "key_user";
    public static final String KEY_GET_SHELF = "key_get_shelf";

    public static final String KEY_LAUNCH = "key_launch";
    public static final String KEY_BOOK_DETAIL = "key_book_detail";
    public static final String KEY_CHAPTER_AD = "key_chapter_ad";
    public static final String KEY_PAGE_CLOSE = "key_page_close";
    /**
     * KEY_PAGE_SHOW holds "key_quit_show", not a page_show string. When tracing where this event
     * is used, search for the value as well as the field name.
     */
    public static final String KEY_PAGE_SHOW = "key_quit_show";
    public static final String KEY_PAGE_QUIT = "key_page_quit";
    public static final String KEY_AD = "key_ad";

    public static final String KEY_PAGE_READ = "key_page_read";
    /**
     * Private. It is exposed only through getPAGE_STATUS() on INSTANCE.
     */
    private static final String PAGE_STATUS = "page_status";

    public static final String KEY_SIGN_CLICK = "key_sign_click";

    public static final String KEY_LOGIN_SUCCESS = "key_login_success";

    /**
     * These search values have no key_ prefix; the three KEY_ fields and two VALUE_ fields hold
     * bare phrases. VALUE_SEARCH_SHOW has the same value as the private show constant below.
     */
    public static final String KEY_SEARCH_ACTION = "search_button_click";
    public static final String KEY_SEARCH_HOT_CLICK = "hot_tag_click";
    public static final String KEY_SEARCH_HISTORY_CLICK = "history_click";
    public static final String VALUE_SEARCH_BOOK_CLICK = "book_click";
    public static final String VALUE_SEARCH_SHOW= "show";

    public static final String KEY_CLEAR_DIALOG = "key_clear_dialog";
    public static final String KEY_CLEAR_DIALOG_CONFIRM = "key_clear_dialog_confirm";
    public static final String KEY_LONG_CLICK_DIALOG = "key_long_click_dialog";
    public static final String KEY_LONG_CLICK_DIALOG_CONFIRM = "key_long_click_dialog_confirm";

    public static final String KEY_SHELF_INTERSTITIAL = "key_shelf_interstitial";
    public static final String KEY_FROM = "key_from";

    public static final String KEY_PERMISSION_TOP_BAR_CLICK = "key_permission_top_bar_click";
    public static final String KEY_PERMISSION_DIALOG_SHOW = "key_permission_dialog_show";
    public static final String KEY_PERMISSION_DIALOG_WAIT_CLICK = "key_permission_dialog_wait_click";
    public static final String KEY_PERMISSION_DIALOG_OPEN_CLICK = "key_permission_dialog_open_click";

    /**
     * The two welfare fields here store the shorter values "key_redeem_click" and
     * "key_more_click", without the key_welfare_center_ prefix used further down.
     */
    public static final String KEY_WELFARE_REDEEM_CLICK = "key_redeem_click";
    public static final String KEY_WELFARE_MORE_CLICK = "key_more_click";
    public static final String KEY_REWARD_QUIT_DIALOG_SHOW = "key_reward_quit_dialog_show";
    public static final String KEY_REWARD_QUIT_DIALOG_GET = "key_reward_quit_dialog_get";
    public static final String KEY_REWARD_QUIT_DIALOG_ABANDON = "key_reward_quit_dialog_abandon";

    public static final String KEY_RECOMMEND_TEXT = "click_recommend_text";
    public static final String KEY_RECOMMEND_IMAGE = "click_recommend_image";

    /**
     * The banner and shelf-trumpet groups share values. Both H5 fields are "url", both plain book
     * fields are "book_id", and both DETAIL_BOOKID fields are "detail_book_id", so a value alone
     * does not show which group produced it.
     */
    public static final String KEY_BANNER_CLICK_TYPE = "key_banner_click_type";
    public static final String KEY_BANNER_CLICK_H5 = "url";
    public static final String KEY_BANNER_CLICK_BOOKLIST = "booklist_id";
    public static final String KEY_BANNER_CLICK_BOOKID = "book_id";
    public static final String KEY_BANNER_CLICK_DETAIL_BOOKID = "detail_book_id";
    public static final String KEY_SHELF_TRUMPET_CLICK_TYPE = "click_trumpet_type";
    public static final String KEY_SHELF_TRUMPET_CLICK_H5 = "url";
    /**
     * Unlike the banner group's KEY_BANNER_CLICK_BOOKLIST ("booklist_id"), this booklist field
     * stores "booklist_book_id". The two groups differ only here.
     */
    public static final String KEY_SHELF_TRUMPET_CLICK_BOOKLIST_BOOKID = "booklist_book_id";
    public static final String KEY_SHELF_TRUMPET_CLICK_BOOK = "book_id";
    public static final String KEY_SHELF_TRUMPET_CLICK_DETAIL_BOOKID = "detail_book_id";

    public static final String KEY_RECORD_SHOW = "key_record_show";
    public static final String KEY_RECORD_ADD_SHELF = "key_record_add_shelf";
    public static final String KEY_RECORD_BOOK_ITEM = "key_record_book_item";
    public static final String KEY_RECORD_CLEAR = "key_record_clear";

    /**
     * KEY_LOTTERY_ACTIVITY holds "key_lottery_page", not an activity string. Match lottery events
     * by the values as they stand.
     */
    public static final String KEY_LOTTERY_ACTIVITY = "key_lottery_page";
    public static final String KEY_LOTTERY_ACTIVITY_APPLY_BUTTON = "key_lottery_page_apply_reward";
    public static final String KEY_LOTTERY_APPLY_LIMIT = "key_lottery_apply_reward_limit_dialog";
    public static final String KEY_LOTTERY_PAGE_LOGIN = "key_lottery_page_login";
    public static final String KEY_LOTTERY_RULE = "key_lottery_rule";
    public static final String KEY_LOTTERY_POINT = "key_lottery_point_dialog";
    public static final String KEY_LOTTERY_PHONG = "key_lottery_phone_redeem";
    public static final String KEY_LOTTERY_GET_POINT = "key_lottery_get_point";
    public static final String KEY_LOTTERY_SHOW_DIALOG = "key_lottery_show_dialog";
    public static final String KEY_LOTTERY_DIALOG_AGAIN = "kay_lottery_dialog_again";
    public static final String KEY_LOTTERY_DIALOG_CLOSE = "key_lottery_dialog_close";
    public static final String KEY_LOTTERY_DIALOG_CANCEL = "key_lottery_dialog_cancel";

    public static final String KEY_ERROR_FEEDBACK = "key_error_feedback";
    public static final String KEY_ERROR_FEEDBACK_SHOW = "key_error_feedback_show";
    public static final String KEY_ERROR_FEEDBACK_UPLOAD_OK = "key_error_feedback_upload_ok";

    public static final String KEY_MY_REWARD_CLICK = "key_my_reward_click";

    public static final String KEY_REWARD_GUILD  = "key_reward_guild";
    public static final String KEY_REWARD_DAILY_TASK_TO_READ = "key_daily_to_read";

    /**
     * Every welfare-center key from here through KEY_WELFARE_CENTER_NO_AD shares the
     * key_welfare_center_ prefix in its value.
     */
    public static final String KEY_WELFARE_CENTER_LOGIN = "key_welfare_center_login";
    public static final String KEY_WELFARE_CENTER_LOGIN_GET = "key_welfare_center_login_get";
    public static final String KEY_WELFARE_CENTER_LOGIN_BUTTON_CLICK = "key_welfare_center_login_button_click";
    public static final String KEY_WELFARE_CENTER_LOGIN_IMMEDIATELY = "key_welfare_center_login_immediately";
    public static final String KEY_WELFARE_CENTER_ALL = "key_welfare_center_all";
    public static final String KEY_WELFARE_CENTER_ALL_BUTTON_CLICK = "key_welfare_center_all_button_click";
    public static final String KEY_WELFARE_CENTER_GO_EXCHANGE_PIECES = "key_welfare_center_go_exchange_pieces";
    public static final String KEY_WELFARE_CENTER_GO_LOTTERY = "key_welfare_center_go_lottery";
    public static final String KEY_WELFARE_CENTER_GO_FREE_AD = "key_welfare_center_go_free_ad";
    public static final String KEY_WELFARE_CENTER_GO_MORE = "key_welfare_center_go_more";
    public static final String KEY_WELFARE_CENTER_SIGN_IN = "key_welfare_center_sign_in";
    public static final String KEY_WELFARE_CENTER_SIGN_IN_DIALOG = "key_welfare_center_sign_in_dialog";
    public static final String KEY_WELFARE_CENTER_SIGN_IN_VIDEO = "key_welfare_center_sign_in_video";
    public static final String KEY_WELFARE_CENTER_SIGN_IN_VIDEO_FINISH = "key_welfare_center_sign_in_video_finish";
    public static final String KEY_WELFARE_CENTER_NO_SIGN_IN = "key_welfare_center_no_sign_in";
    public static final String KEY_WELFARE_CENTER_READING_ENTRANCE = "key_welfare_center_reading_entrance";
    public static final String KEY_WELFARE_CENTER_READING_TASK_GET = "key_welfare_center_reading_task_get";
    public static final String KEY_WELFARE_CENTER_READING_TASK_DO = "key_welfare_center_reading_task_do";
    public static final String KEY_WELFARE_CENTER_GUIDANCE = "key_welfare_center_guidance";
    public static final String KEY_WELFARE_CENTER_GET_POINTS = "key_welfare_center_get_points";
    public static final String KEY_WELFARE_CENTER_LOGIN_DO = "key_welfare_center_login_do";
    public static final String KEY_WELFARE_CENTER_NO_AD = "key_welfare_center_no_ad";

    public static final String KEY_TOP_MENU_EDIT = "key_top_menu_edit";
    public static final String KEY_TOP_MENU_ENTRANCE = "key_top_menu_entrance";
    public static final String KEY_TOP_MENU_RECORD = "key_top_menu_record";
    /**
     * The match-rate values carry extra parts their names lack. COMEFROM_AD's value ends in
     * _record and BOOKRACK_DEFAULT_BOOK's value ends in _v2.
     */
    public static final String KEY_MATCH_RATE_USER_COMEFROM_AD = "key_match_rate_user_come_from_ad_record";
    public static final String KEY_MATCH_RATE_SINGLE_MATERIAL = "key_match_rate_single_material";
    public static final String KEY_MATCH_RATE_BOOKRACK_DEFAULT_BOOK = "key_match_rate_bookrack_default_book_v2";

    /**
     * From here to the getters, every constant is private and reachable only through a getter on
     * INSTANCE. Getter names mirror the field names, including the lower-case ones.
     */
    private static final String KEY_REDEEM_ALL = "key_redeem_all";
    private static final String KEY_REDEEM_LOGIN = "key_redeem_login";

    /**
     * click, show and cancel are bare words, not tied to one feature. show equals the public
     * VALUE_SEARCH_SHOW.
     */
    private static final String click = "click";
    private static final String key_redeem_lottery_huawei = "key_redeem_lottery_huawei";

    private static final String key_redeem_phone_pieces = "key_redeem_phone_pieces";
    private static final String key_redeem_pieces_dialog_success = "key_redeem_pieces_dialog_success";
    private static final String key_redeem_pieces_dialog_points_less = "key_redeem_pieces_dialog_points_less";
    private static final String key_redeem_pieces_dialog_used = "key_redeem_pieces_dialog_used";

    /**
     * Holds the same string as the public PATH_WELFARE_CENTER. getPath_reward_v3() and that field
     * return equal values.
     */
    private static final String path_reward_v3 = "path_reward_v3";

    private static final String show = "show";

    private static final String cancel = "cancel";

    /**
     * The getters are instance methods, so they need INSTANCE rather than the class name. Each
     * returns its private constant unchanged, so repeated calls always give an equal string.
     */
    public final String getAPP_KEEP_PAGE_ACTIVE() {
        return APP_KEEP_PAGE_ACTIVE;
    }

    public final String getPAGE_STATUS() {
        return PAGE_STATUS;
    }

    public final String getPath_reward_v3() {
        return path_reward_v3;
    }

    public final String getClick() {
        return click;
    }

    /**
     * Returns the same value as the public VALUE_SEARCH_SHOW field.
     */
    public final String getShow() {
        return show;
    }

    public final String getCancel() {
        return cancel;
    }

    public final String getKey_redeem_lottery_huawei() {
        return key_redeem_lottery_huawei;
    }

    /**
     * getKEY_REDEEM_LOGIN and getKEY_REDEEM_ALL return the two private key_redeem_ values declared
     * above the lower-case constants.
     */
    public final String getKEY_REDEEM_LOGIN() {
        return KEY_REDEEM_LOGIN;
    }

    public final String getKEY_REDEEM_ALL() {
        return KEY_REDEEM_ALL;
    }

    /**
     * This field is assigned once, in the static initializer at the end of the class. Java runs
     * that block during class initialization, before any outside code can read the field, so
     * callers never see it null.
     */
    public static final StatConst INSTANCE;

    /**
     * The four getters from here return the private key_redeem_ piece values: phone pieces, dialog
     * success, points less and used.
     */
    public final String getKey_redeem_phone_pieces() {
        return key_redeem_phone_pieces;
    }

    public final String getKey_redeem_pieces_dialog_success() {
        return key_redeem_pieces_dialog_success;
    }

    public final String getKey_redeem_pieces_dialog_points_less() {
        return key_redeem_pieces_dialog_points_less;
    }

    public final String getKey_redeem_pieces_dialog_used() {
        return key_redeem_pieces_dialog_used;
    }

    static {
        // Runs once, when the class is initialized, and the private constructor keeps this the
        // only instance. The string constants above do not wait on this block, since compile-time
        // constants are available without it.
        StatConst statConst = new StatConst();
        INSTANCE = statConst;
    }
}
