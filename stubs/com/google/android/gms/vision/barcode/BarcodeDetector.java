// Stand-in for Play services' barcode detector (com.google.android.gms.vision.barcode.BarcodeDetector):
// finds a QR code in each frame with ZXing core and reads a Wi-Fi QR code's network with ZXing's parser.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.WifiParsedResult;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class BarcodeDetector extends Detector<Barcode> {
    private final QRCodeReader reader = new QRCodeReader();

    private BarcodeDetector() {
    }

    @Override
    public synchronized SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> found = new SparseArray<>();
        int width = frame.getWidth();
        int height = frame.getHeight();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame.getGrayscaleImageData(),
                width, height, 0, 0, width, height, false);
        try {
            // Play services can find many barcodes of many formats in one frame, but this stub
            // reads at most one QR code per frame.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // The same text keeps the same id, so its tracker carries on from frame to frame.
            found.put(result.getText().hashCode(),
                    new Barcode(result.getText(), boundsOf(result.getResultPoints()), wifiOf(result)));
        } catch (ReaderException e) {
            // no readable QR code in this frame
        } finally {
            reader.reset();
        }
        return found;
    }

    private static Rect boundsOf(ResultPoint[] points) {
        Rect bounds = new Rect((int) points[0].getX(), (int) points[0].getY(), (int) points[0].getX(), (int) points[0].getY());
        for (ResultPoint point : points) {
            bounds.union((int) point.getX(), (int) point.getY());
        }
        return bounds;
    }

    private static Barcode.WiFi wifiOf(Result result) {
        ParsedResult parsed = ResultParser.parseResult(result);
        if (!(parsed instanceof WifiParsedResult)) {
            return null;
        }
        WifiParsedResult wifi = (WifiParsedResult) parsed;
        String type = wifi.getNetworkEncryption();
        int encryptionType = "WEP".equalsIgnoreCase(type) ? Barcode.WiFi.WEP
                : type == null || type.isEmpty() || "nopass".equalsIgnoreCase(type) ? Barcode.WiFi.OPEN
                : Barcode.WiFi.WPA;
        return new Barcode.WiFi(wifi.getSsid(), wifi.getPassword(), encryptionType);
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }
}
