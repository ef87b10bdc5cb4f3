/*
 * Defines the DBFlow column properties of the CertificateFingerprint table and looks them up by
 * name. CertificateFingerprintAdapter uses them for ContentValues keys, primary key conditions and
 * its full column list.
 */
package de.zalriza.android.wlanapp.ssl;

/**
 * Column properties of the {@link CertificateFingerprint} table.
 */
public final class CertificateFingerprintColumns {
  public static final com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter() {
  };

  /**
   * Its column name is mId, which matches the table created by the adapter and not the field name
   * rowId.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.IntProperty ID_COLUMN =
      new com.raizlabs.android.dbflow.sql.language.property.IntProperty(CertificateFingerprint.class, "mId");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> CERTIFICATE_FINGERPRINT_COLUMN =
      new com.raizlabs.android.dbflow.sql.language.property.Property<>(CertificateFingerprint.class, "certificate_fingerprint");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> PUBLIC_KEY_FINGERPRINT_COLUMN =
      new com.raizlabs.android.dbflow.sql.language.property.Property<>(CertificateFingerprint.class, "public_key_fingerprint");

  /**
   * A new array is built on each call, in the same column order as the table's creation query.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumns() {
    return new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{ID_COLUMN, CERTIFICATE_FINGERPRINT_COLUMN, PUBLIC_KEY_FINGERPRINT_COLUMN};
  }

    /**
     * The name is quoted before matching, so "mId" and "`mId`" both return ID_COLUMN; any other
     * name throws IllegalArgumentException.
     */
    public static com.raizlabs.android.dbflow.sql.language.property.BaseProperty getColumnByName(String name) {
        switch (com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(name)) {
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
