/*
 * Groups the string keys for stored settings, covering user info, shelf and guide flags, search
 * history, reading text size and theme, reward-ad and sign-in state, device identifier, cookie and
 * token, unlock-chapter data and splash ad IDs. All fields are static, and the static block builds
 * the single instance.
 */
package com.daltedex.literaturemodule.global;

/**
 * 用于存放Sp的键
 */
public final class SPKeys {
    /**
     * Made once by the static block. The private constructor allows no other instance, and the
     * instance holds no state of its own.
     */
    public static final SPKeys INSTANCE;

    /**
     * Lookups match on these exact values, so renaming a constant is harmless, but changing a
     * value loses data stored under the old one.
     */
    public static final String USER_INFO = "user_info";

    public static final String IS_FETCHED_SHELF_BOOKS = "is_fetched_shelf_books";

    public static final String IS_READ_GUIDE = "is_read_guide";

    public static final String SET_READING_TASTES = "set_reading_tastes";


    public static final String SEARCH_HISTORY = "search_history";

    public static final String IS_SELECTED_INTEREST = "is_selected_interest";
    // 阅读相关类
    public static final String READ_TEXT_SIZE_INDEX = "read_text_size_index";
    public static final String THEME_INDEX_READ = "theme_index_read";
    public static final String REWARD_AD_LAST_SHOW = "reward_ad_last_show";
    // 签到相关
    public static final String SIGN_REWARD_TIME = "sign_reward_time";
    public static final String SIGN_OK_TAG = "sign_ok_tag";

    /**
     * Unlike the others this value is upper case, and matching is case-sensitive.
     */
    public static final String IDENTIFIER = "DEVICE_IDENTIFIER";

    public static final String COOKIE = "literature_cookie";

    public static final String TOKEN = "literature_token";

    // 首次启动时间
    public static final String FIRST_START_TIME = "first_start_time";

    // 是否展示过激励视频提示
    public static final String REWARD_AD_TIPS_HAS_SHOW = "reward_ad_tips_has_show";

    // 搜索红点是否展示过
    public static final String  SEARCH_RED_POT_HAS_SHOW = "search_red_pot_has_show";

    //插屏广告展示
    public static final String INTERSTITIAL_SHOW = "interstitial_show";

    //解锁章节相关
    public static final String REWARD_GUIDANCE_SHOW = "reward_guidance_show";
    public static final String UNLOCK_CHAPTER_INFO = "unlock_chapter_info";
    public static final String SHOW_UNLOCK_CHAPTER_DATE = "show_unlock_chapter_date";
    public static final String UNLOCK_CHAPTER_REWARD_FETCH_TIMES = "unlock_chapter_reward_fetch_times";


    public static final String SPLASH_CS_PLATFORM_ID = "splash_cs_platform_id";
    public static final String SPLASH_CS_PLACEMENT_ID = "splash_cs_placement_id";

    private SPKeys() {

    }

    static {
        SPKeys instance = new SPKeys();
        INSTANCE = instance;
    }
}
