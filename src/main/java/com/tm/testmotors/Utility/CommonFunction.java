/*
 * Static helpers for the screens: dialogs and snackbars, a connectivity check, hashing, bitmap
 * scaling, string and date formatting, screen width and reverse geocoding. None of them keeps
 * state between calls or calls another, so each can be used alone.
 */
package com.tm.testmotors.Utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Helpers shared by the screens.
 */
public class CommonFunction {

    public static ProgressDialog initProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        // Non-cancelable, so Back cannot close it; the caller must show it and later dismiss it.
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    public static void showSnackBar(View anchor, String message, int backgroundColor, int textColor) {
        Snackbar snackbar = Snackbar.make(anchor, message, Snackbar.LENGTH_LONG);
        View view = snackbar.getView();
        view.setBackgroundColor(backgroundColor);
        TextView text = (TextView) view.findViewById(android.support.design.R.id.snackbar_text);
        text.setTextColor(textColor);
        snackbar.show();
    }

    public static boolean IsInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager and no active network both read as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // lower-case hex md5 of the text, as the server stores passwords
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask turns a byte such as -1 into 255 so it prints as "ff"; %02x pads to two
                // digits, so the 16 digest bytes always give 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Every Java platform must provide MD5 and UTF-8, so this only wraps a case that
            // should not arise.
            throw new IllegalStateException(e);
        }
    }

    public static Bitmap getResizedBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    // a colour selector per row: 1 red, 2 yellow, 3 green
    public static ArrayList<Integer> getRandomListArray(int size) {
        Random random = new Random();
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // nextInt(3) gives 0..2, so each entry is 1, 2 or 3 with equal chance; a size of 0
            // gives an empty list.
            list.add(random.nextInt(3) + 1);
        }
        return list;
    }

    public static String replaceLast(String find, String replacement, String text) {
        // Only the last match is replaced: replaceLast(",", " and", "a, b, c") gives "a, b and c".
        // When there is no match the text is returned unchanged.
        int index = text.lastIndexOf(find);
        if (index < 0) {
            return text;
        }
        return text.substring(0, index) + replacement + text.substring(index + find.length());
    }

    // re-formats a date text; "" when it does not match the input pattern
    public static String getDate(String inputPattern, String outputPattern, String value) {
        try {
            // Locale.ENGLISH keeps month and day names the same whatever the device language;
            // parse also accepts text that has extra characters after the match.
            Date date = new SimpleDateFormat(inputPattern, Locale.ENGLISH).parse(value);
            return new SimpleDateFormat(outputPattern, Locale.ENGLISH).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getDateFromMiliseconds(long millis, String pattern) {
        // The time is shown in the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(millis));
    }

    // the hours of a day, for the time spinners
    public static ArrayList<String> getTimePickerValue() {
        ArrayList<String> times = new ArrayList<>();
        for (int hour = 0; hour < 24; hour++) {
            // Gives 24 entries, "00:00" to "23:00".
            times.add(String.format(Locale.ENGLISH, "%02d:00", hour));
        }
        return times;
    }

    public static int getScreenWidth() {
        // Width of the whole display in pixels, taken from the system resources rather than from
        // any one window.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    // the address lines of a point, "" when the geocoder knows none
    public static String getAddressFromlatlong(Context context, LatLng location) {
        StringBuilder result = new StringBuilder();
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.latitude, location.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                // Lines are joined with no separator; getMaxAddressLineIndex is -1 when there are
                // none, so the loop is skipped.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    result.append(address.getAddressLine(i));
                }
            }
        } catch (IOException e) {
            // A missing network or geocoder service ends here and leaves the empty result.
            e.printStackTrace();
        }
        return result.toString();
    }
}
