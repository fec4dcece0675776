/*
 * Holds one size choice: a title and subtitle for the grid, a key reported as the ratio, and a
 * drawable name for the thumbnail. There are no setters.
 */
package app.category;

public class SizeOption {

    private String key;
    private String title;
    private String subtitle;
    private String imageName;

    /**
     * Arguments come in the order title, subtitle, key, image name, which differs from the order
     * of the fields.
     */
    public SizeOption(String title, String subtitle, String key, String imageName) {
        this.title = title;
        this.subtitle = subtitle;
        this.key = key;
        this.imageName = imageName;
    }

    /**
     * The ratio reported when the option is picked.
     */
    public String getKey() {
        return key;
    }

    /**
     * The thumbnail drawable.
     */
    public String getImageName() {
        return imageName;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
