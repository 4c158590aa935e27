/*
 * Loads one issue's cover thumbnail into an ImageView on an ImageLoaderManager thread. run waits
 * briefly so that a rebound or cancelled view can drop the work. loadThumbnail then tries the
 * sharded disk cache, downloads through the issue's service on a miss, and records missing preview
 * dimensions on the issue. deliver posts the result, and when nothing was delivered the finally
 * block may post a forced null instead.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;

import accounts.ActionRunnable;
import app.common.StorageHelper;
import app.di3.AppComponent2;
import app.publication.tasks.ServiceHolder;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import files.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;

public class IssueThumbnailTask extends ImageTask {
    /**
     * Set by deliver and read in run's finally to decide whether a fallback post is needed.
     */
    public boolean completed;
    public final IssueImageRequest request;

    public IssueThumbnailTask(ImageView imageView, IssueImageRequest request, View view) {
        super("LoadIssueThubmnailTask");


        this.request = request;

        // An empty placeholder reference, so BitmapUpdater has no placeholder to hide.
        target.placeholder = new WeakReference<>(null);

        // The built URL is the tag, so another request bound to the same view invalidates this
        // one.
        this.target.bind(imageView, request.buildUrl(), request.resetImage);
    }

    public final Bitmap loadThumbnail() {
        if (!isActive()) {
            return null;
        }

        File cacheFile = getCacheFile(request);

        Bitmap b = decodeFromCache(cacheFile);

        if (isActive()) {
            if (b == null) {
                Service service = request.findService();
                String baseUrl = null;
                if (service != null) {
                    baseUrl = (String) ServiceHolder.forService(service).getValue();
                }
                if (!TextUtils.isEmpty(baseUrl)) {
                    if (isActive()) {
                        b = loadBitmap(service, cacheFile, (baseUrl + request.buildUrl()));
                    } else {
                        return null;
                    }
                }
            }
            if (b != null) {
                if (isActive()) {
                    CatalogItem item = request.issue;
                    // Fills the dimensions only when either one is unset. It then hands the issue
                    // to an ActionRunnable with the newspaper provider on the io scheduler,
                    // without waiting for it.
                    if (item.previewHeight <= 0 || item.previewWidth <= 0) {
                        item.previewWidth = b.getWidth();
                        request.issue.previewHeight = b.getHeight();
                        Completable.fromAction(new ActionRunnable(AppComponent2.current().getNewspaperProvider(), request.issue))
                                .subscribeOn(Schedulers.io()).subscribe();
                    }
                    if (!isActive()) {
                        return null;
                    }
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * Files live under "store_thumbnail/" plus the key's first character, so a key starting with
     * "k" lands in store_thumbnail/k; the base-36 key spreads files over up to 36 directories.
     */
    public final File getCacheFile(IssueImageRequest issueRequest) {

        String url = issueRequest.buildUrl();
        String md5 = ImageLoaderManager.toCacheKey(url);
        String prefix = "store_thumbnail/";
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append((md5.charAt(0)));
        return new File(StorageHelper.getNamedCacheDir(sb.toString()), md5);
    }

    /**
     * The opened stream is not used for decoding, which goes by path; the stream is closed in
     * finally, and any throwable yields null.
     */
    public final Bitmap decodeFromCache(File cacheFile) {
        if (cacheFile.exists() && cacheFile.length() > 0) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(cacheFile);

                if (isActive()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    return BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), options);
                }
                return null;
            } catch (Throwable th) {
                return null;
            } finally {
                FileUtils.closeQuietly(in);
            }
        }
        return null;
    }

    public final void deliver(Bitmap bitmap, boolean isError, IssueImageRequest issueRequest) {
        if (bitmap != null) {
            if (isActive() && isActive()) {
                // The error flag is passed in the animate slot of postBitmap, with the request as
                // tag.
                target.postBitmap(bitmap, isError, issueRequest, false);
                completed = true;
            }
        }
    }

    public void run() {
        if (isActive() && request.issue.issueDate != null) {
            // Twenty sleeps of 5 ms, 100 ms in total, checking after each one that the task is
            // still active.
            int timeout = 100;
            int delay = 5;
            boolean error = false;
            int timePassed = 0;
            try {
                // waits up to the timeout while the task stays active before loading
                while (timePassed < timeout) {
                    try {
                        Thread.sleep((long) delay);
                    } catch (InterruptedException e) {
                        error = true;
                        break;
                    }
                    if (!isActive()) {
                        error = true;
                        break;
                    }
                    timePassed += delay;
                }
                if (!error && isActive()) {
                    deliver(loadThumbnail(), false, request);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                // When nothing was delivered and the request does not reset the image, a forced
                // null bitmap carrying the error flag is posted.
                if (!completed &&!request.resetImage && isActive())
                    target.postBitmap(null, true, request, true);
            }
        }
    }
}
