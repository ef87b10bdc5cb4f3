package de.zalriza.android.wlanapp.barcodescanner.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * View over the camera preview that draws the graphics of the items found in the camera's frames,
 * scaled from the preview's size to the view's. Each added graphic is also handed to the detection
 * listener.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {

    private final List<T> graphics = new ArrayList<>();
    private int previewWidth;
    private int previewHeight;
    private BarcodeDetectionListener<T> listener;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface BarcodeDetectionListener<T> {
        void onBarcodeDetected(T graphic);
    }

    /**
     * A graphic drawn in the overlay, in the coordinates of the camera's frames.
     */
    public abstract static class Graphic {
        private final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        /** A frame's x coordinate in the view's. */
        public float translateX(float x) {
            return overlay.previewWidth == 0 ? x : x * overlay.getWidth() / overlay.previewWidth;
        }

        /** A frame's y coordinate in the view's. */
        public float translateY(float y) {
            return overlay.previewHeight == 0 ? y : y * overlay.getHeight() / overlay.previewHeight;
        }

        public void postInvalidate() {
            overlay.postInvalidate();
        }
    }

    public void setBarcodeDetectionListener(BarcodeDetectionListener<T> listener) {
        this.listener = listener;
    }

    /** The size of the camera's frames, as the preview shows them. */
    public void setCameraInfo(int previewWidth, int previewHeight) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        postInvalidate();
    }

    public void add(T graphic) {
        synchronized (graphics) {
            if (!graphics.contains(graphic)) {
                graphics.add(graphic);
            }
        }
        postInvalidate();
        if (listener != null) {
            listener.onBarcodeDetected(graphic);
        }
    }

    public void remove(T graphic) {
        synchronized (graphics) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (graphics) {
            for (T graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
