package com.daltedex.andes.personalprofile;

import android.content.Context;
import android.content.Intent;

import com.daltedex.literaturemodule.IntentUtils;
import com.daltedex.literaturemodule.MainTabHelper;

/**
 * Opens a user's profile. The host user's profile is the main page's mine tab.
 */
public class ProfileUtil {
    public static void startPersonProfile(Context context, String userId) {
        Intent intent = IntentUtils.getStartupIntentClearTop(context, false);
        if (intent != null) {
            intent.putExtra("slide", MainTabHelper.MAIN_TAB_MINE);
            context.startActivity(intent);
        }
    }
}
