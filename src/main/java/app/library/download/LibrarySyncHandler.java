/*
 * RxJava callback tied to one LibraryItemDownloader. As a SingleOnSubscribe it runs
 * syncWithServer(false) and emits the Boolean result. As a Consumer it acts by kind: kind 0 takes
 * a CatalogStatus and starts the white and color masthead downloads, kind 1 frees the white
 * masthead slot, kind 2 takes the sync result and rebuilds and starts the owner's task list, and
 * any other kind restarts the existing tasks. Masthead slots and tasks are fields on the owner
 * that DownloadCallback also clears and reads.
 */
package app.library.download;

import app.catalog3.CatalogStatus;
import app.common.NetworkUtils;
import app.ui.UiUtils;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import download.DownloadRequest;

import ep.odyssey.PdfDocument;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class LibrarySyncHandler implements io.reactivex.functions.Consumer, io.reactivex.SingleOnSubscribe {

    /**
     * kind only affects accept, and subscribe behaves the same for every kind.
     */
    public final int kind;
    public final LibraryItemDownloader owner;

    public LibrarySyncHandler(LibraryItemDownloader owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0:
                // Masthead info received: fetch the white and the color masthead images
                final CatalogStatus masthead = (CatalogStatus) value;
                final ArrayList<String> whiteUrls = new ArrayList<>();
                // blockingGet holds the calling thread until the image URL is available, and the
                // image is asked for at 24 dp converted to pixels.
                whiteUrls.add((String) CatalogStatus.ImageUrls.of(masthead.whiteImageId, UiUtils.dpToPx(24)).blockingGet());
                final DownloadRequest whiteDownload = new DownloadRequest(10, whiteUrls, owner.item.getWhiteMastheadDir(), owner.item);
                whiteDownload.completionListener.set(new DownloadCallback(owner, 0));
                // The slot holds at most one download, so if one is still pending, this one is not
                // submitted. DownloadCallback kind 0 clears the slot on success or on failure.
                if (owner.cidLookup.compareAndSet(null, whiteDownload)) {
                    owner.executor.submit(whiteDownload);
                }

                // The color masthead has its own slot and callback kind (1), so it can run beside
                // the white one.
                final ArrayList<String> colorUrls = new ArrayList<>();
                colorUrls.add((String) CatalogStatus.ImageUrls.of(masthead.colorImageId, UiUtils.dpToPx(24)).blockingGet());
                final DownloadRequest colorDownload = new DownloadRequest(10, colorUrls, owner.item.getColorMastheadDir(), owner.item);
                colorDownload.completionListener.set(new DownloadCallback(owner, 1));
                if (owner.searchDownload.compareAndSet(null, colorDownload)) {
                    owner.executor.submit(colorDownload);
                }
                break;
            case 1:
                // Emptying the slot lets the next kind-0 call submit a new white masthead
                // download.
                owner.cidLookup.set(null);
                break;
            case 2: {
                // Unboxing a null value here throws, and a false result leaves everything
                // unchanged.
                final Boolean ready = (Boolean) value;
                if (ready) {
                    // The widget thumbnail and cid fetch start only while bit 4 of the owner's
                    // status is clear.
                    if ((owner.getStatus() & 4) == 0) {
                        owner.startWidgetThumbnail();
                        owner.fetchCid();
                    }
                    final MyLibraryItem item = owner.item;
                    // Tasks are rebuilt only when the item is not paused and either any network is
                    // allowed or downloads are not restricted.
                    if (!item.isPaused && (item.allowAnyNetwork || !NetworkUtils.isDownloadRestricted())) {
                        // Every tasks change below happens under this lock, and the
                        // contains checks keep each task in it at most once.
                        synchronized (owner.tasks) {
                            // The search task is used only while bit 8 is clear and smart layout
                            // is on. With no URLs it is dropped and the item is marked with bit 8.
                            // Otherwise it is dropped and bit 0x400 is set, with progress
                            // refreshed.
                            if ((owner.getStatus() & 8) == 0 && owner.item.enableSmart) {
                                if (owner.searchTask.urls.isEmpty()) {
                                    owner.removeTask(owner.searchTask);
                                    final File layoutFile = owner.item.getLayoutDir();
                                    if (!layoutFile.exists()) {
                                        // Nothing to download: write an archive holding a single empty entry
                                        try (ZipOutputStream stream = new ZipOutputStream(new FileOutputStream(layoutFile))) {
                                            stream.putNextEntry(new ZipEntry("LOG"));
                                            stream.closeEntry();
                                            stream.flush();
                                        } catch (IOException e) {
                                            // A write failure is only printed, and bit 8 is still
                                            // added below.
                                            e.printStackTrace();
                                        }
                                    }
                                    owner.item.addStateFlags(8);
                                    owner.item.updateDownloadFlags();
                                } else if (!owner.tasks.contains(owner.searchTask)) {
                                    owner.tasks.add(owner.searchTask);
                                }
                            } else {
                                owner.removeTask(owner.searchTask);
                                owner.item.addStateFlags(0x400);
                                owner.item.updateDownloadFlags();
                                owner.item.setDownloadProgress(owner.getProgress(), true);
                            }
                            // The expunge task joins only when it has URLs. With none it is
                            // dropped and bit 0x200 is set, and when bit 0x200 is already set or
                            // smart layout is off it is only dropped.
                            if ((owner.getStatus() & 0x200) == 0 && owner.item.enableSmart) {
                                if (!owner.expungeTask.urls.isEmpty()) {
                                    if (!owner.tasks.contains(owner.expungeTask)) {
                                        owner.tasks.add(owner.expungeTask);
                                    }
                                } else {
                                    owner.removeTask(owner.expungeTask);
                                    owner.item.addStateFlags(0x200);
                                    owner.item.updateDownloadFlags();
                                }
                            } else {
                                owner.removeTask(owner.expungeTask);
                            }
                            // The pages and info tasks follow one rule: they are added when their
                            // status bit is clear and they have URLs, and removed otherwise.
                            if ((owner.getStatus() & 0x800) == 0 && !owner.pagesTask.urls.isEmpty()) {
                                if (!owner.tasks.contains(owner.pagesTask)) {
                                    owner.tasks.add(owner.pagesTask);
                                }
                            } else {
                                owner.removeTask(owner.pagesTask);
                            }
                            if ((owner.getStatus() & 0x10) == 0 && !owner.infoTask.urls.isEmpty()) {
                                if (!owner.tasks.contains(owner.infoTask)) {
                                    owner.tasks.add(owner.infoTask);
                                }
                            } else {
                                owner.removeTask(owner.infoTask);
                            }
                            // PDF support decides whether the first-page task or the thumbnail
                            // task is considered, and the other one is neither added nor removed
                            // here.
                            if (PdfDocument.isPDFSupported()) {
                                if ((owner.getStatus() & 0x80) == 0 && !owner.firstPageTask.urls.isEmpty()) {
                                    if (!owner.tasks.contains(owner.firstPageTask)) {
                                        owner.tasks.add(owner.firstPageTask);
                                    }
                                } else {
                                    owner.removeTask(owner.firstPageTask);
                                }
                            } else if ((owner.getStatus() & 0x20) == 0 && !owner.thumbnailTask.urls.isEmpty()) {
                                if (!owner.tasks.contains(owner.thumbnailTask)) {
                                    owner.tasks.add(owner.thumbnailTask);
                                }
                            } else {
                                owner.removeTask(owner.thumbnailTask);
                            }
                            // Every task in the list is started while the lock is still held.
                            for (LibraryItemDownloader.DownloadTask task : owner.tasks) {
                                task.start();
                            }
                        }
                    }
                }
                break;
            }
            default: {
                final Boolean ready = (Boolean) value;
                // This path starts a copy of the task list from snapshotTasks, and only when sync
                // succeeded and the item can resume.
                if (ready && owner.item.canResume()) {
                    for (LibraryItemDownloader.DownloadTask task : owner.snapshotTasks()) {
                        task.start();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void subscribe(io.reactivex.SingleEmitter emitter) {
        // syncWithServer runs on the thread that subscribes, and its result becomes the single
        // value.
        final Boolean syncedWithServer = owner.syncWithServer(false);
        emitter.onSuccess(syncedWithServer);
    }
}
