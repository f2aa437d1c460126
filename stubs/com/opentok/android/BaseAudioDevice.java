// Stand-in for the OpenTok SDK class used by SurveyBot; not the vendor's code.
package com.opentok.android;

public abstract class BaseAudioDevice {

    public abstract void onPause();

    public abstract void onResume();
}
