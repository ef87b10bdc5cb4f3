// Stand-in for Play services' CommonStatusCodes (com.google.android.gms.common.api.CommonStatusCodes): the
// result code BarcodeCaptureActivity returns with a barcode.
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int SUCCESS = 0;
}
