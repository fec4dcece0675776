package app.picker;

/**
 * The largest size, in pixels, that a picked image is decoded to: [width, height].
 */
public class ImageSettings {
    public static float[] screenSize = new float[2];
}
