/*
 * Navigation callbacks the launch presenter calls; each opens one destination screen, some passing
 * a URI.
 */
package co.renvetra.surveybot.presentation.launch;

import android.net.Uri;

public interface LaunchView
{
    void startPermissionsActivity(Uri uri);

    void startVideoCallActivity(final Uri uri);

    void startWelcomeActivity(Uri uri);

    void startHistoryActivity();

    void startJoinSurveyActivity();
}
