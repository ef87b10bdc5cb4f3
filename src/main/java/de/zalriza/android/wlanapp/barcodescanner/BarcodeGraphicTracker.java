/*
 * Follows one barcode across frames and keeps its graphic on the shared overlay while the barcode
 * is visible. onNewItem only records the tracker id; each onUpdate adds the graphic to the overlay
 * and hands it the latest barcode. onMissing and onDone take the graphic off the overlay again.
 */
package de.zalriza.android.wlanapp.barcodescanner;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

import de.zalriza.android.wlanapp.barcodescanner.ui.camera.GraphicOverlay;

class BarcodeGraphicTracker extends Tracker<Barcode> {
    private GraphicOverlay<BarcodeGraphic> overlay;
    private BarcodeGraphic graphic;

    BarcodeGraphicTracker(GraphicOverlay<BarcodeGraphic> overlay,
                                  BarcodeGraphic graphic) {
        this.overlay = overlay;
        this.graphic = graphic;
    }

    @Override
    public void onNewItem(int id, Barcode item) {
        // Only records the id. The graphic is not shown until the first onUpdate.
        graphic.setTrackerId(id);
    }

    @Override
    public void onUpdate(Detector.Detections<Barcode> detectionResults, Barcode item) {
        // The graphic is added before its barcode is set, so it can reappear after onMissing once
        // the barcode is detected again.
        overlay.add(graphic);
        graphic.setBarcode(item);
    }

    @Override
    public void onMissing(Detector.Detections<Barcode> detectionResults) {
        overlay.remove(graphic);
    }

    @Override
    public void onDone() {
        overlay.remove(graphic);
    }

}
