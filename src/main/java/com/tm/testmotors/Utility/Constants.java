package com.tm.testmotors.Utility;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Keys, preference file names, patterns and limits shared by the screens and the Api classes.
 */
public class Constants {

    // keys of every server answer: {"success": ...} or {"error": "..."}
    public static final String success = "success";
    public static final String error = "error";

    // SharedPreferences files: login data and alert filter; dashboard filter
    public static final String myprefes = "TestMotorsPrefs";
    public static final String spDashboardFilter = "TestMotorsDashboardFilter";

    // at most this many rows of a graph answer are plotted
    public static final int HealthGraphLimit = 1000;
    public static final int PerformanceGraphLimit = 1000;

    public static final String emailPattern1 = "[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}";
    // a motor reference: letters, digits and dashes, ending with its check letter
    public static final String referencePattrn = "[A-Za-z0-9-]+[A-Za-z]";

    // report days as the server keeps them: 1 is Monday ... 7 is Sunday
    public static final int monday = 1;
    public static final int tuesday = 2;
    public static final int wednesday = 3;
    public static final int thursday = 4;
    public static final int friday = 5;
    public static final int saturday = 6;
    public static final int sunday = 7;

    // where CreatePlantActivity was opened from (extra "jump")
    public static final String plantList = "plantList";
    public static final String motorHome = "motorHome";

    public static boolean plantLongClicked = false;

    // the fonts are the machine's built-in sans-serif family
    public static Typeface set_font_regular(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface set_font_light(Context context) {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    public static Typeface set_font_bold(Context context) {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }

    public static Typeface set_font_extrabold(Context context) {
        return Typeface.create("sans-serif-black", Typeface.NORMAL);
    }
}
