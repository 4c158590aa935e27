package comments;

import com.evsanor.dravino.android.core.Service;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * An article's comment thread as loaded from the server, or rebuilt from the offline queue. The
 * flat list holds every comment in the order the thread shows them, each followed by its replies;
 * commentsById holds the same comments by id (or by offline action id when they have none).
 */
public class SyncState {

    public Service service;
    public String accountId;
    public String threadKey;
    public String articleId;
    public String articleName;
    public String articleTitle;
    public String issueId;
    public int commentCount;
    public ArrayList<Comment> comments = new ArrayList<>();
    public LinkedHashMap<String, Comment> commentsById = new LinkedHashMap<>();

    /**
     * Adds a comment to the flat list, then its replies after it. A comment already in the list is
     * not added again.
     */
    public void addComment(Comment comment) {
        if (!comments.contains(comment)) {
            comments.add(comment);
        }
        for (Comment reply : comment.replies) {
            addComment(reply);
        }
    }

    /** The number of comments the thread shows, replies included. */
    public int countComments() {
        return comments.size();
    }
}
