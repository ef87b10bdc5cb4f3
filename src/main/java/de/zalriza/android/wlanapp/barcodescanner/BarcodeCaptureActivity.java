/*
 * Shows a camera preview, runs a barcode detector on its frames and finishes with the first
 * barcode found as the activity result. onCreate either builds the camera source at once, when
 * camera permission is already held, or asks for permission; onRequestPermissionsResult builds it
 * once permission is granted. onResume starts the preview only if a camera source exists, and
 * onPause and onDestroy stop and release it through the preview. Detections pass from the detector
 * through a MultiProcessor and per-barcode trackers into the overlay, whose listener returns
 * SUCCESS with the barcode under "Barcode"; a missing or failing camera finishes with result code
 * 13.
 */
package de.zalriza.android.wlanapp.barcodescanner;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import de.zalriza.android.wlanapp.barcodescanner.ui.camera.CameraSource;
import de.zalriza.android.wlanapp.barcodescanner.ui.camera.CameraSourcePreview;
import de.zalriza.android.wlanapp.barcodescanner.ui.camera.GraphicOverlay;
import de.zalriza.android.wlanapp.basic.R;

import java.io.IOException;

public final class BarcodeCaptureActivity extends AppCompatActivity {
    private CameraSource cameraSource;
    private CameraSourcePreview preview;
    private GraphicOverlay<BarcodeGraphic> graphicOverlay;
    /**
     * Whether the torch is currently requested; starts false to match the FLASH_MODE_OFF given to
     * the camera source, and only onClickToggleLight flips it.
     */
    private boolean torchOn;
    private CameraSourcePreview.OnNoCameraFoundListener noCameraListener;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.barcode_capture);
        torchOn = false;
        preview = findViewById(R.id.preview);
        // Registered before any camera start, so a missing or failing camera in the preview ends
        // the activity with code 13 rather than leaving a blank screen.
        preview.setOnNoCameraFoundListener(createNoCameraListener());
        graphicOverlay = findViewById(R.id.graphicOverlay);
        // Defaults to false when the caller sends no "AutoFocus" extra; the same extra is read
        // again in onRequestPermissionsResult, because the camera may be built there instead.
        boolean autoFocus = getIntent().getBooleanExtra("AutoFocus", false);
        // Without permission no camera source is built here, so cameraSource stays null and
        // onResume skips starting the preview.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED) {
            startCamera(autoFocus);
        } else {
            requestCameraPermission();
        }
    }

    private CameraSourcePreview.OnNoCameraFoundListener createNoCameraListener() {
        noCameraListener = new CameraSourcePreview.OnNoCameraFoundListener() {
            @Override
            public void onNoCameraFound() {
                finishWithNoCamera();
            }

            @Override
            public void onCameraError() {
                finishWithNoCamera();
            }
        };
        return noCameraListener;
    }

    /**
     * Both callbacks of the no-camera listener end here: result code 13 with no data intent.
     */
    private void finishWithNoCamera() {
        setResult(13, null);
        finish();
    }

    private void requestCameraPermission() {
        Log.w("Barcode-reader", "Camera permission is not granted. Requesting permission");
        final String[] permissions = new String[]{ Manifest.permission.CAMERA };
        // If no rationale is needed, permission is requested at once; otherwise an indefinite
        // Snackbar appears and its OK action sends the same request. Request code 2 must match the
        // check in onRequestPermissionsResult.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, permissions, 2);
            return;
        }
        // Kept in a local, because inside the anonymous click listener `this` would be the
        // listener rather than the activity.
        final Activity activity = this;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(activity, permissions, 2);
            }
        };
        Snackbar.make(graphicOverlay, R.string.permission_camera_rationale, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.ok, listener)
                .show();
    }

    @SuppressLint("InlinedApi")
    private void startCamera(boolean autoFocus) {
        // Stays null, so when autoFocus is false the builder receives null as the focus mode.
        String flashMode = null;
        Context context = getApplicationContext();
        BarcodeDetector barcodeDetector =
                new BarcodeDetector.Builder(context).build();

        // Finishes on the first graphic that carries a non-null barcode. The Barcode goes into the
        // result intent under "Barcode" with CommonStatusCodes.SUCCESS.
        GraphicOverlay.BarcodeDetectionListener listener = new GraphicOverlay.BarcodeDetectionListener<BarcodeGraphic>() {
            @Override
            public void onBarcodeDetected(BarcodeGraphic result) {
                if (result != null) {
                    Barcode barcode = result.getBarcode();
                    if (barcode != null) {
                        Intent data = new Intent();
                        data.putExtra("Barcode", barcode);
                        setResult(CommonStatusCodes.SUCCESS, data);
                        finish();
                    }
                }
            }
        };
        graphicOverlay.setBarcodeDetectionListener(listener);
        // The factory creates one tracker and graphic per detected barcode. The MultiProcessor
        // routes each barcode's updates to its own tracker, and all of them share this overlay.
        BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(graphicOverlay);

        barcodeDetector.setProcessor(
                new MultiProcessor.Builder<>(barcodeFactory).build());

        // The detector reports not operational while its dependencies are unavailable.
        // registerReceiver with a null receiver returns the sticky storage-low broadcast if one is
        // active, so a non-null result means storage is low. The camera source is still built
        // below in either case.
        if (!barcodeDetector.isOperational()) {
            Log.w("Barcode-reader", "Detector dependencies are not yet available.");

            IntentFilter lowStorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            boolean hasLowStorage = registerReceiver(null, lowStorageFilter) != null;

            if (hasLowStorage) {
                Toast.makeText(this, R.string.low_storage_error, Toast.LENGTH_LONG).show();
                Log.w("Barcode-reader", getString(R.string.low_storage_error));
            }
        }

        // The preview size and frame rate are requests passed to the builder. The flash starts
        // off, in line with torchOn being false.
        cameraSource =
                new CameraSource.Builder(getApplicationContext(), barcodeDetector)
                        .setFacing(0)
                        .setRequestedPreviewSize(1920, 1440)
                        .setRequestedFps(15.0f)
                        .setFocusMode(autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : flashMode)
                        .setFlashMode(Camera.Parameters.FLASH_MODE_OFF)
                        .build();

    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCameraSource();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null checks guard against lifecycle callbacks arriving when setContentView did not
        // yield a preview view.
        if (preview != null) {
            preview.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (preview != null) {
            preview.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 2, the one used in requestCameraPermission, is handled here; any other code
        // goes to the superclass.
        if (requestCode != 2) {
            Log.d("Barcode-reader", "Got unexpected permission result: " + requestCode);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty grantResults array counts as a denial; Android returns one when the permission
        // request is interrupted.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d("Barcode-reader", "Camera permission granted - initialize the camera source");
            boolean autoFocus = getIntent().getBooleanExtra("AutoFocus", false);
            startCamera(autoFocus);
            return;
        }
        Log.e("Barcode-reader", "Permission not granted: results len = " + grantResults.length +
                " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));

        // On denial the dialog's OK button finishes without calling setResult, so the caller gets
        // the default cancelled result.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.no_camera_permission_title)
                .setMessage(R.string.no_camera_permission)
                .setPositiveButton(R.string.ok, listener)
                .show();
    }

    @SuppressLint("MissingPermission")
    private void resumeCameraSource() throws SecurityException {
        // If Play services are unavailable, an error dialog with request code 9001 is shown, but
        // the method still goes on to start the preview.
        int code = GoogleApiAvailability.getInstance().
                isGooglePlayServicesAvailable(getApplicationContext());
        if (code != ConnectionResult.SUCCESS) {
            GoogleApiAvailability.getInstance().
                    getErrorDialog(this, code, 9001).show();
        }

        // cameraSource is null before permission is granted, and after an earlier start failed.
        if (cameraSource != null) {
            try {
                preview.start(cameraSource, graphicOverlay);
            } catch (IOException e) {
                Log.e("Barcode-reader", "Unable to start camera source.", e);
                // After a failed start the source is released and nulled. Later resumes then skip
                // the preview, and the torch toggle does nothing, until startCamera runs again.
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    /**
     * Does nothing while there is no camera source. Otherwise it flips torchOn, sets the flash to
     * torch or off, and colours the tapped view yellow or dimmed white if that view is a TextView.
     */
    public void onClickToggleLight(View view) {
        if (cameraSource != null) {
            torchOn = !torchOn;
            cameraSource.setFlashMode(torchOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(torchOn ? getResources().getColor(R.color.wifi_meter_yellow) :
                        getResources().getColor(R.color.white_a60));
            }
        }
    }
}
