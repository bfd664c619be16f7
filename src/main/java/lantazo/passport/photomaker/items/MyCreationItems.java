package lantazo.passport.photomaker.items;

/**
 * One saved sheet of My Creation: its path, file name and whether it is selected.
 */
public class MyCreationItems {
    private String id, imagePath, imageName;
    private boolean selected;

    public MyCreationItems(String id, String imagePath, String imageName, boolean selected) {
        this.id = id;
        this.imagePath = imagePath;
        this.imageName = imageName;
        this.selected = selected;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImageName() {
        return imageName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
