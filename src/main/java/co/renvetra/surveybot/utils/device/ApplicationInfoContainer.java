package co.renvetra.surveybot.utils.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Describes the installed app by its label and version.
 */
public class ApplicationInfoContainer {

    public final Context context;

    public ApplicationInfoContainer(Context context) {
        this.context = context;
    }

    /**
     * For example "SurveyBot 1.0 (1)"; only the label when the package info can't be read.
     */
    public String applicationFullName() {
        // The label comes from the application info, so it is there even when the package info is
        // not.
        String name = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return name + " " + info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            // Without package info, only the label is returned, with no version.
            return name;
        }
    }
}
