// Stand-in for the OpenTok SDK class used by SurveyBot; not the vendor's code.
package com.opentok.android;

public abstract class BaseVideoCapturer {

    public static class CaptureSettings {
        public int width;
        public int height;
        public int format;
        public int fps;
        public int expectedDelay;
    }

    /** Number of frames handed over by the capturer; the stand-in renders nothing. */
    public int framesProvided;

    public abstract void init();

    public abstract int startCapture();

    public abstract int stopCapture();

    public abstract void destroy();

    public abstract boolean isCaptureStarted();

    public abstract CaptureSettings getCaptureSettings();

    public abstract void onPause();

    public abstract void onResume();

    protected void provideByteArrayFrame(byte[] data, int format, int width, int height,
            int rotation, boolean mirrorX) {
        framesProvided++;
    }
}
