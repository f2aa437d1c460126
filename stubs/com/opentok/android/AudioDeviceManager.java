// Stand-in for the OpenTok SDK class used by SurveyBot; not the vendor's code.
package com.opentok.android;

public class AudioDeviceManager {

    // The stand-in has no audio device unless one is set.
    private static BaseAudioDevice audioDevice;

    public static BaseAudioDevice getAudioDevice() {
        return audioDevice;
    }

    public static void setAudioDevice(BaseAudioDevice device) {
        audioDevice = device;
    }
}
