/*
 * Thin static wrappers over the EzalterClient singleton, used to trigger experiment diversions and
 * read experiment parameters. The constants name the free-ad range experiment and its values.
 */
package com.daltedex.literaturemodule.commercial.util;

import android.text.TextUtils;

import com.daltedex.ezalter.EzalterClient;

import java.util.ArrayList;

//EZALTER 工具
public class EzalterUtil {
    //免广告区间实验
    public static final String DIV_READING_FREE_AD_TEST = "DIV_READING_FREEAD_20190628";
    public static final String KEY_READING_FREE_AD_INDEX = "reading_ad_free_index_0628";
    public static final String CLOSED = "closed";
    public static final String SHOW = "show";

    public static void triggerDiv(ArrayList<String> s) {
        EzalterClient.getInstance().triggerDiversion(s);
    }

    public static String getValue(String key, String defaultValue) {
        return EzalterClient.getInstance().getParamValue(key, defaultValue);
    }

    /**
     * Ignores a null or empty name. Otherwise it wraps the name in a one-element list and passes
     * it to triggerDiv.
     */
    public static void triggerSingleDiv(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(str);
        EzalterUtil.triggerDiv(arrayList);
    }
}
