package tasks;

import com.google.gson.Gson;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import posts.PostDraft;
import io.reactivex.internal.operators.completable.CompletableFromSingle;

/**
 * The server calls for post drafts.
 */
public final class PostDraftApi {

    private PostDraftApi() {
    }

    /** Sends the draft as JSON to be stored on the server; completes once the server accepted it. */
    public static io.reactivex.Completable save(Service service, PostDraft draft) {
        ServiceRequest2 request = new ServiceRequest2(service, "posts/save");
        request.setBody(new Gson().toJson(draft));
        return new CompletableFromSingle<>(request.postJson());
    }
}
