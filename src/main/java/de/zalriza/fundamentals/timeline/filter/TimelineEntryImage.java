package de.zalriza.fundamentals.timeline.filter;

/**
 * What ImageLoader shows in an entry's image slot: a drawable, an image (a contact's photo is
 * cropped to a circle), or an icon glyph in a colour.
 */
public class TimelineEntryImage {
    private Integer drawableId;
    private String imageUri;
    private boolean fromContact;
    private String icon;
    private Integer color;

    public void setDrawableId(Integer drawableId) {
        this.drawableId = drawableId;
    }

    public Integer getIconResource() {
        return this.drawableId;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getImageUrl() {
        return this.imageUri;
    }

    public void setFromContact(boolean fromContact) {
        this.fromContact = fromContact;
    }

    public boolean getCircleCrop() {
        return this.fromContact;
    }

    public String getIcon() {
        return this.icon;
    }

    public Integer getColor() {
        return this.color;
    }
}
