/*
 * Saves and publishes post drafts. Online, the draft is saved to the server, and publishing then
 * posts to the publish endpoint for its id; offline, both operations write the draft to the local
 * file post_draft_cache and flag it for posting later. A successful online save also rewrites that
 * file and clears both offline flags.
 */
package app.social;

import com.google.gson.Gson;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import accounts.TaskRunnable;

import app.common.NetworkUtils;
import di.App;
import tasks.PostDraftApi;
import app.ui.DispatchRunnable;

import posts.PostDraft;

import java.io.FileOutputStream;
import java.io.IOException;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.internal.operators.completable.CompletableAndThenCompletable;

public class PostDraftManager {
    public io.reactivex.Completable publish(Service service, PostDraft draft) {
        if (NetworkUtils.isNetworkConnected()) {
            // The publish request runs only after the save completes, and DispatchRunnable runs
            // once both succeed.
            return new CompletableAndThenCompletable(PostDraftApi.save(service, draft), new CompletableFromSingle<>(new ServiceRequest2(service, "posts/publish/" + draft.getId()).postJson())).doOnComplete(new DispatchRunnable(this));
        }

        return new CompletableFromAction(new SaveDraftAction(this, draft, 1));
    }


    public final void clearDraftFlags() {
        App.current().getBooksProvider().setSaveOfflinePostDraft(false);
        App.current().getBooksProvider().setPostOfflinePost(false);
    }


    public io.reactivex.Completable saveDraft(Service service, PostDraft draft) {
        if (NetworkUtils.isNetworkConnected()) {
            return PostDraftApi.save(service, draft).doOnComplete(new SaveDraftAction(this, draft, 0));
        }
        return new CompletableFromAction(new SaveDraftAction(this, draft, 1));
    }

    public final void writeDraftFile(PostDraft draft) throws IOException {
        FileOutputStream fos = App.current().appContext.openFileOutput("post_draft_cache", 0);
        try {
            // The draft is stored as Gson JSON, replacing any previous file; the stream closes
            // even when the write fails.
            fos.write(new Gson().toJson((Object) draft).getBytes());
        } finally {
            fos.close();
        }
    }
}
