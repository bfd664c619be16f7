package lantazo.passport.photomaker.items;

/**
 * One border pattern of the pattern strip: a drawable resource id and whether it is selected.
 */
public class PatternItems {
    private String id;
    private boolean selected;
    private int patternImage;
    private String patternName;

    public PatternItems(String id, boolean selected, int patternImage, String patternName) {
        this.id = id;
        this.selected = selected;
        this.patternImage = patternImage;
        this.patternName = patternName;
    }

    public int getPatternImage() {
        return patternImage;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
