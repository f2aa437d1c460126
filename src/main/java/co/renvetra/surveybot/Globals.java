package co.renvetra.surveybot;

import android.content.Context;

/**
 * Process-wide holder of the live survey screen, which the head service leads back to.
 */
public class Globals {

    public static Globals instance;

    /**
     * The live survey screen's context, or null until a screen sets it.
     */
    public Context contextLiveActivity;

    /**
     * Created on first call and then kept for the life of the process.
     */
    public static Globals getInstance() {
        if (instance == null) {
            instance = new Globals();
        }
        return instance;
    }

    public void setContextLiveActivity(Context contextLiveActivity) {
        this.contextLiveActivity = contextLiveActivity;
    }
}
