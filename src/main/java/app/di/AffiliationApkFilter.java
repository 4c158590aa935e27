/*
 * Scans a directory listing for an APK whose package name equals the running app's package name.
 * For the first such archive, it loads the archive's resources and copies one string into the
 * shared MutableValue. That holder also works as the stop signal: once its value is non-empty,
 * every later name is passed over without opening the file. The boolean handed back to the listing
 * is false except when reading the archive threw.
 */
package app.di;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import app.common.MutableValue;
import kotlin.text.StringsKt;
import nn.Intrinsics;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Reads the "affiliation_postloaded" string from an APK of this app found in the listed directory.
 */
public final class AffiliationApkFilter implements FilenameFilter {
    public final PackageManager packageManager;
    public final MutableValue savedAffiliation;
    public final Context context;

    public AffiliationApkFilter(MutableValue savedAffiliation, PackageManager packageManager, Context context) {
        this.savedAffiliation = savedAffiliation;
        this.packageManager = packageManager;
        this.context = context;
    }

    @Override
    public final boolean accept(File dir, String name) {
        MutableValue savedAffiliation = this.savedAffiliation;
        PackageManager packageManager = this.packageManager;
        Context context = this.context;
        boolean failed = false;
        Intrinsics.e(savedAffiliation, "$savedAffiliation");
        Intrinsics.e(context, "$context");
        Intrinsics.d(name, "name");
        // Only names ending in ".apk" (case-sensitive) are examined, and only while nothing has
        // been stored, so a second matching archive never replaces the first one's value.
        if (StringsKt.endsWith(name, ".apk", false) && TextUtils.isEmpty((CharSequence) savedAffiliation.value)) {
            PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo((new File(dir, name)).getAbsolutePath(), 0);
            if (packageArchiveInfo != null && Intrinsics.a(packageArchiveInfo.packageName, context.getPackageName())) {
                try {
                    // The ApplicationInfo of an archive comes back without source paths. Pointing
                    // sourceDir and publicSourceDir at the file lets getResourcesForApplication
                    // open that archive's resources.
                    packageArchiveInfo.applicationInfo.sourceDir = (new File(dir, name)).getAbsolutePath();
                    ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
                    applicationInfo.publicSourceDir = applicationInfo.sourceDir;
                    Resources resources = packageManager.getResourcesForApplication(applicationInfo);
                    Intrinsics.d(resources, "pm.getResourcesForApplication(packageArchiveInfo.applicationInfo)");
                    // When the string is absent, getIdentifier gives 0 and getString throws
                    // Resources.NotFoundException; the catch then yields true and the value stays
                    // empty.
                    savedAffiliation.value = resources.getString(resources.getIdentifier("affiliation_postloaded", "string", packageArchiveInfo.packageName));
                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;
                }
            }
        }

        return failed;
    }
}
