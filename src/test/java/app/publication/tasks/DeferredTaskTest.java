/*
 * Drives DeferredTask inside a Robolectric application and checks what it writes to the offline
 * action store for service 7. The first test checks that a comment delete is queued with its ids.
 * The second checks that a second vote on the same comment replaces the first queued one. setUp
 * creates the app component and sets the service id before any task runs. Both tests read back
 * through OfflineActionStore.loadActions with the same Service object they passed to the task.
 */
package app.publication.tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.collections.ui.CommentAdapter;
import app.di3.AppComponent2;
import app.feedback.OfflineActionStore;
import app.offline.action.DeleteCommentAction;
import app.offline.action.OfflineAction;

import com.evsanor.dravino.android.core.Service;

import comments.Comment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Offline comment actions are queued in the app database for the next replay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeferredTaskTest {

    /**
     * One Service object serves both the task calls and the reads in a test; setUp gives it its
     * id.
     */
    private final Service service = new Service();

    @Before
    public void setUp() {
        AppComponent2.getOrCreate(RuntimeEnvironment.getApplication());
        service.serviceId = 7;
    }

    @Test
    public void offlineCommentDeleteIsQueuedWithItsIds() throws Exception {
        // The null is cast to Long to pick the constructor that takes an id, a service and an
        // action; the three strings come back as issue, article and post ids below.
        new DeferredTask((Long) null, service, new DeleteCommentAction("i1", "a1", "p1")).call();

        // The second argument selects which queued actions are read: the delete is expected under
        // 3, while the vote test reads under 1.
        List<OfflineAction> queued = OfflineActionStore.loadActions(service, 3);
        assertEquals(1, queued.size());
        // The cast checks that the action comes back as the same subclass; the post id is a field,
        // while the issue and article ids sit in its JSON data.
        DeleteCommentAction action = (DeleteCommentAction) queued.get(0);
        assertEquals("p1", action.postId);
        assertEquals("i1", action.data.get("issue_id").getAsString());
        assertEquals("a1", action.data.get("article_id").getAsString());
    }

    @Test
    public void aSecondOfflineVoteReplacesTheQueuedOne() throws Exception {
        Comment comment = new Comment();
        comment.id = "c1";
        comment.likeVotes = 5;
        comment.hateVotes = 2;
        // First call, starting from 5 likes, 2 hates and vote 1: the downvote withdraws the upvote
        // (5 to 4 likes) and adds a hate (2 to 3), giving {4, 3, -1}. Second call, from counts 5
        // and 2 with the queued -1 withdrawn: 2 hates become 1 and the upvote makes 6 likes,
        // giving {6, 1, 1}.
        comment.vote = 1;

        // The earlier upvote is withdrawn and the downvote applied.
        assertArrayEquals(new int[]{4, 3, -1},
                (int[]) new DeferredTask("a1", new CommentAdapter.VoteRequest(comment, -1, 0), service).call());
        // The queued downvote, not the comment's vote, is withdrawn now.
        assertArrayEquals(new int[]{6, 1, 1},
                (int[]) new DeferredTask("a1", new CommentAdapter.VoteRequest(comment, 1, 0), service).call());

        // One action remains for the comment, and it holds the later upvote, 1.
        List<OfflineAction> queued = OfflineActionStore.loadActions(service, 1);
        assertEquals(1, queued.size());
        assertEquals(1, queued.get(0).data.get("vote").getAsInt());
    }
}
