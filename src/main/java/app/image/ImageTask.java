/*
 * Base class for image-loading tasks that deliver into a view held only by weak reference.
 * ViewTarget binds a task to a view by writing a tag into the view's tag slot keyed by a resource
 * id. The task counts as active only while the view still carries that tag and the task is not
 * cancelled. loadBitmap reads a cache file or downloads into it, rechecking activity after each
 * slow step, and postBitmap sends results to the view through BitmapUpdater.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest;

import app.common.NetworkUtils;
import app.common.TaskExecutor;
import app.reading.view.BitmapTarget;

import java.io.File;
import java.lang.ref.WeakReference;

import files.FileUtils;

public abstract class ImageTask extends TaskExecutor.CancellableTask {
    public final ViewTarget target = new ViewTarget();

    public ImageTask(String code) {
        super(code);
    }

    /**
     * Tasks bound to the same live view share a key, so ImageLoaderManager replaces an older load
     * for that view; without a view, the task's own hash is used.
     */
    public int getKey() {
        if (target.view == null || target.view.get() == null)
            return super.hashCode();
        return target.view.get().hashCode();
    }

    public boolean isActive() {
        return target.isValid() && !isCancelled();
    }

    public class ViewTarget {
        public Object tag;
        public WeakReference<View> view;
        public WeakReference<View> placeholder;

        /**
         * Rebinding the view to another tag, such as a different URL, makes older targets invalid;
         * a view that has already been collected also counts as invalid.
         */
        public boolean isValid() {
            View view = this.view != null ? this.view.get() : null;
            return view != null && tag != null && tag.equals(view.getTag(R.id.add_opinion_view));
        }

        boolean isOwnerCancelled() {
            return ImageTask.this.isCancelled();
        }

        /**
         * A null view still stores the tag but leaves the target invalid; any placeholder that is
         * still alive is shown again.
         */
        public void bind(View value, Object tag, boolean clearBitmap) {
            this.tag = tag;
            view = new WeakReference<>(value);
            if (value != null) {
                value.setTag(R.id.add_opinion_view, tag);
            }

            if (clearBitmap) {
                if (value instanceof BitmapTarget) {
                    ((BitmapTarget) value).setImageBitmap(null, false, null);
                } else if (value instanceof ImageView) {
                    ((ImageView) value).setImageBitmap(null);
                }
            }

            if (placeholder != null && placeholder.get() != null) {
                placeholder.get().setVisibility(View.VISIBLE);
            }
        }

        public void setBitmap(Bitmap image) {
            postBitmap(image, false, null, false);
        }

        /**
         * Unless force is set, a null bitmap is dropped; the update runs later on the view's own
         * queue, which is why BitmapUpdater checks validity again.
         */
        public void postBitmap(Bitmap bitmap, boolean animate, Object tag, boolean force) {
            if (!force && bitmap == null)
                return;

            if (isValid() && !ImageTask.this.isCancelled()) {
                View value = this.view.get();
                value.post(new BitmapUpdater(this, value, bitmap, animate, tag));
            }
        }
    }

    public Bitmap loadBitmap(Service service, File cacheFile, String imageUrl) {
        try {

            if (!isActive())
                return null;

            Bitmap b = null;

            // RGB_565 uses two bytes per pixel and keeps no alpha.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            if (cacheFile.exists() && cacheFile.length() > 0) {
                try {
                    b = BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), options);
                } catch (Throwable e) {
                    b = null;
                }
            }
            if (!isActive())
                return null;

            // already in cache?
            if (b != null)
                return b;

            // If we have network issues, let's not do anything
            if (!NetworkUtils.isNetworkConnected())
                return null;

            // Downloads into a "_tmp" sibling and moves it over the cache file only when
            // downloadContent reports success and the temp file is non-empty.
            File tempFile = new File(cacheFile.getParent(), cacheFile.getName() + "_tmp");

            if (ServiceRequest.downloadContent(service, imageUrl, tempFile)) {

                if (!isActive())
                    return null;

                try {
                    if (tempFile.exists() && tempFile.length() > 0) {
                        b = BitmapFactory.decodeFile(tempFile.getAbsolutePath(), options);
                        FileUtils.moveFile(tempFile, cacheFile, false);
                    }
                } catch (Throwable e) {

                }
            }
            // The temp file is deleted on every path that reaches here, including after a
            // successful move.
            tempFile.delete();

            return isActive() ? b : null;

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
