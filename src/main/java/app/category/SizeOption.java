package app.category;

public class SizeOption {

    private String key;
    private String title;
    private String subtitle;
    private String imageName;

    /**
     * Each getter returns a different argument from the one its name suggests; the mapping is
     * listed at each getter.
     */
    public SizeOption(String id, String name, String text, String category) {
        this.key = id;
        this.imageName = name;
        this.title = text;
        this.subtitle = category;
    }

    /**
     * Returns the third constructor argument (text).
     */
    public String getKey() {
        return title;
    }

    /**
     * Returns the fourth constructor argument (category).
     */
    public String getImageName() {
        return subtitle;
    }

    /**
     * Returns the first constructor argument (id).
     */
    public String getTitle() {
        return key;
    }

    /**
     * Returns the second constructor argument (name).
     */
    public String getSubtitle() {
        return imageName;
    }
}
