/*
 * Shared-preference key strings for reading time, reward and sign-in state, ad counters,
 * notification timing, redeem events and the channel code, kept as interface constants so every
 * caller uses the same spelling.
 */
package com.daltedex.literaturemodule.pref;

public interface PrefKey {

    /**
     * The string values are what gets stored, so renaming a constant is harmless but changing a
     * value loses the data saved under the old key.
     */
    String READ_TIME_VALUE = "read_time_value";
    String READ_TIME_DATE = "read_time_date";
    String READ_EXIT_PERMISSION_HAS_SHOW = "read_exit_permission_has_show";
    String READ_LAST_DATE = "read_last_date";
    String READ_EXIT_AD_COUNT = "read_exit_ad_count";
    String VIDEO_AD_DATE = "video_ad_date";
    String VIDEO_AD_COUNT_VALUE = "video_ad_count_value";
    String READ_START_TIME = "read_start_time";
    String HAS_ADD_BOOK_SELF = "has_add_book_self";
    String READ_START_ID = "read_start_id";
    String SIGN_IN_DATE = "sign_in_date";
    String REWARD_START = "key_reward_start";
    String KEY_REWARD_MINE_POINTS = "key_reward_mine_points";
    String HAS_READ_BOOKS = "has_read_books";
    String HAS_SHOW_QUIT_DIALOG = "has_show_quit_dialog";
    String KEY_HAS_UPLOAD_USER_COMING = "key_has_upload_user_coming";
    /**
     * Unlike most keys, this value and KEY_CHANNEL_CODE's are upper case; stored keys match
     * case-sensitively.
     */
    String LAST_SHOW_LOTTERY_REWARD_DATE_KEY = "LAST_SHOW_LOTTERY_REWARD_DATE_KEY";
    String SHOW_REWARD_DIALOG_DATE = "show_reward_dialog_date";
    String LAST_REWARD_TIME = "last_reward_time";
    /**
     * Epoch millis of the last reminder notification; RunningNotiManager writes it after posting
     * and compares it with today.
     */
    String KEY_LAST_NOTIFICATION_TIME = "key_last_notification_time";
    String KEY_REWARD_SHELL =  "key_reward_shelf";
    String KEY_REWARD_STORE = "key_reward_store";
    String KEY_REWARD_MINE =  "key_reward_mine";
    String KEY_REWARD_READ_POP =  "key_reward_read_pop";
    String KEY_REWARD_READ =  "key_reward_read_hard";
    String PATH_REDEEM = "path_redeem";
    String KEY_REDEEM_DIALOG = "key_redeem_dialog";
    String KEY_REDEEM_LOGIN = "key_redeem_login";
    String KEY_REDEEM_LOGIN_BT = "key_redeem_to_login";
    String KEY_REDEEM_LOGIN_CLICK = "key_redeem_login_button_click";
    String KEY_REDEEM_ALL_CLICK = "key_redeem_all_button_click";
    String KEY_REDEEM_POINTS_DETAIL = "key_redeem_points_detail";
    String KEY_REDEEM_ALL_USER = "key_redeem_all_user";

    String KEY_CHANNEL_CODE = "KEY_CHANNEL_CODE";

}
