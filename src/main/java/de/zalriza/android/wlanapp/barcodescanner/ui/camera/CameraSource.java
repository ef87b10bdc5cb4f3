/*
 * Opens one device camera and sets it to the supported preview size, frame-rate range, focus mode
 * and flash mode closest to the requested ones. It then passes every NV21 preview frame to the
 * detector. The Builder writes into a single instance, so build returns that same object. start
 * and stop are synchronized and check the camera field, which makes repeated calls do nothing.
 * setFlashMode takes effect at once while the camera is running; otherwise it is stored for the
 * next start. release stops the camera before it releases the detector.
 */
package de.zalriza.android.wlanapp.barcodescanner.ui.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Runs the device's camera: shows its preview on a surface and hands each preview frame to the
 * detector. The preview size, frame rate, focus and flash are the camera's supported values closest
 * to the requested ones.
 */
public class CameraSource {

    private final Context context;
    private final Detector<?> detector;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * These are only targets: start chooses the nearest supported values, so the real frame size
     * must be read from previewSize.
     */
    private int requestedWidth = 1024;
    private int requestedHeight = 768;
    private float requestedFps = 30f;
    /**
     * A null focus or flash mode keeps the camera's default, because isSupported rejects null.
     */
    private String focusMode;
    private String flashMode;

    private Camera camera;
    /**
     * Set by start and read by the preview callback to describe each frame buffer; stop does not
     * clear it.
     */
    private Camera.Size previewSize;

    private CameraSource(Context context, Detector<?> detector) {
        this.context = context;
        this.detector = detector;
    }

    /**
     * Each setter changes the one CameraSource created in the constructor, so calling build twice
     * returns the same object.
     */
    public static class Builder {
        private final CameraSource source;

        public Builder(Context context, Detector<?> detector) {
            source = new CameraSource(context, detector);
        }

        public Builder setFacing(int facing) {
            source.facing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            source.requestedWidth = width;
            source.requestedHeight = height;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            source.requestedFps = fps;
            return this;
        }

        public Builder setFocusMode(String mode) {
            source.focusMode = mode;
            return this;
        }

        public Builder setFlashMode(String mode) {
            source.flashMode = mode;
            return this;
        }

        public CameraSource build() {
            return source;
        }
    }

    /**
     * Opens the camera facing the set way and starts its preview on the holder. Throws a
     * RuntimeException when the camera can't be opened.
     */
    public synchronized CameraSource start(SurfaceHolder holder) throws IOException {
        // If the camera is already running, start returns without reopening it, and a second
        // holder passed here is ignored.
        if (camera != null) {
            return this;
        }
        int id = 0;
        // The loop ends with info holding the chosen camera's: the match, or else camera 0.
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Scanning downward picks the highest-numbered camera with the wanted facing; for example,
        // back cameras at 0 and 2 give 2.
        for (int i = Camera.getNumberOfCameras() - 1; i >= 0; i--) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
                break;
            }
        }
        // If open throws, camera stays null, so a later start can try again.
        camera = Camera.open(id);
        Camera.Parameters parameters = camera.getParameters();
        // closestSize reads element 0, so this relies on the camera reporting at least one preview
        // size.
        previewSize = closestSize(parameters.getSupportedPreviewSizes());
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        // NV21 must match the format the callback declares when it builds each Frame.
        parameters.setPreviewFormat(ImageFormat.NV21);
        int[] fpsRange = closestFpsRange(parameters.getSupportedPreviewFpsRange());
        if (fpsRange != null) {
            parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
        }
        if (isSupported(focusMode, parameters.getSupportedFocusModes())) {
            parameters.setFocusMode(focusMode);
        }
        if (isSupported(flashMode, parameters.getSupportedFlashModes())) {
            parameters.setFlashMode(flashMode);
        }
        camera.setParameters(parameters);
        int degrees = displayDegrees();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera's image is mirrored, so its angle is counted the other way. For
            // example, orientation 270 with display 90 gives (360 - 0) % 360 = 0, while a back
            // camera with orientation 90 and display 0 gives 90.
            camera.setDisplayOrientation((360 - (info.orientation + degrees) % 360) % 360);
        } else {
            camera.setDisplayOrientation((info.orientation - degrees + 360) % 360);
        }
        camera.setPreviewDisplay(holder);
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                // ByteBuffer.wrap does not copy the camera's byte array, so the detector reads
                // that array directly.
                detector.receiveFrame(new Frame.Builder()
                        .setImageData(ByteBuffer.wrap(data), previewSize.width, previewSize.height, ImageFormat.NV21)
                        .build());
            }
        });
        camera.startPreview();
        return this;
    }

    /** The size of the frames, null until started. */
    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    public synchronized void stop() {
        if (camera != null) {
            // The callback is cleared first so that no frame reaches the detector while the camera
            // is stopped and released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Stops the camera and the detector. */
    public void release() {
        stop();
        detector.release();
    }

    public synchronized void setFlashMode(String mode) {
        // The mode is stored even when unsupported or when the camera is not running, so the next
        // start tries it again.
        flashMode = mode;
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (isSupported(mode, parameters.getSupportedFlashModes())) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        }
    }

    private static boolean isSupported(String mode, List<String> supported) {
        return mode != null && supported != null && supported.contains(mode);
    }

    /**
     * Uses the summed width and height difference, and ties keep the earlier size. For a request
     * of 1024x768, 1280x720 scores 304 and 800x600 scores 392, so 1280x720 wins.
     */
    private Camera.Size closestSize(List<Camera.Size> sizes) {
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (sizeDistance(size) < sizeDistance(best)) {
                best = size;
            }
        }
        return best;
    }

    private int sizeDistance(Camera.Size size) {
        return Math.abs(size.width - requestedWidth) + Math.abs(size.height - requestedHeight);
    }

    private int[] closestFpsRange(List<int[]> ranges) {
        // Ranges are in thousandths of a frame per second: 30f becomes 30000, so [30000,30000]
        // beats [15000,30000]. An empty list returns null, and start then leaves the range
        // unchanged.
        int wanted = (int) (requestedFps * 1000);
        int[] best = null;
        for (int[] range : ranges) {
            if (best == null || Math.abs(range[0] - wanted) + Math.abs(range[1] - wanted)
                    < Math.abs(best[0] - wanted) + Math.abs(best[1] - wanted)) {
                best = range;
            }
        }
        return best;
    }

    private int displayDegrees() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Turns the display's rotation constant into degrees; any other value counts as 0.
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
