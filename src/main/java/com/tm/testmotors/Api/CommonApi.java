package com.tm.testmotors.Api;

import android.content.Context;
import android.content.pm.PackageManager;

public class CommonApi {

    // the versionName of the manifest, "" when it can't be read
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
