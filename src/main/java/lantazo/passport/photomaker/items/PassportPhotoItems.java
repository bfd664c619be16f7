/*
 * Mutable holder for one photo cell. Height, width, border thickness and corner radius are stored
 * as strings, the border pattern and colour as ints, and the image as a Uri. Every field except id
 * has a setter, so a cell can be edited in place after it is created while keeping its identity.
 */
package lantazo.passport.photomaker.items;

import android.net.Uri;

/**
 * One photo cell of the sheet: its size, border, corner, border pattern or colour and image.
 */
public class PassportPhotoItems {
    /**
     * Numbers are kept as unparsed strings. Parsing happens in callers, so a non-numeric value
     * passes through this class unchecked.
     */
    private String id, height, width, borderThickness, cornerRadius;
    /**
     * Stored as plain ints with no range check, so 0 or any other value is kept as given.
     */
    private int borderPatternImage, borderColor;
    /**
     * Holds whatever Uri the caller passes, null included. getImageURI returns that same
     * reference.
     */
    private Uri imageURI;

    public PassportPhotoItems(String id, String height, String width, String borderThickness, String cornerRadius,
                              int borderPatternImage, int borderColor, Uri imageURI) {
        this.id = id;
        this.height = height;
        this.width = width;
        this.borderThickness = borderThickness;
        this.cornerRadius = cornerRadius;
        this.borderPatternImage = borderPatternImage;
        this.borderColor = borderColor;
        this.imageURI = imageURI;
    }

    public String getId() {
        return id;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getBorderThickness() {
        return borderThickness;
    }

    public void setBorderThickness(String borderThickness) {
        this.borderThickness = borderThickness;
    }

    public String getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(String cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public int getBorderPatternImage() {
        return borderPatternImage;
    }

    public void setBorderPatternImage(int borderPatternImage) {
        this.borderPatternImage = borderPatternImage;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public Uri getImageURI() {
        return imageURI;
    }

    public void setImageURI(Uri imageURI) {
        this.imageURI = imageURI;
    }
}
