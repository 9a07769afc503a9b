package com.lt.sdk.ad.huawei.common;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.lt.sdk.base.app.ApplicationHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Installed apps of the device, so that ads for apps already installed can be left out.
 */
public class ActiveUtils {
    private static ActiveUtils instance;
    private final List<String> allPkgNames = new ArrayList<>();

    public static ActiveUtils getInstance() {
        if (instance == null) {
            instance = new ActiveUtils();
        }
        return instance;
    }

    /**
     * Collects the installed package names once into the list returned by getAllPkgNames.
     */
    public void init() {
        // Cleared first, so calling init again does not add duplicates.
        allPkgNames.clear();
        // ApplicationHolder must be set before this call.
        allPkgNames.addAll(getAllPackageNames(ApplicationHolder.getCurrApplication()));
    }

    /**
     * The names collected by init; empty before it.
     */
    public List<String> getAllPkgNames() {
        // Returns the live list, so a later init changes what callers hold.
        return allPkgNames;
    }

    /**
     * Reads the installed package names now.
     */
    public List<String> getAllPackageNames(Context context) {
        List<String> names = new ArrayList<>();
        // Reads the package manager on every call, with no caching.
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }
}
