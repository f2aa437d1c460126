package co.renvetra.surveybot.presentation.arMeasureTool;

/**
 * The AR measure tool's window. Nothing in this version opens it; the call screen only passes
 * pause and back on to it while it is open.
 */
public class MeasureTool {

    /**
     * Empty, so pausing while the tool is open does nothing here.
     */
    public void onPause() {
    }

    public void onBackPressed() {
    }
}
