/*
 * Completable source that writes a bitmap as a PNG file, creating the parent folders first, and
 * recycles the bitmap on each path: written, skipped after disposal, or failed. Errors are printed
 * instead of being sent to the emitter.
 */
package com.evsanor.dravino.android.newspaperview;

import android.graphics.Bitmap;

import files.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapSaver implements io.reactivex.CompletableOnSubscribe {
    public final Bitmap bitmap;
    public final File file;

    public BitmapSaver(BaseRenderView baseRenderView, File file, Bitmap bitmap) {
        this.file = file;
        this.bitmap = bitmap;
    }

    @Override
    public void subscribe(io.reactivex.CompletableEmitter c_) throws Exception {
        try {
            this.file.getParentFile().mkdirs();
            io.reactivex.CompletableEmitter emitter = c_;
            if (!emitter.isDisposed()) {
                // Disposal is checked before the stream is opened and again before compressing; a
                // disposal in between creates or truncates the file but writes no data.
                FileOutputStream fileOutputStream = new FileOutputStream(this.file);
                try {
                    if (!emitter.isDisposed()) {
                        // PNG is lossless, so the quality of 100 has no effect.
                        this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    }
                    FileUtils.closeQuietly(fileOutputStream);
                    try {
                        this.bitmap.recycle();
                    } catch (Throwable recycleError) {
                        recycleError.printStackTrace();
                    }
                } catch (Throwable writeError) {
                    // The stream is closed before rethrowing, so the outer handler only has to
                    // print the error and recycle.
                    FileUtils.closeQuietly(fileOutputStream);
                    throw writeError;
                }
            } else {
                try {
                    this.bitmap.recycle();
                } catch (Throwable recycleError) {
                    recycleError.printStackTrace();
                }
            }
        } catch (Throwable error) {
            try {
                error.printStackTrace();
            } finally {
                try {
                    this.bitmap.recycle();
                } catch (Throwable recycleError) {
                    recycleError.printStackTrace();
                }
            }
        }
    }
}
