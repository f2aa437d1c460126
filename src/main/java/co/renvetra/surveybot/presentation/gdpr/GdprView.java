/*
 * Screen operations the presenter calls: toggling the continue button and opening one of four next
 * screens.
 */
package co.renvetra.surveybot.presentation.gdpr;

import android.net.Uri;

import androidx.annotation.NonNull;

public interface GdprView {
    void setContinueButtonEnabled(boolean enabled);

    void startCallActivity(@NonNull Uri intentData);

    void startHistoryActivity();

    void startHomeActivity();

    void startPermissionsActivity(Uri intentFilterData);
}
