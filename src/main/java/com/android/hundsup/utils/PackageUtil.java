/*
 * Scans the launcher-visible activities reported by PackageManager to find installed apps that are
 * not system apps. It either stores them in the shared Constant.INSTALL_PACKAGE_LIST as package
 * name and version name, or returns just their names. It also checks whether one package is
 * installed, reads this app's version name and maps a fixed set of package names to integer codes.
 * initMonitorApp is synchronized and clears the shared collection before refilling it, so two
 * calls to it cannot interleave their clear and fill, while getInstallPkgList touches no shared
 * state.
 */
package com.android.hundsup.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.android.hundsup.Constant;
import com.transsion.core.CoreUtil;

import java.util.ArrayList;
import java.util.List;

public class PackageUtil {


    public synchronized static void initMonitorApp(Context context) {
        // Clearing first drops packages removed since the last scan, and anyone reading during the
        // scan can see an empty or partly filled collection.
        Constant.INSTALL_PACKAGE_LIST.clear();

        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        PackageManager pm = context.getPackageManager();
        // Querying MAIN with LAUNCHER lists apps that have a launcher entry, and a package appears
        // once for each such activity.
        List<ResolveInfo> infoList = pm.queryIntentActivities(mainIntent, PackageManager.MATCH_ALL);

        if (infoList != null) {
            for (ResolveInfo resolveInfo : infoList) {
                PackageInfo packageInfo = null;
                String pkgName = resolveInfo.activityInfo.packageName;
                // This is a substring match, so any package name containing either word is
                // skipped, wherever the word occurs.
                if (pkgName.contains("keyboard") || pkgName.contains("inputmethod")) {
                    continue;
                }
                try {
                    packageInfo = pm.getPackageInfo(pkgName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (packageInfo == null) {
                    continue;
                }
                // System apps land in the empty branch and are left out.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {//系统应用

                } else {//非系统应用
                    if (!TextUtils.isEmpty(packageInfo.packageName) && !TextUtils.isEmpty(packageInfo.versionName)) {
                        // An entry needs both a package name and a version name, so an app without
                        // a versionName is not stored.
                        Constant.INSTALL_PACKAGE_LIST.put(packageInfo.packageName, packageInfo.versionName);
                    }
                }
            }
        }

    }

    public static String initAppList(Context context) {
        initMonitorApp(context);
        // The returned "1" is fixed and does not reflect how many apps were found.
        return "1";
    }

    public static boolean isInstall(String pkgName, Context context) {
        boolean installed = false;
        try {
            // An unknown package throws NameNotFoundException, which is reported as not installed.
            installed = context.getPackageManager().getApplicationInfo(pkgName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static String getVersionName(Context appContext) {
        // Gives the empty string when the context is null or the lookup of this app's own package
        // fails, and null when the package has no versionName.
        String version = "";
        if (appContext != null) {
            PackageManager manager = appContext.getPackageManager();
            try {
                PackageInfo packageInfo = manager.getPackageInfo(appContext.getPackageName(), 0);
                version = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return version;
    }


    /**
     * Runs the same scan as initMonitorApp but also excludes names containing com.mediatek or
     * com.google, and returns a new list instead of filling shared state. A package with several
     * launcher activities can appear more than once.
     */
    public static List<String> getInstallPkgList(){
        List<String> pkgNameList = new ArrayList<>();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        PackageManager pm = CoreUtil.getContext().getPackageManager();
        List<ResolveInfo> infoList = pm.queryIntentActivities(mainIntent, PackageManager.MATCH_ALL);

        if (infoList != null) {
            for (ResolveInfo resolveInfo : infoList) {
                PackageInfo packageInfo = null;
                String pkgName = resolveInfo.activityInfo.packageName;
                if (pkgName.contains("keyboard") || pkgName.contains("inputmethod")
                        || pkgName.contains("com.mediatek") || pkgName.contains("com.google")) {
                    continue;
                }
                try {
                    packageInfo = pm.getPackageInfo(pkgName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (packageInfo == null) {
                    continue;
                }
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {//系统应用

                } else {//非系统应用
                    if (!TextUtils.isEmpty(packageInfo.packageName) && !TextUtils.isEmpty(packageInfo.versionName)) {
                        pkgNameList.add(packageInfo.packageName);
                    }
                }
            }
        }
        return pkgNameList;
    }

    /**
     * Maps known package names to the fixed codes 1 to 7 in input order and drops any name not
     * listed. For example, ["com.yy.hiyo", "x", "video.like"] gives [4, 1]. Repeated names give
     * repeated codes, and a null or empty input gives an empty list.
     */
    public static List<Integer> resolvePkgList(List<String> pkgList){
        List<Integer> transformList = new ArrayList<>();
        if(pkgList == null || pkgList.size() == 0){
            return transformList;
        }

        for(int i = 0; i < pkgList.size(); i ++ ){
            switch (pkgList.get(i)){
                case "video.like":
                    transformList.add(1);
                    break;
                case "app.buzz.share":
                    transformList.add(2);
                    break;
                case "com.vid007.videobuddy":
                    transformList.add(3);
                    break;
                case "com.yy.hiyo":
                    transformList.add(4);
                    break;
                case "com.yomobigroup.chat":
                    transformList.add(5);
                    break;
                case "com.hatsune.eagleee":
                    transformList.add(6);
                    break;
                case "com.michatapp.im":
                    transformList.add(7);
                    break;
            }
        }
        return transformList;
    }

}
