/*
 * Deletes cached and stale files from app storage. deleteFilesOlderThan walks a directory tree and
 * removes files modified before a cutoff. cleanupStaleFiles starts from the library items: it
 * clears the cache of items started more than seven days ago, keeping a "thumbnail" directory, and
 * deletes PDF ranges. It then sweeps the data directory and the books directory for long-named
 * directories that contain a nearby year, and for issue directories that belong to no library
 * item. With an empty library it returns before doing anything.
 */
package app.article2;

import app.common.StorageHelper;
import app.di3.AppComponent2;
import files.FileUtils;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CacheCleaner {

    /**
     * Only files are deleted. Directories are walked but kept, even when they end up empty. The
     * cutoff uses the same epoch-millisecond scale as File.lastModified. Example: with a cutoff of
     * now minus one day, a file modified two days ago is removed. A missing, empty or unlistable
     * directory is left alone.
     */
    public static void deleteFilesOlderThan(File dir, long timeInMillis) {
        if (!dir.exists()) {
            return;
        }
        File[] listFiles = dir.listFiles();
        if (listFiles == null || listFiles.length == 0) {
            return;
        }

        for (File file : listFiles) {
            if (file.isDirectory()) {
                deleteFilesOlderThan(file, timeInMillis);
            } else if (file.lastModified() < timeInMillis) {
                FileUtils.deleteRecursive(file);
            }
        }
    }

    public static void cleanupStaleFiles() {
        List<MyLibraryItem> myLibraryItems = AppComponent2.current().getMyLibrary().getItems();
        if (myLibraryItems.isEmpty()) return;

        List<File> itemsDirPaths = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -7);
        Date weekAgoDate = c.getTime();
        for (MyLibraryItem libraryItem : myLibraryItems) {
            // Every item's base directory is collected, whatever its age, so the issues sweep
            // below can spare the directories the library still uses.
            itemsDirPaths.add(libraryItem.getBaseDir(false));
            Date startTime = libraryItem.startTime;
            // Items with no start time are never cleared.
            if (startTime != null && startTime.before(weekAgoDate)) {
                try {
                    File[] files = libraryItem.getCacheDir().listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            // The filter keeps every file and every directory except one named
                            // "thumbnail". That directory and its contents survive, while a plain
                            // file named thumbnail is still deleted.
                            return pathname.isFile() ||
                                    !pathname.getName().equals("thumbnail");
                        }
                    });
                    if (files != null) {
                        for (File file : files) {
                            FileUtils.deleteRecursively(file);
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            // PDF ranges are deleted for every item that has PDF content, whatever its age.
            if (libraryItem.hasPdfContent()) {
                libraryItem.deletePdfRanges();
            }
        }

        File[] appDirs = new File[]{
                StorageHelper.getDataDir(true),
                AppComponent2.current().getBooksProvider().selectedDir,
        };

        for (File appDir : appDirs) {
            // The books directory may be null, and either directory may not exist yet; both cases
            // are skipped.
            if (appDir == null || !appDir.exists()) {
                continue;
            }
            int year = Calendar.getInstance().get(Calendar.YEAR);
            final List<String> years = new ArrayList<>();
            // Collects ten year strings, from five years before the current year to four after it.
            // If the current year is Y, the range is Y-5 through Y+4.
            for (int i = -5; i < 5; i++) {
                years.add(String.valueOf(year + i));
            }

            try {
                if (appDir.exists()) {
                    File[] staleDirs = appDir.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            // A directory matches when its name is longer than 20 characters and
                            // contains any of those year strings anywhere in it.
                            if (pathname.getName().length() > 20) {
                                if (pathname.isDirectory()) {
                                    for (String year1 : years) {
                                        if (pathname.getName().contains(year1)) {
                                            return true;
                                        }
                                    }
                                }
                            }
                            return false;
                        }
                    });
                    for (File staleDir : staleDirs) {
                        FileUtils.deleteRecursively(staleDir);
                    }
                }
            } catch (Exception | Error e) {
            }

            // Runs in its own try block, so a failure in the year sweep above does not skip this
            // step. Both try blocks catch Error as well as Exception.
            try {
                File issuesDir = new File(appDir, "issues");
                if (issuesDir.exists()) {
                    File[] userIssueDirs = issuesDir.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            // Issue directories with names over 20 characters are deleted unless
                            // their absolute path matches a library item's base directory. The
                            // match ignores case.
                            if (pathname.getName().length() > 20) {
                                //delete only if there no such issue in my library
                                if (pathname.isDirectory()) {
                                    for (File userel : itemsDirPaths) {
                                        if (userel.getAbsolutePath().equalsIgnoreCase(pathname.getAbsolutePath())) {
                                            return false;
                                        }
                                    }
                                    return true;
                                }
                            }
                            return false;
                        }
                    });
                    for (File staleDir : userIssueDirs) {
                        FileUtils.deleteRecursively(staleDir);
                    }
                }
            } catch (Exception | Error e) {
            }
        }
    }
}
