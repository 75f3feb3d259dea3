package com.daltedex.smartdialer.hometown.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A video's comment count in the video feed; a tap opens its comment panel.
 */
public class VideoCommentCountView extends CommentCountView {

    public VideoCommentCountView(Context context) {
        super(context);
    }

    public VideoCommentCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
