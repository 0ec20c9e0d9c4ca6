package com.velrenix.tshirtsuiet.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Request 0 is the camera's (camera and storage), any other request the start's (storage).
 */
public class PermissionHelper {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] CAMERA_AND_STORAGE = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * True when all the permissions of the request are granted; otherwise asks for the missing
     * ones under that request code and returns false.
     */
    public static boolean checkPermission(Activity activity, int requestCode) {
        return !requestPermission(activity, requestCode);
    }

    /**
     * Asks for the permissions of the request that are not granted yet, and tells whether it asked.
     */
    public static boolean requestPermission(Activity activity, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : requestCode == 0 ? CAMERA_AND_STORAGE : STORAGE) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return false;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return true;
    }
}
