package de.zalriza.fundamentals.timeline.models;

/**
 * A call from or to a phone number.
 */
public class CallEntry extends TelephonyTypeEntry {
    public CallEntry(long date, String ownNumber, String phoneNumber, String contactName, String contactPhotoUri) {
        super(date, ownNumber, phoneNumber, contactName, contactPhotoUri);
    }
}
