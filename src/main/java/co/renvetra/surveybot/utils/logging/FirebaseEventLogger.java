/*
 * EventLogger that sends info calls to Firebase Analytics as events and drops debug and error
 * calls.
 */
package co.renvetra.surveybot.utils.logging;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseEventLogger implements EventAnalytics.EventLogger {

    public final FirebaseAnalytics firebaseAnalytics;

    public FirebaseEventLogger(Context context) {
        // The application context is used so that the logger holds no reference to a shorter-lived
        // Activity.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    @Override
    public void d(String tag, String message) {
        //! do nothing
    }

    @Override
    public void e(String tag, String message) {
        //! do nothing
    }

    @Override
    public void i(String tag, String message) {
        // The tag is both the event name and the single parameter key, so tag "login" with message
        // "ok" logs event login with login=ok.
        Bundle params = new Bundle();
        params.putString(tag, message);
        firebaseAnalytics.logEvent(tag, params);
    }

    @Override
    public void i(String tag, Bundle params) {
        firebaseAnalytics.logEvent(tag, params);
    }
}
