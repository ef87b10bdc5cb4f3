/*
 * Draws the bounding box of one tracked barcode as a stroked rectangle on the graphic overlay. Its
 * tracker calls setBarcode with each update, which stores the barcode and asks the overlay to
 * redraw; draw then reads the latest barcode and maps its box into view coordinates.
 */
package de.zalriza.android.wlanapp.barcodescanner;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;

import de.zalriza.android.wlanapp.barcodescanner.ui.camera.GraphicOverlay;

public class BarcodeGraphic extends GraphicOverlay.Graphic {
    private int trackerId;
    /**
     * volatile so that draw sees the most recent barcode written by setBarcode, even when the two
     * run on different threads.
     */
    private volatile Barcode barcode;
    private Paint boxPaint;

    BarcodeGraphic(GraphicOverlay overlay) {
        super(overlay);
        // Every graphic uses the same fixed colour, with a 4-pixel outline and no fill.
        int selectedColor = Color.parseColor("#004f8c");
        boxPaint = new Paint();
        boxPaint.setColor(selectedColor);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(4.0f);
    }

    public void setTrackerId(int trackerId) {
        this.trackerId = trackerId;
    }

    public Barcode getBarcode() {
        return barcode;
    }

    void setBarcode(Barcode barcode) {
        this.barcode = barcode;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Read once into a local, so the null check and the drawing use the same barcode even if
        // setBarcode replaces it in the meantime.
        Barcode barcode = this.barcode;
        if (barcode != null) {
            RectF rect = new RectF(barcode.getBoundingBox());
            // Each edge of the detector's bounding box is converted separately through the
            // overlay's translateX and translateY before the box is drawn.
            rect.left = translateX(rect.left);
            rect.top = translateY(rect.top);
            rect.right = translateX(rect.right);
            rect.bottom = translateY(rect.bottom);
            canvas.drawRect(rect, boxPaint);
        }
    }
}
