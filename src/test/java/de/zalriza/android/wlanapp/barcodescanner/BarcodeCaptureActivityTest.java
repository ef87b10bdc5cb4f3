/*
 * Tests the barcode scanner with Robolectric's camera and surface shadows. startScanner grants the
 * camera permission, starts the activity and calls surfaceCreated on the preview surface's
 * callbacks. The first test registers a back camera and paints a Wi-Fi QR code into a white
 * preview frame. It feeds the frame through the preview callback and expects a SUCCESS result
 * carrying the SSID and password. The second test registers no camera and expects the activity to
 * finish with result code 13; @After clears the camera info so it doesn't carry over between
 * tests.
 */
package de.zalriza.android.wlanapp.barcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;

import de.zalriza.android.wlanapp.basic.R;

import net.glxn.qrgen.android.QRCode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BarcodeCaptureActivityTest {

    @After
    public void removeCameras() {
        ShadowCamera.clearCameraInfo();
    }

    /** Starts the scanner as the drawer does; the phone makes the preview's surface. */
    private Activity startScanner() {
        // The permission must be granted before the activity is created, since setup runs through
        // its start-up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity activity = Robolectric.buildActivity(BarcodeCaptureActivity.class).setup().get();
        SurfaceView surface = (SurfaceView) ((ViewGroup) activity.findViewById(R.id.preview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // The shadow surface is never created on its own, so each registered callback gets
        // surfaceCreated, as it would when a real surface appears.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return activity;
    }

    @Test
    public void wifiQrCodeInTheCameraFrameIsReturned() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Activity activity = startScanner();

        // Reads the private-looking fields cameraSource and camera by reflection, so renaming
        // either field breaks this test.
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "cameraSource"), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Sized as an NV21 preview frame: a full-size brightness plane plus half as much colour
        // data. For a 640×480 preview that is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // The frame starts out all white, so the drawn code supplies the only dark pixels.
        Arrays.fill(frame, (byte) 255);
        Bitmap qr = QRCode.from("WIFI:T:WPA;S:Guest Net;P:guest-pass;;").withSize(300, 300).bitmap();
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                // Uses each QR pixel's red channel as its brightness, 0 for black and 255 for
                // white. Writes it into the brightness plane from row 50, column 100, so the
                // preview must be at least 400 wide and 350 high.
                frame[(y + 50) * size.width + x + 100] = (byte) Color.red(qr.getPixel(x, y));
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        shadowOf(camera).invokePreviewCallback(frame);

        assertTrue(activity.isFinishing());
        assertEquals(CommonStatusCodes.SUCCESS, shadowOf(activity).getResultCode());
        Barcode barcode = shadowOf(activity).getResultIntent().getParcelableExtra("Barcode");
        assertEquals("Guest Net", barcode.wifi.ssid);
        assertEquals("guest-pass", barcode.wifi.password);
    }

    @Test
    public void withoutCameraTheScannerEndsWithCode13() {
        // No camera info is registered in this test, so the scanner finds no camera to open.
        Activity activity = startScanner();

        assertTrue(activity.isFinishing());
        assertEquals(13, shadowOf(activity).getResultCode());
    }
}
