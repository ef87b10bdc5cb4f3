package de.zalriza.android.wlanapp.barcodescanner;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.zxing.EncodeHintType;

import net.glxn.qrgen.android.QRCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WifiQrCodeTest {

    @Test
    public void guestWifiQrCodeIsReadBackAsWifi() {
        // As GuestWifiShareFragment makes it (WlanUtils.buildWifiQrPayload escapes ';' and ':').
        Bitmap qr = QRCode.from("WIFI:T:WPA;S:Home\\;Net;P:pa\\:ss;;").withSize(300, 300)
                .withHint(EncodeHintType.MARGIN, 1).bitmap();
        int width = qr.getWidth();
        int height = qr.getHeight();
        int[] pixels = new int[width * height];
        qr.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] nv21 = new byte[width * height * 3 / 2];
        for (int i = 0; i < pixels.length; i++) {
            nv21[i] = (byte) Color.red(pixels[i]);
        }

        final Barcode[] seen = new Barcode[1];
        BarcodeDetector detector = new BarcodeDetector.Builder(RuntimeEnvironment.getApplication()).build();
        detector.setProcessor(new MultiProcessor.Builder<Barcode>(item -> new Tracker<Barcode>() {
            @Override
            public void onUpdate(Detector.Detections<Barcode> detections, Barcode barcode) {
                seen[0] = barcode;
            }
        }).build());
        detector.receiveFrame(new Frame.Builder()
                .setImageData(ByteBuffer.wrap(nv21), width, height, ImageFormat.NV21).build());

        assertEquals(Barcode.WIFI, seen[0].valueFormat);
        assertEquals("Home;Net", seen[0].wifi.ssid);
        assertEquals("pa:ss", seen[0].wifi.password);
        assertEquals(Barcode.WiFi.WPA, seen[0].wifi.encryptionType);
    }
}
