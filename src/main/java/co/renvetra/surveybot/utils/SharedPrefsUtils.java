/*
 * Wraps two preference stores. A named private file holds the app instance id and the
 * privacy-policy and terms flags, while the default preferences hold a frame rate. Static methods
 * take a Context on each call, but instance methods use the context given to the constructor.
 * Writes to the named file use commit, which waits for the disk write, while frame-rate writes use
 * apply and return at once.
 */
package co.renvetra.surveybot.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPrefsUtils {

    private static final String PREFS_FILE_NAME = "sbPrefsFile_20160904";
    private static final String PREFS_IS_PRIVACY_POLICY_ACCEPTED = "PREFS_IS_PRIVACY_POLICY_ACCEPTED";
    private static final String PREFS_IS_TERMS_OF_SERVICE_ACCEPTED = "PREFS_IS_TERMS_OF_SERVICE_ACCEPTED";
    private static final String PREFS_APP_INSTANCE_UUID = "PREFS_APP_INSTANCE_UUID";

    public final Context context;

    public SharedPrefsUtils(Context context) {
        this.context = context;
    }

    public static void generateAppInstanceUUID(Context context, AppInstanceUIIDGenerator appInstanceUIIDGenerator) {
        // An empty string is the stored default, so a new id is generated only while none has been
        // saved; later calls keep the existing id.
        String uuid = SharedPrefsUtils.getAppInstanceUUID(context);
        if (!uuid.isEmpty())
            return;

        String newUUID = appInstanceUIIDGenerator.generate();
        SharedPrefsUtils.saveAppInstanceUUID(context, newUUID);
    }

    public static String getAppInstanceUUID(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getString(PREFS_APP_INSTANCE_UUID, "");
    }

    public static int getFrameRate(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int frameRate = 15;

        // If a value of another type is stored under frameRate, getInt throws; the bad entry is
        // then removed and replaced with 15, which is also the value returned.
        try {
            frameRate = prefs.getInt("frameRate", 15);
        } catch (Exception e) {
            prefs.edit().remove("frameRate").apply();
            saveFrameRate(context, frameRate);
        }

        return frameRate;
    }

    public static void saveAppInstanceUUID(Context context, String appInstanceUIID) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PREFS_APP_INSTANCE_UUID, appInstanceUIID);
        editor.commit();
    }

    public static void saveFrameRate(Context context, int rate) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("frameRate", rate);
        editor.apply();
    }

    public boolean isGdprAccepted() {
        // This reads only the privacy-policy flag.
        return isPrivacyPolicyAccepted();
    }

    public boolean isPrivacyPolicyAccepted() {
        // The same file as the instance id.
        SharedPreferences pref = this.context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        // The result is false until saveIsPrivacyPolicyAccepted has stored a value.
        return pref.getBoolean(PREFS_IS_PRIVACY_POLICY_ACCEPTED, false);
    }

    public void saveIsPrivacyPolicyAccepted(boolean value) {
        SharedPreferences pref = this.context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PREFS_IS_PRIVACY_POLICY_ACCEPTED, value);
        editor.commit();
    }

    public void saveIsTermsOfServiceAccepted(boolean value) {
        SharedPreferences pref = this.context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PREFS_IS_TERMS_OF_SERVICE_ACCEPTED, value);
        editor.commit();
    }
}
