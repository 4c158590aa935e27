package app.pageslider;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.pageslider.PageSliderController;

import java.io.File;
import java.util.zip.ZipFile;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;

/**
 * Opens the page images of the controller's issue. Kind 1 runs off the UI thread and opens the
 * small-pages archive, when the issue has one (else it emits FALSE). Kind 0 takes that result on
 * the UI thread, marks the controller ready, starts the prefetch and tells its listeners.
 */
public final class PagePreloadSource implements SingleOnSubscribe<Object>, Consumer<Object> {
    public final PageSliderController controller;
    public final int kind;

    public PagePreloadSource(PageSliderController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void subscribe(SingleEmitter<Object> emitter) {
        MyLibraryItem library = controller.library;
        Object result = Boolean.FALSE;
        try {
            File archive = library != null ? library.getSmallPagesDir() : null;
            if (archive != null && archive.isFile() && archive.length() > 0) {
                result = new ZipFile(archive);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (!emitter.isDisposed()) {
            emitter.onSuccess(result);
        } else if (result instanceof ZipFile) {
            try {
                ((ZipFile) result).close();
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void accept(Object result) {
        if (result instanceof ZipFile) {
            controller.zipFile = (ZipFile) result;
        }
        controller.initialized = true;
        controller.prefetchPages();
        for (PageListener listener : controller.listeners) {
            listener.onPagesReady(controller);
        }
    }
}
