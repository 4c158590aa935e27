package app.library.download;

import java.io.File;

import app.common.TaskExecutor;

public class SearchDownloadTask extends BundleFragment.DownloadTask {
    public final BundleFragment owner;
    public SearchDownloadTask(BundleFragment owner, int mask, boolean retainable, int priority, int size) {
        owner.super(mask, retainable, priority, size);
        this.owner = owner;
    }

    @Override
    public File getFile() {
        return owner.item.getLayoutDir();
    }

    @Override
    public void onPrepare() {
        BundleFragment baseDl = this.owner;
        baseDl.item.stateFlags.set(baseDl.getStatus() | 0x400);
        baseDl.item.updateDownloadFlags();

        final BundleFragment dl = baseDl;
        TaskExecutor.CancellableTask r = new ScreenshotCleanupTask(dl, "MylibraryItemDownloader searchRunnable");

        TaskExecutor.shared.submit(r);
    }
}
