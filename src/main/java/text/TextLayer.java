/*
 * Holds one text layer's content, font, colour, placement and look for the renderer. Text, font,
 * colour and geometry are fixed at construction, and of the style fields only bgDrawable has a
 * setter, so the rest keep their defaults.
 */
package text;

/**
 * A text layer as the renderer draws it, in poster units.
 */
public class TextLayer {
    private final String text;
    private final String fontName;
    /**
     * A packed ARGB colour, as StickerView passes it from getCurrentTextColor.
     */
    private final int textColor;
    /**
     * StickerView's getTextInfo divides position and size by canvasScale; rotation stays in the
     * degrees a View reports.
     */
    private final float posX, posY, width, height, rotation;
    private int textAlpha = 100;
    private int shadowColor = 0;
    private float shadowRadius = 0;
    private String gravity = "C";
    private float padding = 0;
    private int bgColor = 0;
    private int bgAlpha = 255;
    private String bgDrawable = "0";

    /** fontName is an asset path, or "default" for the system face. */
    public TextLayer(String text, String fontName, int textColor, float posX, float posY, float width, float height, float rotation) {
        this.text = text;
        this.fontName = fontName;
        this.textColor = textColor;
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public String getText() { return text; }
    public String getFontName() { return fontName; }
    public int getTextColor() { return textColor; }
    public int getTextAlpha() { return textAlpha; }
    public int getShadowColor() { return shadowColor; }
    public float getShadowRadius() { return shadowRadius; }
    public String getGravity() { return gravity; }
    public float getPosX() { return posX; }
    public float getPosY() { return posY; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public float getRotation() { return rotation; }
    public float getPadding() { return padding; }
    public int getBgColor() { return bgColor; }
    public int getBgAlpha() { return bgAlpha; }
    public String getBgDrawable() { return bgDrawable; }
    /** A texture's drawable name, tiled behind the text; "0" for none. */
    public void setBgDrawable(String bgDrawable) { this.bgDrawable = bgDrawable; }
}
