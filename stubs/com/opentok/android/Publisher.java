// Stand-in for the OpenTok SDK class used by SurveyBot; not the vendor's code.
package com.opentok.android;

import android.content.Context;

public class Publisher extends PublisherKit {

    public enum CameraCaptureResolution {
        LOW,
        MEDIUM,
        HIGH
    }

    public enum CameraCaptureFrameRate {
        FPS_30,
        FPS_15,
        FPS_7,
        FPS_1
    }

    public interface CameraListener {
        void onCameraChanged(Publisher publisher, int newCameraId);

        void onCameraError(Publisher publisher, OpentokError error);
    }

    public static class Builder {

        private final Context context;
        private BaseVideoCapturer capturer;
        private CameraCaptureResolution resolution = CameraCaptureResolution.MEDIUM;
        private CameraCaptureFrameRate frameRate = CameraCaptureFrameRate.FPS_30;
        private boolean audioTrack = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder capturer(BaseVideoCapturer capturer) {
            this.capturer = capturer;
            return this;
        }

        public Builder resolution(CameraCaptureResolution resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder frameRate(CameraCaptureFrameRate frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder audioTrack(boolean audioTrack) {
            this.audioTrack = audioTrack;
            return this;
        }

        public Publisher build() {
            return new Publisher(this);
        }
    }

    public final CameraCaptureResolution resolution;
    public final CameraCaptureFrameRate frameRate;
    private CameraListener cameraListener;

    private Publisher(Builder builder) {
        super(builder.context, builder.capturer, builder.audioTrack);
        this.resolution = builder.resolution;
        this.frameRate = builder.frameRate;
    }

    /**
     * This stub only stores the listener and never calls it, while the OpenTok SDK reports camera
     * changes and camera errors to it.
     */
    public void setCameraListener(CameraListener listener) {
        this.cameraListener = listener;
    }
}
