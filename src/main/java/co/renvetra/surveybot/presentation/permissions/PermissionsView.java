/*
 * Callbacks the presenter uses to show permission state, the privacy checkbox and the bluetooth
 * notice, and to open the next screen.
 */
package co.renvetra.surveybot.presentation.permissions;

import android.net.Uri;

import androidx.annotation.NonNull;

public interface PermissionsView {

    void cameraPermissionGranted();

    void cameraPermissionNotGranted();

    void micPermissionGranted();

    void micPermissionNotGranted();

    /**
     * enabled is the privacy checkbox state; each granted flag tells whether its permission is
     * already held.
     */
    void setPermissionButtonsEnabled(boolean enabled, boolean cameraGranted, boolean audioGranted, boolean bluetoothGranted);

    void setPrivacyPolicyChecked(boolean checked);

    void shouldShowBluetoothGrantedMessage(boolean isGranted);

    void startCallActivity(@NonNull Uri surveyData);

    void startHistoryActivity();

    void startHomeActivity();
}
