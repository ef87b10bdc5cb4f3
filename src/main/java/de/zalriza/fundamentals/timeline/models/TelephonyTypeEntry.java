package de.zalriza.fundamentals.timeline.models;

/**
 * A timeline entry about a phone number: a call, a fax or a voice message.
 */
public abstract class TelephonyTypeEntry extends TimelineEntry {
    private final String ownNumber;
    private final String phoneNumber;
    private final String contactName;
    private final String contactPhotoUri;

    /**
     * @param contactName "" when the number is no known contact
     * @param contactPhotoUri null or "" when the contact has no photo
     */
    protected TelephonyTypeEntry(long date, String ownNumber, String phoneNumber, String contactName, String contactPhotoUri) {
        super(date);
        this.ownNumber = ownNumber;
        this.phoneNumber = phoneNumber;
        this.contactName = contactName;
        this.contactPhotoUri = contactPhotoUri;
    }

    public String getOwnNumber() {
        return this.ownNumber;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getContactName() {
        return this.contactName;
    }

    public String getContactPhotoUri() {
        return this.contactPhotoUri;
    }
}
