package com.daltedex.smartdialer.hometown.utils;

import com.daltedex.andes.newchat.imgmsg.compress.event.MainAppTransision;
import com.daltedex.smartdialer.usage.StatRecorder;

/**
 * The tweet page's handling of pictures picked for a tweet: counts them in the usage record.
 */
public class AppSelectImageMethodInterface implements MainAppTransision.MainAppMethodInterface {
    @Override
    public void onMediaSelected(int count) {
        StatRecorder.record("path_hometown", "tweet_image_selected", count);
    }
}
