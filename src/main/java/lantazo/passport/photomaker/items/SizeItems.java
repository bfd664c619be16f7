/*
 * Describes one sheet size. The twelve constructor values have getters only, except color, which
 * has no accessor here. Separate layout fields (the auto mode flag, columns, rows, and the new
 * width and height) are set afterwards through setters. Nothing in this class derives one field
 * from another: every dimension is stored exactly as it was passed.
 */
package lantazo.passport.photomaker.items;

/**
 * One sheet size. Sizes are pixel strings at Constant.pixelAccordingToInch; the editor stores the
 * layout it saved (mode, rows, columns, new photo size) as this item's JSON under the file name.
 */
public class SizeItems {
    /**
     * Original, maximum and current width and height are independent string fields. This lets a
     * caller keep the original size beside its limits, with no parsing or consistency check here.
     */
    private String id, size, width, height, maxWidth, maxHeight, originalWidth, originalHeight;
    private int color;
    private String borderThickness, cornerRadius;
    private int sizeBGGradient;
    /**
     * A new item starts in auto mode until setForAutoMode(false) is called.
     */
    private boolean isForAutoMode = true;
    /**
     * Both start at 0, the int default, until setColumns and setRows run.
     */
    private int columns, rows;
    /**
     * Both stay null until set, so getNewWidth and getNewHeight return null for a size that has
     * never been laid out.
     */
    private String newWidth, newHeight;

    public SizeItems(String id, String size, String width, String height, String maxWidth, String maxHeight,
                     String originalWidth, String originalHeight, int color, String borderThickness,
                     String cornerRadius, int sizeBGGradient) {
        this.id = id;
        this.size = size;
        this.width = width;
        this.height = height;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;
        this.color = color;
        this.borderThickness = borderThickness;
        this.cornerRadius = cornerRadius;
        this.sizeBGGradient = sizeBGGradient;
    }

    public String getId() {
        return id;
    }

    public String getSize() {
        return size;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getMaxWidth() {
        return maxWidth;
    }

    public String getMaxHeight() {
        return maxHeight;
    }

    public String getOriginalWidth() {
        return originalWidth;
    }

    public String getOriginalHeight() {
        return originalHeight;
    }

    public String getBorderThickness() {
        return borderThickness;
    }

    public String getCornerRadius() {
        return cornerRadius;
    }

    public int getSizeBGGradient() {
        return sizeBGGradient;
    }

    public boolean isForAutoMode() {
        return isForAutoMode;
    }

    public void setForAutoMode(boolean forAutoMode) {
        isForAutoMode = forAutoMode;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public String getNewWidth() {
        return newWidth;
    }

    public void setNewWidth(String newWidth) {
        this.newWidth = newWidth;
    }

    public String getNewHeight() {
        return newHeight;
    }

    public void setNewHeight(String newHeight) {
        this.newHeight = newHeight;
    }
}
