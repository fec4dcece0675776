/*
 * Holds one image layer's placement and look for the renderer; name, path, position, size and
 * rotation are fixed at construction, and since nothing here sets opacity, colour type, colour,
 * hue or mirror, they keep their defaults. ImageStickerView builds it with an empty imagePath, so
 * its layers name a packaged image.
 */
package image;

/**
 * An image layer as the renderer draws it, in poster units.
 */
public class ImageLayer {
    private final String resName;
    private final String imagePath;
    /**
     * The caller divides position and size by the screen scale; rotation stays in the degrees a
     * View reports.
     */
    private final float posX, posY, width, height, rotation;
    private int opacity = 100;
    private String colorType = "white";
    private int color = 0;
    private int hue = 1;
    private float mirror = 0f;

    /** resName names a packaged image; imagePath, when not empty, a file instead. */
    public ImageLayer(String resName, String imagePath, float posX, float posY, float width, float height, float rotation) {
        this.resName = resName;
        this.imagePath = imagePath;
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public String getResName() { return resName; }
    public String getImagePath() { return imagePath; }
    public float getPosX() { return posX; }
    public float getPosY() { return posY; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public float getRotation() { return rotation; }
    public int getOpacity() { return opacity; }
    public String getColorType() { return colorType; }
    public int getColor() { return color; }
    public int getHue() { return hue; }
    public float getMirror() { return mirror; }
}
