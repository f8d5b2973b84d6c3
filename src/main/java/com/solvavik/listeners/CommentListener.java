/*
 * Callbacks for loading a list of comments and for posting one comment.
 */
package com.solvavik.listeners;

import com.solvavik.models.Comment;

import java.util.List;

/**
 * Receives the results of tasks.CommentsLoadTask and tasks.CommentPostTask on the main thread.
 */
public interface CommentListener {

    /** Null when the comments could not be loaded. */
    void onCommentsLoaded(List<Comment> comments);

    /**
     * False when the post failed.
     */
    void onCommentPosted(boolean success);
}
