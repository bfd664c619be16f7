package lantazo.passport.photomaker.items;

/**
 * One save quality: the text shown ("300 dpi") and the multiplier used on pixel sizes (3).
 */
public class ImageQualityItems {
    private String id, qualityDisplay;
    private int qualityInUse;

    public ImageQualityItems(String id, String qualityDisplay, int qualityInUse) {
        this.id = id;
        this.qualityDisplay = qualityDisplay;
        this.qualityInUse = qualityInUse;
    }

    public String getQualityDisplay() {
        return qualityDisplay;
    }

    public int getQualityInUse() {
        return qualityInUse;
    }
}
