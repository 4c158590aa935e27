package app.postdraft;

import com.evsanor.dravino.android.core.Service;

import app.feedback.OfflineActionStore;
import io.reactivex.functions.Consumer;
import posts.PostDraft;

/**
 * Replays the post draft kept while offline: published when the reader asked to post it, else saved
 * to the server as a draft. The request joins the store's disposables.
 */
public final class PostDraftConsumer implements Consumer<PostDraft> {
    public final OfflineActionStore store;
    public final boolean publish;
    public final Service service;

    public PostDraftConsumer(OfflineActionStore store, boolean publish, Service service) {
        this.store = store;
        this.publish = publish;
        this.service = service;
    }

    @Override
    public void accept(PostDraft draft) {
        // A missing or empty draft file gives null: nothing to replay.
        if (draft == null) {
            return;
        }
        io.reactivex.Completable request = publish ? store.database.publish(service, draft) : store.database.saveDraft(service, draft);
        store.disposables.add(request.subscribe());
    }
}
