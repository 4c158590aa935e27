package files;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import io.reactivex.CompletableEmitter;

/**
 * File and stream helpers: reading text, copying, moving, deleting trees and extracting zip
 * archives.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing more can be done with a stream that does not close
            }
        }
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static StringBuilder readToBuilder(InputStream stream) throws IOException {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
        try {
            char[] buffer = new char[8192];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, count);
            }
        } finally {
            closeQuietly(reader);
        }
        return builder;
    }

    public static StringBuilder readFully(InputStream stream) throws IOException {
        return readToBuilder(stream);
    }

    public static StringBuilder readText(InputStream stream) throws IOException {
        return readToBuilder(stream);
    }

    /**
     * Writes the stream to the file at path, replacing its content. The stream is left open.
     */
    public static void copyToFile(InputStream stream, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            copy(stream, out);
        } finally {
            closeQuietly(out);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }

    /**
     * Moves from to to, replacing to. With keepSource the file is copied and from stays.
     */
    public static void moveFile(File from, File to, boolean keepSource) throws IOException {
        if (to.exists()) {
            to.delete();
        }
        if (!keepSource && from.renameTo(to)) {
            return;
        }
        InputStream in = new FileInputStream(from);
        try {
            copyToFile(in, to.getAbsolutePath());
        } finally {
            closeQuietly(in);
        }
        if (!keepSource) {
            from.delete();
        }
    }

    /**
     * Moves everything in from into to, folder by folder (keepSource: copies it); the first file
     * that fails stops it.
     */
    public static void moveTree(File from, File to, boolean keepSource) throws IOException {
        to.mkdirs();
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            File dest = new File(to, file.getName());
            if (file.isDirectory()) {
                moveTree(file, dest, keepSource);
            } else {
                moveFile(file, dest, keepSource);
            }
        }
    }

    /**
     * Deletes a file, or a directory with everything in it. A null or missing file is ignored.
     */
    public static boolean deleteRecursive(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteRecursively(File file) {
        return deleteRecursive(file);
    }

    /**
     * Extracts every entry of the zip archive into directory.
     */
    public static void unzip(File archive, File directory, List<String> extracted, boolean keepExisting, CompletableEmitter emitter) throws IOException {
        extract(archive, directory, null, extracted, keepExisting, emitter);
    }

    /**
     * Extracts the named entries of the zip archive into directory.
     */
    public static void extractEntries(File archive, File directory, List<String> entries, boolean keepExisting, CompletableEmitter emitter) throws IOException {
        extract(archive, directory, entries, null, keepExisting, emitter);
    }

    /**
     * Extracts the entries named in only (all when null) and adds their names to extracted when
     * given. An existing file is replaced unless keepExisting is set; extraction stops once the emitter
     * is disposed. Entries that would land outside directory are skipped.
     */
    private static void extract(File archive, File directory, List<String> only, List<String> extracted, boolean keepExisting, CompletableEmitter emitter) throws IOException {
        ZipFile zip = new ZipFile(archive);
        try {
            String root = directory.getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                if (emitter != null && emitter.isDisposed()) {
                    return;
                }
                ZipEntry entry = entries.nextElement();
                if (only != null && !only.contains(entry.getName())) {
                    continue;
                }
                File target = new File(directory, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                if (target.exists() && keepExisting) {
                    continue;
                }
                InputStream in = zip.getInputStream(entry);
                try {
                    copyToFile(in, target.getAbsolutePath());
                } finally {
                    closeQuietly(in);
                }
                if (extracted != null) {
                    extracted.add(entry.getName());
                }
            }
        } finally {
            zip.close();
        }
    }
}
