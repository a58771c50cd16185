/*
 * Reports whether a package is installed by asking AppActivity.appthis's package manager;
 * NameNotFoundException means false, so AppActivity must have been created first.
 */
package com.rentetor.hhnc;

import android.content.pm.PackageManager;

public class SysTools {
    public static boolean checkAppInstalled(String pkgName) {
        try {
            AppActivity.appthis.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
