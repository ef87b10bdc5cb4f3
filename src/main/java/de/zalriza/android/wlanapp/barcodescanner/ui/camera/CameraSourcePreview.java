/*
 * Shows a camera preview on a child surface and starts the camera only once both a start() request
 * and a created surface exist; whichever comes second calls startIfReady(). That method checks
 * that a camera exists, starts the source on the surface and gives the overlay the preview size.
 * Failures go to the listener, except an IOException raised inside start(), which propagates.
 */
package de.zalriza.android.wlanapp.barcodescanner.ui.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * Shows the camera's preview on a surface, with the graphic overlay laid over it. The camera starts
 * once both the start is asked for and the surface exists.
 */
public class CameraSourcePreview extends ViewGroup {

    private final SurfaceView surfaceView;
    private boolean startRequested;
    private boolean surfaceAvailable;
    private CameraSource cameraSource;
    private GraphicOverlay overlay;
    private OnNoCameraFoundListener noCameraListener;

    public interface OnNoCameraFoundListener {
        void onNoCameraFound();

        void onCameraError();
    }

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceAvailable = true;
                try {
                    startIfReady();
                } catch (IOException e) {
                    // The callback cannot throw a checked exception, so an IOException from
                    // starting the camera is reported to the listener instead.
                    noCameraListener.onCameraError();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // A start() after this waits for the next surfaceCreated rather than starting on a
                // destroyed surface.
                surfaceAvailable = false;
            }
        });
        addView(surfaceView);
    }

    public void setOnNoCameraFoundListener(OnNoCameraFoundListener listener) {
        noCameraListener = listener;
    }

    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        this.cameraSource = cameraSource;
        this.overlay = overlay;
        startRequested = true;
        startIfReady();
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    private void startIfReady() throws IOException {
        if (!startRequested || !surfaceAvailable) {
            return;
        }
        // Cleared before the checks below, so if no camera is found or the start fails, nothing
        // retries until start() is called again.
        startRequested = false;
        if (Camera.getNumberOfCameras() == 0) {
            noCameraListener.onNoCameraFound();
            return;
        }
        try {
            cameraSource.start(surfaceView.getHolder());
        } catch (RuntimeException e) {
            noCameraListener.onCameraError();
            return;
        }
        Camera.Size size = cameraSource.getPreviewSize();
        // In portrait the frames are shown turned by a quarter.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // For example, a 640x480 preview in portrait gives the overlay a width of 480 and a
            // height of 640.
            overlay.setCameraInfo(size.height, size.width);
        } else {
            overlay.setCameraInfo(size.width, size.height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child, the surface view included, fills this whole view, placed relative to
            // its own top-left corner.
            getChildAt(i).layout(0, 0, right - left, bottom - top);
        }
    }
}
