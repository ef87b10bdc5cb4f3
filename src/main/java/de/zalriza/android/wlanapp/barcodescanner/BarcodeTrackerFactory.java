/*
 * Supplies trackers to the MultiProcessor. For each newly seen barcode it creates a fresh graphic
 * and a tracker that manages it, and all of them are tied to the single overlay passed in.
 */
package de.zalriza.android.wlanapp.barcodescanner;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

import de.zalriza.android.wlanapp.barcodescanner.ui.camera.GraphicOverlay;

class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
    private GraphicOverlay<BarcodeGraphic> overlay;

    BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> barcodeGraphicOverlay) {
        this.overlay = barcodeGraphicOverlay;
    }
    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        // A new graphic per barcode lets each tracked barcode draw and remove its own box
        // independently.
        BarcodeGraphic graphic = new BarcodeGraphic(overlay);
        return new BarcodeGraphicTracker(overlay, graphic);
    }
}
