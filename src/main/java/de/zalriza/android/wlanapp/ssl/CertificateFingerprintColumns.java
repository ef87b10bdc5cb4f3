package de.zalriza.android.wlanapp.ssl;

/**
 * Column properties of the {@link CertificateFingerprint} table.
 */
public final class CertificateFingerprintColumns {
  public static final com.raizlabs.android.dbflow.d.a_2.a_3 PROPERTY_CONVERTER = new com.raizlabs.android.dbflow.d.a_2.a_3() {
  };

  public static final com.raizlabs.android.dbflow.e.a.a.d_2 ID_COLUMN =
      new com.raizlabs.android.dbflow.e.a.a.d_2(CertificateFingerprint.class, "mId");

  public static final com.raizlabs.android.dbflow.e.a.a.f_2<String> CERTIFICATE_FINGERPRINT_COLUMN =
      new com.raizlabs.android.dbflow.e.a.a.f_2<>(CertificateFingerprint.class, "certificate_fingerprint");

  public static final com.raizlabs.android.dbflow.e.a.a.f_2<String> PUBLIC_KEY_FINGERPRINT_COLUMN =
      new com.raizlabs.android.dbflow.e.a.a.f_2<>(CertificateFingerprint.class, "public_key_fingerprint");

  /**
   * Returns a new array on each call, ordered key first, then certificate hash, then public key
   * hash.
   */
  public static final com.raizlabs.android.dbflow.e.a.a.c_2[] getAllColumns() {
    return new com.raizlabs.android.dbflow.e.a.a.c_2[]{ID_COLUMN, CERTIFICATE_FINGERPRINT_COLUMN, PUBLIC_KEY_FINGERPRINT_COLUMN};
  }

    public static com.raizlabs.android.dbflow.e.a.a.a_2 getColumnByName(String name) {
        // Cases are matched in backtick-quoted form. Any name outside these three columns throws
        // IllegalArgumentException.
        switch (com.raizlabs.android.dbflow.e.c_2.c(name)) {
            case "`mId`":
                return ID_COLUMN;
            case "`certificate_fingerprint`":
                return CERTIFICATE_FINGERPRINT_COLUMN;
            case "`public_key_fingerprint`":
                return PUBLIC_KEY_FINGERPRINT_COLUMN;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
