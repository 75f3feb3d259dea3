package com.daltedex.smartdialer.hometown.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The follow button of a video's author in the video feed.
 */
public class VideoCommentFollowView extends FollowView {

    public VideoCommentFollowView(Context context) {
        super(context);
    }

    public VideoCommentFollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
