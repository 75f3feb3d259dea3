/*
 * Logs each report through TLog, then forwards it by loading a class by name at runtime and
 * calling its upLoadData method reflectively on a fresh instance. Exceptions from loading, lookup,
 * instantiation or the call are caught and logged rather than passed to the caller. The other
 * members are plain string constants.
 */
package com.daltedex.literaturemodule.global.record;

import com.daltedex.base.tplog.TLog;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 实时上报，通过反射调用宿主的上传类
 */
public class RealTimeRecord{

    private static final String TAG = RealTimeRecord.class.getSimpleName();
    public static final String PATH_TRACE = "path_user_trace_new";

    public static final String KEY_CLOSE_REWARD = "key_close_reward";
    public static final String VALUE_CLOSE_REWARD = "value_close_reward";
    public static final String KEY_ENTER_REWARD = "key_enter_reward";
    public static final String VALUE_ENTER_REWARD = "value_enter_reward";
    public static final String KEY_SHOW_REWARD = "key_enter_reward";
    public static final String VALUE_SHOW_REWARD = "value_show_reward";


    public static final String KEY_ENTER_BOOKSHELF = "key_enter_bookshelf";
    public static final String VALUE_ENTER_BOOKSHELF = "value_bookshelf";
    public static final String KEY_ENTER_BOOKSTORE = "key_enter_bookstore";
    public static final String VALUE_ENTER_BOOKSTORE = "value_bookstore";

    public static final String KEY_BOOKSHELF_CLICK_ID = "key_bookshelf_click_id";
    public static final String KEY_BOOKSHELF_ID = "key_bookshelf_id";

    public static final String KEY_BOOKSHELF_NOT_ADD = "key_bookshelf_not_add";
    public static final String VALUE_BOOKSHELF_NOT_ADD = "value_bookshelf_not_add";
    public static final String VALUE_BOOKSHELF_NOT_ADD_EMPTY = "value_bookshelf_not_add_for_empty";

    public static final String KEY_BOOKSHELF_ADD_CLICKED = "key_bookshelf_add_clicked";
    public static final String VALUE_BOOKSHELF_ADD_CLICKED = "value_bookshelf_add_clicked";

    public static final String KEY_BOOKSHELF_LOAD_NET = "key_bookshelf_load_net";
    public static final String KEY_BOOKSHELF_LOAD_TIME = "key_bookshelf_load_time";
    public static final String VALUE_BOOKSHELF_LOAD_NET_SUCCESS = "value_bookshelf_load_net_success";

    public static final String KEY_LAUNCH_BOOK = "key_launch_book";
    public static final String KEY_READ_BOOK = "key_read_book";
    public static final String KEY_BOOK_DETAIL = "key_book_detail";

    /**
     * The key is only logged. This overload resolves upLoadData(String, Map) and passes just the
     * path and map.
     */
    public static void record(String path, String key, Map map) {
        TLog.i(TAG, "record path=[%s], key=[%s], map=[%s]", path, key, map);
        try {
            Class<?> clz = Class.forName("com.daltedex.smartdialer.RealTimeDataUpload");
            // getDeclaredMethod sees only methods declared on that class with exactly these
            // parameter types, and newInstance needs an accessible no-argument constructor. If
            // either is lacking, execution ends in the catch.
            Method uploadMethod = clz.getDeclaredMethod("upLoadData", new Class[]{String.class, Map.class});
            uploadMethod.invoke(clz.newInstance(), new Object[]{path, map});
        }catch (Exception e){
            // For a failure inside upLoadData itself, invoke throws InvocationTargetException,
            // whose message is often null; the real error is its getCause.
            TLog.e(TAG, "record map error =[%s]", e.getMessage());
        }
    }

    public static void record(String path, String key, String value) {
        TLog.i(TAG, "record path=[%s], key=[%s], value=[%s]", path, key, value);
        try {
            Class<?> clz = Class.forName("com.daltedex.smartdialer.RealTimeDataUpload");
            // Resolves the three-String overload and forwards path, key and value in that order.
            Method uploadMethod = clz.getDeclaredMethod("upLoadData", new Class[]{String.class, String.class, String.class});
            uploadMethod.invoke(clz.newInstance(), new Object[]{path, key, value});
        }catch (Exception e){
            TLog.e(TAG, "record key error =[%s]", e.getMessage());
        }
    }


}
