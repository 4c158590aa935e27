package com.evsanor.dravino.android.core.utils;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.io.File;

import files.FileUtils;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

/**
 * Moves the files of one library item to the storage folder just chosen in the settings (target,
 * already stored as the selected folder), as a Completable that runs when subscribed. The item
 * picks its folder again the way every download does, so a folder without room keeps the files in
 * the app's own storage.
 */
public final class FileTransferFunction implements Function<Object, CompletableSource> {
    public final File target;

    public FileTransferFunction(File target) {
        this.target = target;
    }

    @Override
    public CompletableSource apply(Object value) {
        final MyLibraryItem item = (MyLibraryItem) value;
        return Completable.fromAction(() -> {
            File from = item.getBaseDir(false);
            item.chooseCacheDir();
            File to = item.getBaseDir(true);
            if (from != null && from.exists() && !from.getAbsolutePath().equals(to.getAbsolutePath())) {
                FileUtils.moveTree(from, to, false);
                FileUtils.deleteRecursively(from);
            }
        });
    }
}
