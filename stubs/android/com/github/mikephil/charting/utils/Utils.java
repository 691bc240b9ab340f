// Stand-in for MPAndroidChart 3.0's Utils (library not served here): helpers of the charts.
package com.github.mikephil.charting.utils;

import android.os.Build;

public class Utils {

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
