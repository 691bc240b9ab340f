package com.tm.testmotors.Utility;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Starts the system screens that give the app a picture: the gallery and the camera. The result
 * comes back to the activity's onActivityResult with the request code given here.
 */
public class ImpliciteIntents {

    // the picked image's uri arrives as the result's data
    public static void openImagePicker(Activity activity, int requestCode, String chooserTitle) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(Intent.createChooser(intent, chooserTitle), requestCode);
    }

    /**
     * The camera writes the photo into the file of outputUri. A file uri is handed to the camera
     * through the app's FileProvider, because other apps may not open file uris.
     */
    public static void captureImageFromCamera(Activity activity, int requestCode, String title, Uri outputUri) {
        Uri target = outputUri;
        if ("file".equals(outputUri.getScheme())) {
            target = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider",
                    new File(outputUri.getPath()));
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, target);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(Intent.createChooser(intent, title), requestCode);
    }
}
