// Stand-in for Play Core's asset pack storage (renamed): one folder per pack under the app's files, each holding one folder per version code.
package com.google.android.play.core.assetpacks;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;

public class b_2 {

    /** The app's version code, the version the packs on disk are kept for. */
    public interface Version {
        long a();
    }

    public final Version b;
    private final File root;

    public b_2(File root, Version version) {
        this.root = root;
        this.b = version;
    }

    /** The storage of this app's packs, under its files folder, kept for its installed version code. */
    public b_2(Context context, z7.b1_2 client) {
        this(new File(context.getFilesDir(), "assetpacks"), () -> {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                return -1;
            }
        });
    }

    /** Every pack folder on disk. */
    public ArrayList<File> h() {
        ArrayList<File> packs = new ArrayList<>();
        File[] files = root.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) packs.add(file);
            }
        }
        return packs;
    }

    /** The highest version code among the pack's version folders, -1 when it has none; with latest false, the lowest. */
    public static long d(File pack, boolean latest) {
        long found = -1;
        File[] files = pack.listFiles();
        if (files != null) {
            for (File file : files) {
                long version;
                try {
                    version = Long.parseLong(file.getName());
                } catch (NumberFormatException e) {
                    continue;
                }
                if (found == -1 || (latest ? version > found : version < found)) found = version;
            }
        }
        return found;
    }

    /** Deletes the folder and all it holds. */
    public static boolean j(File file) {
        File[] files = file.listFiles();
        boolean deleted = true;
        if (files != null) {
            for (File child : files) {
                deleted &= j(child);
            }
        }
        return file.delete() && deleted;
    }
}
