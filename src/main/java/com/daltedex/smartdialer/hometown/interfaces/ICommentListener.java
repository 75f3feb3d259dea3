package com.daltedex.smartdialer.hometown.interfaces;

import com.daltedex.smartdialer.hometown.module.CommentBean;

/**
 * Told when the user asks to comment (on a tweet, or in answer to a comment).
 */
public interface ICommentListener {
    void onCommentClicked(CommentBean commentBean);
}
