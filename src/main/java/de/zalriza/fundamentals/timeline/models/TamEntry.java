package de.zalriza.fundamentals.timeline.models;

/**
 * A message on the answering machine (TAM) of the box.
 */
public class TamEntry extends TelephonyTypeEntry {
    private final String description;
    private final String messagePath;

    /**
     * @param messagePath where the recording is played from
     */
    public TamEntry(long date, String ownNumber, String phoneNumber, String contactName, String contactPhotoUri,
                    String description, String messagePath) {
        super(date, ownNumber, phoneNumber, contactName, contactPhotoUri);
        this.description = description;
        this.messagePath = messagePath;
    }

    /** A caller in the contacts is called back; an unknown one is offered as a new contact. */
    public boolean isKnownContact() {
        return getContactName().length() > 0;
    }

    public String getDescription() {
        return this.description;
    }

    public String getMessagePath() {
        return this.messagePath;
    }
}
