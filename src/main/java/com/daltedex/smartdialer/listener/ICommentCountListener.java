package com.daltedex.smartdialer.listener;

/**
 * Told when a tweet's comments change: its new count, and each comment added ("add") or deleted
 * ("delete"), with the comment answered (or deleted) and the new comment's id and text.
 */
public interface ICommentCountListener {
    void onCommentChange(int changedCount, String tweetId);

    void onCommentEvent(String eventId, String tweetId, String commentId, String newCommentId, String newCommentContent);
}
