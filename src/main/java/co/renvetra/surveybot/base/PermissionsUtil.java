/*
 * Answers whether the camera, microphone and bluetooth connect permissions are held, and asks the
 * system for them. The checks use the context given at construction. The static request methods
 * need an activity, which receives the answer for the passed request code.
 */
package co.renvetra.surveybot.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks and requests the camera, microphone and (Android 12+) bluetooth connect permissions.
 */
public class PermissionsUtil {

    public final Context context;

    public PermissionsUtil(Context context) {
        this.context = context;
    }

    /**
     * Only PERMISSION_GRANTED counts, so a permission that is denied or was never asked for reads
     * as false.
     */
    public final boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isCameraPermissionGranted() {
        return isGranted(Manifest.permission.CAMERA);
    }

    public boolean isMicrophonePermissionGranted() {
        return isGranted(Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Below Android 12 there is no runtime bluetooth permission, so it counts as granted.
     */
    public boolean isBluetoothPermissionGranted() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || isGranted(Manifest.permission.BLUETOOTH_CONNECT);
    }

    public boolean isMicrophoneAndCameraPermissionGranted() {
        return isCameraPermissionGranted() && isMicrophonePermissionGranted();
    }

    /**
     * The full set the app needs: camera, microphone and, on Android 12 and above, bluetooth
     * connect.
     */
    public boolean arePermissionsGranted() {
        return isMicrophoneAndCameraPermissionGranted() && isBluetoothPermissionGranted();
    }

    /**
     * Both request methods ask for camera and microphone together. They differ only in which one
     * the system dialog asks about first.
     */
    public static void requestAllPermissionsCameraFirst(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, requestCode);
    }

    public static void requestAllPermissionsMicrophoneFirst(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, requestCode);
    }

    /**
     * Below Android 12 nothing is requested, so the activity gets no result for this request code.
     */
    public static void requestBluetoothConnectPermissions(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.BLUETOOTH_CONNECT}, requestCode);
        }
    }
}
