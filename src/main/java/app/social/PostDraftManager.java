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

public class PostDraftManager {
    /**
     * When online, the draft save is combined with a publish request for its id. When offline, the
     * draft is stored locally and marked pending publish.
     */
    public am.b_2 publish(Service service, PostDraft draft) {
        if (NetworkUtils.isNetworkConnected()) {
            return new im.a_2(PostDraftApi.save(service, draft), new im.i_2<>(new ServiceRequest2(service, "posts/publish/" + draft.getId()).postJson())).h(new DispatchRunnable(this));
        }

        return new im.f_2(new SaveDraftAction(this, draft, 1));
    }


    public final void clearDraftFlags() {
        App.current().getBooksProvider().setSaveOfflinePostDraft(false);
        App.current().getBooksProvider().setPostOfflinePost(false);
    }


    public am.b_2 saveDraft(Service service, PostDraft draft) {
        if (NetworkUtils.isNetworkConnected()) {
            return PostDraftApi.save(service, draft).h(new SaveDraftAction(this, draft, 0));
        }
        return new im.f_2(new SaveDraftAction(this, draft, 1));
    }

    /**
     * Overwrites the single draft file, so only the latest draft is kept.
     */
    public final void writeDraftFile(PostDraft draft) throws IOException {
        FileOutputStream fos = App.current().appContext.openFileOutput("post_draft_cache", 0);
        try {
            fos.write(new Gson().toJson((Object) draft).getBytes());
        } finally {
            fos.close();
        }
    }
}
