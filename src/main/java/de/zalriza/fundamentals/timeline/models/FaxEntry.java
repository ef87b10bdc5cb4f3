package de.zalriza.fundamentals.timeline.models;

/**
 * A fax from or to a phone number.
 */
public class FaxEntry extends TelephonyTypeEntry {
    public FaxEntry(long date, String ownNumber, String phoneNumber, String contactName, String contactPhotoUri) {
        super(date, ownNumber, phoneNumber, contactName, contactPhotoUri);
    }
}
