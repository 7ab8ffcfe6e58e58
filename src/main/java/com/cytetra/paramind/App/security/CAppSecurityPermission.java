/*
 * Checks and requests Android runtime permissions for shared-storage access and audio recording.
 * The verify and check methods return true when the permission is already held. Otherwise they ask
 * the system to show the permission dialog and return false, so the caller must act again once the
 * user answers, because the grant arrives later through the activity's permission-result callback.
 * The request codes tell those results apart in the callback: 1 for the storage array, 100 for the
 * V02 request and 101 for recording. Every request casts the given Context to an Activity, so
 * callers must pass an activity rather than an application context.
 */
package com.cytetra.paramind.App.security;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cytetra.paramind.MainActivity;

public class CAppSecurityPermission {
    /**
     * Request code sent with the recording request; it identifies that request's result in the
     * activity callback.
     */
    static final int req_audio_permission_code = 101;

    /**
     * Read and write storage permissions, requested together by every method that uses
     * REQUEST_EXTERNAL_STORAGE.
     */
    static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    static int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Both read and write must be granted to return true; if either one is missing, both are
     * requested under code 100. The context is cast to MainActivity, so any other context type
     * throws ClassCastException.
     */
    public static boolean setVerifyStoragePermissionsV02(Context context){
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED){
            return true;
        }else {
            ActivityCompat.requestPermissions((MainActivity)context, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    100);
            return false;
        }
    }

    /**
     * Only the write permission is checked here, although read is requested alongside it.
     */
    public static boolean setVerifyStoragePermissionsV01(Context context){
        int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity)context, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            return false;
        }else {
          return true;
        }
    }

    /**
     * True when files may be written to shared storage; otherwise the permission is requested and
     * false is returned.
     */
    public static boolean setVerifyStoragePermissions(Context context) {
        // On API 33 and above this check always passes, so no request is made there.
        if (!getIfStoragePermissionsWriteAllow(context)) {
            ActivityCompat.requestPermissions((Activity)context, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            return false;
        }
        return true;
    }

    /**
     * Requests both read and write without checking first, exactly like
     * setRequestStoragePermissionsReadWrite.
     */
    public static void setRequestStoragePermissionsReadAllow(Context context){
        ActivityCompat.requestPermissions((Activity)context, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
    }

    public static void setRequestStoragePermissionsReadWrite(Context context){
        ActivityCompat.requestPermissions((Activity)context, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
    }

    public static Boolean getIfStoragePermissionsWriteAllow(Context context){
        int permission = 0;

        // From API 33 (TIRAMISU) this returns true without consulting the permission state; below
        // that level, the write-permission grant decides the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // android 13 or higher (api 33 or higher)
            return true;
        }else {
            //android 12 or lower
            permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Reports only the read permission's state, on every API level, and never requests it.
     */
    public static Boolean getIfStoragePermissionsReadAllow(Context context){
        int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            return false;
        }else {
            return true;
        }
    }

    public static boolean checkRecordingPermission(Context context, MainActivity activity) {
        try {
            // -1 is PackageManager.PERMISSION_DENIED, so only a denied state triggers the request;
            // any other state counts as granted.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == -1) {
                requestRecordingPermission(activity);
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            // An exception from the check or the request is printed, and the method then reports
            // false.
            e.printStackTrace();
        }
        return  false;
    }

    // request the recording permission
    private static void requestRecordingPermission(MainActivity activity) {
        try {
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.RECORD_AUDIO }, req_audio_permission_code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
