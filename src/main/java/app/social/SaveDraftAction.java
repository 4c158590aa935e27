package app.social;

import di.App;

import posts.PostDraft;

import java.io.IOException;

/**
 * Mode 0 follows a successful server save; any other mode is the offline publish path.
 */
public final class SaveDraftAction implements io.reactivex.functions.Action {
    public final PostDraft draft;
    public final int mode;
    public final PostDraftManager owner;

    public SaveDraftAction(PostDraftManager owner, PostDraft draft, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.draft = draft;
    }

    @Override
    public final void run() throws IOException {
        // Both modes write the draft file first, so the flags change only after the draft is
        // stored.
        switch (this.mode) {
            case 0:
                // saved on the server: nothing is pending any more
                this.owner.writeDraftFile(this.draft);
                this.owner.clearDraftFlags();
                return;
            default:
                // offline: keep the draft and mark it for publishing later
                this.owner.writeDraftFile(this.draft);
                App.current().getBooksProvider().setPostOfflinePost(true);
                return;
        }
    }
}
