/*
 * Lists the package names the PackageManager reports as installed, optionally only those without
 * the system flag.
 */
package com.cysanix.pushlab;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Names of the packages installed on the device.
 */
public final class PackageFilter {

    /** With userAppsOnly, the system's own apps are left out. */
    public static List<String> getPackageNames(Context context, boolean userAppsOnly) {
        List<String> names = new ArrayList<>();
        // Flags 0 asks for no extra metadata with each entry.
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            // A package is kept when filtering is off or its FLAG_SYSTEM bit is clear.
            if (!userAppsOnly || (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                names.add(info.packageName);
            }
        }
        return names;
    }
}
