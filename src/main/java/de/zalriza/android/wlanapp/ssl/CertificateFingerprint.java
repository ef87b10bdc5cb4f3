/*
 * Holds a certificate's SHA-1 fingerprint and its public key's SHA-256 fingerprint as strings. The
 * same object is a DBFlow row, written through CertificateFingerprintAdapter, and a Parcelable,
 * sent in intents and fragment arguments. As a CertificateProvider it turns the strings back into
 * Fingerprint objects on demand. isSameFingerprint is the comparison CertificateErrorHandler uses
 * to tell whether a certificate changed.
 */
package de.zalriza.android.wlanapp.ssl;

import android.os.Parcel;
import android.os.Parcelable;

import de.zalriza.android.tr064.tls.CertificateProvider;
import de.zalriza.android.tr064.tls.Fingerprint;
import de.zalriza.fundamentals.logger.Logger;

/**
 * Fingerprint of a certificate. Contains the fingerprint of the certificate (SHA1) and of the public key (SHA 256).
 */
public class CertificateFingerprint extends com.raizlabs.android.dbflow.structure.BaseModel implements Parcelable, CertificateProvider {

    /**
     * Auto-increment primary key, filled by the adapter from the column named mId; 0 means the row
     * has not been saved.
     */
    public int rowId;

    public String certificateFingerprint;

    public String publicKeyFingerprint;

    public CertificateFingerprint() {

    }

    /**
     * A null Fingerprint leaves its field null and does not throw, so a failed hash is stored as a
     * missing value.
     */
    public CertificateFingerprint(Fingerprint certificate, Fingerprint publicKey) {
        if (certificate != null) {
            this.certificateFingerprint = certificate.toString();
        }
        if (publicKey != null) {
            this.publicKeyFingerprint = publicKey.toString();
        }
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; rowId is not parcelled and
     * stays 0.
     */
    public CertificateFingerprint(Parcel in) {
        this.certificateFingerprint = in.readString();
        this.publicKeyFingerprint = in.readString();
    }

    /**
     * The stored string is parsed again on each call; if Fingerprint rejects it with
     * IllegalArgumentException, the error is logged and null is returned.
     */
    @Override
    public Fingerprint getCertificateFingerprint() {
        Fingerprint certificateFingerprint = null;
        try {
            certificateFingerprint = new Fingerprint(this.certificateFingerprint);
        } catch (IllegalArgumentException iae) {
            Logger.logError("Certificate", "Create certificate fingerprint failed");
        }
        return certificateFingerprint;
    }

    @Override
    public void setCertificateFingerprint(Fingerprint certificateFingerprint) {
        this.certificateFingerprint = certificateFingerprint.toString();
    }

    @Override
    public Fingerprint.HashAlgorithm getHashAlgorithm() {
        // Fixed to SHA-1 because certificateFingerprint always comes from a SHA-1 hash in
        // CertificateErrorHandler.
        return Fingerprint.HashAlgorithm.SHA1;
    }

    @Override
    public Fingerprint getPublicKeyFingerprint() {
        Fingerprint publicKeyFingerprint = null;
        try {
            publicKeyFingerprint = new Fingerprint(this.publicKeyFingerprint);
        } catch (IllegalArgumentException iae) {
            Logger.logError("Certificate", "Create certificate public key fingerprint failed");
        }
        return publicKeyFingerprint;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.certificateFingerprint);
        dest.writeString(this.publicKeyFingerprint);
    }

    public static final Creator<CertificateFingerprint> CREATOR = new Creator<CertificateFingerprint>() {
        @Override
        public CertificateFingerprint createFromParcel(Parcel source) {
            return new CertificateFingerprint(source);
        }

        @Override
        public CertificateFingerprint[] newArray(int size) {
            return new CertificateFingerprint[size];
        }
    };

    @Override
    public String toString() {
        return "CertificateFingerprint{" +
                ", mCertificateFingerprint='" + certificateFingerprint + '\'' +
                ", mCertificatePublicKeyFingerprint='" + publicKeyFingerprint + '\'' +
                "} " + super.toString();
    }

    /**
     * Unlike equals, this ignores rowId and compares only the two strings, treating two nulls as
     * equal; an object of another class, a subclass included, never matches.
     */
    public boolean isSameFingerprint(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        CertificateFingerprint that = (CertificateFingerprint) other;

        if (this.certificateFingerprint != null ? !this.certificateFingerprint.equals(that.certificateFingerprint) : that.certificateFingerprint != null)
            return false;
        return publicKeyFingerprint != null ? publicKeyFingerprint.equals(that.publicKeyFingerprint) : that.publicKeyFingerprint == null;

    }

}
