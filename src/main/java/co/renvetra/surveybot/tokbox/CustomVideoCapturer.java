/*
 * Supplies camera preview frames to an OpenTok publisher through the legacy
 * android.hardware.Camera API. init opens the camera and fills the capture settings. startCapture
 * then picks a preview size and rate, queues three reusable buffers and starts the preview;
 * stopCapture and destroy undo this. Each matching buffer reaches onPreviewFrame, is passed on
 * with a rotation derived from the display, and is handed back to the camera. swapCamera and
 * toggleFlashLight reopen the camera and restart capture only if it had started.
 */
package co.renvetra.surveybot.tokbox;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.opentok.android.BaseVideoCapturer;
import com.opentok.android.Publisher;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class CustomVideoCapturer extends BaseVideoCapturer implements Camera.PreviewCallback {

    public final static String TAG = CustomVideoCapturer.class.getSimpleName();

    public Camera mCamera;
    public BaseVideoCapturer.CaptureSettings mCapturerSettings;
    public int mWidth;
    public int mHeight;
    /**
     * Stays -1 until configureCaptureSize sets it to the highest supported preview rate, or to 0
     * when the camera reports none.
     */
    public int mCaptureFPS = -1;
    /**
     * Zero until startCapture sets it, so no frame matches before then.
     */
    public int mExpectedFrameSize = 0;
    public SurfaceTexture mSurfaceTexture;
    /**
     * Guards mCaptureRunning and mExpectedFrameSize, which onPreviewFrame reads while start and
     * stop change them.
     */
    public ReentrantLock mPreviewBufferLock = new ReentrantLock();
    /**
     * This flag is what isCaptureStarted reports and what swap and flash toggle use to decide on a
     * restart; mCaptureRunning only gates frame delivery.
     */
    public boolean mCapturerHasStarted = false;
    public boolean mCaptureRunning = false;
    public Display mCurrentDisplay;
    public boolean flashOn = false;

    public int mCameraIndex = 0;
    /**
     * Null until a camera is opened; the orientation and facing checks then treat the camera as
     * orientation 0 and not front-facing.
     */
    public Camera.CameraInfo mCurrentDeviceInfo = null;

    /**
     * The given size is only a starting value, since startCapture replaces it with the chosen
     * preview size; the front camera is the default, and the display is kept to read its rotation
     * for each frame.
     */
    public CustomVideoCapturer(Context context, int width, int height) {
        super();
        mWidth = width;
        mHeight = height;
        mCameraIndex = getFrontCameraIndex();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mCurrentDisplay = windowManager.getDefaultDisplay();
    }

    /**
     * Only 30, 15, 7 and 1 map to their own rate; any other value, such as 24, gives 15 fps.
     */
    public static Publisher.CameraCaptureFrameRate getCameraCaptureFrameRate(int fps) {
        switch (fps) {
            case 30:
                return Publisher.CameraCaptureFrameRate.FPS_30;
            case 15:
                return Publisher.CameraCaptureFrameRate.FPS_15;
            case 7:
                return Publisher.CameraCaptureFrameRate.FPS_7;
            case 1:
                return Publisher.CameraCaptureFrameRate.FPS_1;
            default:
                return Publisher.CameraCaptureFrameRate.FPS_15;
        }
    }

    /**
     * A null argument throws NullPointerException from the string switch, and any unknown string
     * falls back to MEDIUM.
     */
    public static Publisher.CameraCaptureResolution getCameraCaptureResolution(String videoResolution) {
        switch (videoResolution) {
            case "2":
                return Publisher.CameraCaptureResolution.HIGH;
            case "1":
                return Publisher.CameraCaptureResolution.MEDIUM;
            case "0":
                return Publisher.CameraCaptureResolution.LOW;
            default:
                return Publisher.CameraCaptureResolution.MEDIUM;
        }
    }

    /**
     * Display rotation is counted the opposite way, so ROTATION_90 becomes 270; a front camera
     * subtracts it from the sensor orientation and a back camera adds it. Example: ROTATION_90
     * with a front sensor at 270 gives (270 + 90) % 360 = 0, and with a back sensor at 90 gives
     * (90 + 270) % 360 = 0.
     */
    public final int compensateCameraRotation(int currentDisplayRotation) {
        int degrees = 0;
        switch (currentDisplayRotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 270;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 90;
                break;
        }

        int result;
        int naturalCameraOrientation = getNaturalCameraOrientation();
        boolean frontCamera = isFrontCamera();

        if (frontCamera) {  // compensate the mirror
            result = (naturalCameraOrientation + (360 - degrees) % 360) % 360;
        } else {
            result = (naturalCameraOrientation + degrees) % 360;
        }
        return result;
    }

    /**
     * Supported sizes are scanned in order, and a size replaces the pick when it fits the bounds
     * and is no smaller in either dimension. Example: with bounds 800x600 and sizes 1280x720,
     * 800x600, 640x480, the first is too big, 800x600 is taken, and 640x480 is smaller. If nothing
     * fits, the first supported size is used.
     */
    public final void configureCaptureSize(int captureWidth, int captureHeight) {

        Camera.Parameters cameraParameters = mCamera.getParameters();

        List<Camera.Size> captureSizes = cameraParameters.getSupportedPreviewSizes();

        List<Integer> captureFPS = cameraParameters.getSupportedPreviewFrameRates();
        if (captureFPS != null) {
            int maxCaptureFPS = 0;
            for(int fps : captureFPS) {
                if (fps > maxCaptureFPS) {
                    maxCaptureFPS = fps;
                }
            }
            mCaptureFPS = maxCaptureFPS;
        } else {
            mCaptureFPS = 0;
        }

        int pickedCaptureHeight = 0;
        int pickedCaptureWidth = 0;

        for (int i = 0; i < captureSizes.size(); i++) {
            Camera.Size currentSize = captureSizes.get(i);

            if(currentSize.width >= pickedCaptureWidth &&
                    currentSize.height >= pickedCaptureHeight &&
                    currentSize.width <= captureWidth &&
                    currentSize.height <= captureHeight) {

                pickedCaptureHeight = currentSize.height;
                pickedCaptureWidth = currentSize.width;
            }
        }

        if (pickedCaptureHeight == 0 || pickedCaptureWidth == 0) {
            pickedCaptureWidth = captureSizes.get(0).width;
            pickedCaptureHeight = captureSizes.get(0).height;
        }

        mWidth = pickedCaptureWidth;
        mHeight = pickedCaptureHeight;
    }

    @Override
    public void destroy() {
        if (mCamera != null) {
            stopCapture();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public BaseVideoCapturer.CaptureSettings getCaptureSettings() {
        return mCapturerSettings;
    }

    /**
     * Returns the first front-facing camera, or 0 when there is none; getMainCameraIndex does the
     * same for back-facing.
     */
    public int getFrontCameraIndex() {
        int index = 0;
        int numCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                index = i;
                break;
            }
        }
        return index;
    }

    public int getMainCameraIndex() {
        int index = 0;
        int numCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                index = i;
                break;
            }
        }
        return index;
    }

    public final int getNaturalCameraOrientation() {
        if (mCurrentDeviceInfo != null) {
            return mCurrentDeviceInfo.orientation;
        }
        return 0;
    }

    /**
     * Must run before startCapture, which reads the camera's parameters; it also records the
     * camera info that the rotation and facing checks use.
     */
    @Override
    public void init() {
        mCamera = Camera.open(mCameraIndex);
        mCurrentDeviceInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraIndex, mCurrentDeviceInfo);
        mCapturerSettings = new BaseVideoCapturer.CaptureSettings();
        mCapturerSettings.height = mHeight;
        mCapturerSettings.width = mWidth;
        mCapturerSettings.format = 2;
        mCapturerSettings.fps = 15;
        mCapturerSettings.expectedDelay = 0;
    }

    @Override
    public boolean isCaptureStarted() {
        return mCapturerHasStarted;
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    public boolean isFrontCamera() {
        return mCurrentDeviceInfo != null && mCurrentDeviceInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        mPreviewBufferLock.lock();
        if (mCaptureRunning && data.length == mExpectedFrameSize) {
            int currentDisplayRotation = mCurrentDisplay.getRotation();
            int rotation = compensateCameraRotation(currentDisplayRotation);
            provideByteArrayFrame(data, 1, mWidth, mHeight, rotation, isFrontCamera());
            camera.addCallbackBuffer(data);
        }
        mPreviewBufferLock.unlock();
    }

    public void setFlashOn(boolean flashOn) {
        this.flashOn = flashOn;
    }

    /**
     * Returns -1 when already started or when camera setup fails, otherwise 0; the preview size is
     * chosen within 800x600.
     */
    @Override
    public int startCapture() {
        if (mCapturerHasStarted) {
            return -1;
        }

        int captureWidth = 800;
        int captureHeight = 600;
        configureCaptureSize(captureWidth, captureHeight);

        Camera.Parameters cameraParameters = mCamera.getParameters();
        cameraParameters.setPreviewSize(mWidth, mHeight);
        cameraParameters.setPreviewFrameRate(mCaptureFPS);

        if (!isFrontCamera()) {
            if (isFlashOn()) {
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            } else {
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
        }

        try {
            // Continuous focus is preferred, then auto; otherwise the camera's focus mode is left
            // as it is.
            List<String> supportedFocusModes = cameraParameters
                    .getSupportedFocusModes();
            if (supportedFocusModes
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                cameraParameters
                        .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (supportedFocusModes
                    .contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                cameraParameters
                        .setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }

            mCamera.setParameters(cameraParameters);

        } catch (RuntimeException e) {
            Log.e(TAG, "setParameters failed", e);
            return -1;
        }

        // Buffers are sized for NV21 frames: at 12 bits per pixel, 640x480 gives 640 * 480 * 12 /
        // 8 = 460800 bytes, and this size also becomes mExpectedFrameSize.
        PixelFormat pixelFormat = new PixelFormat();
        PixelFormat.getPixelFormatInfo(ImageFormat.NV21, pixelFormat);

        // buffer size in byte
        int previewBufferSize = (mWidth * mHeight * pixelFormat.bitsPerPixel / 8);
        byte[] buffer = null;

        // With a buffered callback, frames arrive only while a queued buffer is free, so three
        // buffers let the camera fill one while others are still in use.
        int bufferCount = 3;
        for (int i = 0; i < bufferCount; ++i) {
            buffer = new byte[previewBufferSize];
            mCamera.addCallbackBuffer(buffer);
        }

        try {
            // The preview needs a texture target before it can start; frames reach this class
            // through the buffer callback set below.
            mSurfaceTexture = new SurfaceTexture(42);
            mCamera.setPreviewTexture(mSurfaceTexture);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        mCamera.setPreviewCallbackWithBuffer(this);
        mCamera.startPreview();

        // Size and running flag are set together under the lock, so onPreviewFrame never sees one
        // without the other.
        mPreviewBufferLock.lock();
        mExpectedFrameSize = previewBufferSize;
        mCaptureRunning = true;
        mPreviewBufferLock.unlock();

        mCapturerHasStarted = true;
        return 0;
    }

    @Override
    public int stopCapture() {
        // Cleared first so isCaptureStarted reports false at once. The preview stops and the
        // callback is detached under the lock, so no frame is provided afterwards; the lock is
        // released on failure too.
        mCapturerHasStarted = false;
        mPreviewBufferLock.lock();
        try {
            if (mCaptureRunning) {
                mCaptureRunning = false;
                mCamera.stopPreview();
                mCamera.setPreviewCallbackWithBuffer(null);
            }
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
                mSurfaceTexture = null;
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Failed to stop camera", e);
            return -1;
        } finally {
            mPreviewBufferLock.unlock();
        }

        return 0;
    }

    /**
     * Stops and releases the current camera, opens the one at index, and restarts capture only if
     * it had started; failures from Camera.open reach the caller.
     */
    public void swapCamera(int index) throws Exception {
        boolean hasAlreadyStarted = mCapturerHasStarted;

        if (mCamera != null) {
            stopCapture();
            mCamera.release();
            mCamera = null;
        }

        mCameraIndex = index;

        mCamera = Camera.open(index);

        mCurrentDeviceInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(index, mCurrentDeviceInfo);

        if (hasAlreadyStarted) {
            startCapture();
        }
    }

    public void toggleFlashLight(boolean isOn) {
        // Flash is not set on a front camera, so the call is ignored there.
        if (isFrontCamera())
            return;

        boolean hasAlreadyStarted = mCapturerHasStarted;

        if (mCamera != null) {
            stopCapture();
            mCamera.release();
            mCamera = null;
        }

        // The same camera is reopened so that startCapture, when capture had started, applies the
        // new flash mode.
        mCamera = Camera.open(mCameraIndex);
        mCurrentDeviceInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraIndex, mCurrentDeviceInfo);
        setFlashOn(isOn);

        if (hasAlreadyStarted) {
            startCapture();
        }
    }
}
