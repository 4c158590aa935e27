package app.onboarding5;

import app.callbacks.IssueOpener;

/**
 * Runs once the order went through and the download is allowed (the wifi check): the opener's retry
 * callback gets the result, held back until the ordered issue's content is ready.
 */
public final class PostRegistrationTask implements Runnable {
    public final IssueOpener opener;
    public final boolean canOpen;

    public PostRegistrationTask(IssueOpener opener, boolean canOpen) {
        this.opener = opener;
        this.canOpen = canOpen;
    }

    @Override
    public void run() {
        opener.checkAndOpen(opener.activity, opener.retryCallback, canOpen, true, opener.issueLoaderRef.orderState);
    }
}
