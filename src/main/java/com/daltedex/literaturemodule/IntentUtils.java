/*
 * Builds launch intents for the main tab activity, which is located by class name through
 * reflection, and can start it on a chosen page passed as the slide extra.
 */
package com.daltedex.literaturemodule;

import android.content.Context;
import android.content.Intent;

import com.daltedex.literaturemodule.global.App;

public class IntentUtils {

  /**
   * 得到启动Intent
   */
  public static Intent getStartupIntentClearTop(Context context, boolean addLauncherCategory) {
    Intent intent = null;
    try {
      // Class.forName resolves the activity at runtime; if it is not found the exception is
      // printed and null is returned, which is why both callers below check for null.
      intent = new Intent(context, Class.forName("com.daltedex.smartdialer.v6.TPDTabActivity"));
      intent.setAction(Intent.ACTION_MAIN);
      if (addLauncherCategory) {
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
      }
      // The shown callers pass the application context, and Android only lets a non-activity
      // context start an activity with NEW_TASK.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
          | Intent.FLAG_ACTIVITY_NEW_TASK);
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    return intent;
  }

  public static void startPageIntent(int page) {
    Intent startupIntent = IntentUtils
        .getStartupIntentClearTop(App.Companion.getContext(), false);
    if (startupIntent != null) {
      startupIntent.putExtra("slide", page);
      App.Companion.getContext().startActivity(startupIntent);
    }
  }

  /**
   * Builds but does not start the intent, also tagging launch_from as notification; may return
   * null.
   */
  public static Intent getStartPageIntent(int page) {
    Intent startupIntent = getStartupIntentClearTop(App.Companion.getContext(), false);
    if (startupIntent != null) {
      startupIntent.putExtra("slide", page);
      startupIntent.putExtra("launch_from", "notification");
    }
    return startupIntent;
  }

}
