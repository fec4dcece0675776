package app.picker;

import android.graphics.Bitmap;

/**
 * Gets the image taken with the camera or picked from the gallery, or null when it can't be read.
 */
public interface ImageSourceListener {
    void onImagePicked(Bitmap bitmap);
}
