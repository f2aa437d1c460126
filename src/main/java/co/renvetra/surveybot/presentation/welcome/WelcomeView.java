/*
 * These are the navigation targets the welcome presenter calls; the Uri given to the permissions
 * screen may be null.
 */
package co.renvetra.surveybot.presentation.welcome;

import android.net.Uri;

public interface WelcomeView {

    void startCallActivity(Uri intentFilterData);

    void startJoinSurveyActivity();

    void startPermissionsActivity(Uri intentFilterData);
}
