/*
 * Carries one poster's settings between screens as plain getters and setters with no checks.
 * Strings start empty rather than null, the opacities at 0 and the texture size at the text "100";
 * texture size, foreground name and foreground opacity have no setter, so they keep those starting
 * values.
 */
package app.task;

/**
 * One poster: its background (type and name or value), ratio, overlay and foreground, and where a
 * saved poster's image is (url).
 */
public class PosterItem {
    /**
     * MainActivity sets this to a saved image's Uri string; template posters leave it empty.
     */
    private String url = "";
    private String backgroundType = "";
    private String backgroundName = "";
    private String backgroundValue = "";
    private String tempPath = "";
    private String aspectRatio = "";
    /**
     * Kept as text, not a number, so readers must parse it.
     */
    private String textureSize = "100";
    private String foregroundName = "";
    private int overlayOpacity = 0;
    private int foregroundOpacity = 0;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getBackgroundType() { return backgroundType; }
    public void setBackgroundType(String backgroundType) { this.backgroundType = backgroundType; }
    public String getBackgroundName() { return backgroundName; }
    public void setBackgroundName(String backgroundName) { this.backgroundName = backgroundName; }
    public String getBackgroundValue() { return backgroundValue; }
    public void setBackgroundValue(String backgroundValue) { this.backgroundValue = backgroundValue; }
    public String getTempPath() { return tempPath; }
    public void setTempPath(String tempPath) { this.tempPath = tempPath; }
    public String getAspectRatio() { return aspectRatio; }
    public void setAspectRatio(String aspectRatio) { this.aspectRatio = aspectRatio; }
    public String getTextureSize() { return textureSize; }
    public String getForegroundName() { return foregroundName; }
    public int getOverlayOpacity() { return overlayOpacity; }
    public void setOverlayOpacity(int overlayOpacity) { this.overlayOpacity = overlayOpacity; }
    public int getForegroundOpacity() { return foregroundOpacity; }
}
