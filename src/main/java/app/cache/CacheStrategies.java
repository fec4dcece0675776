package app.cache;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Disk cache settings for Glide thumbnails.
 */
public class CacheStrategies {
    /** Packaged artwork never changes: keep the decoded thumbnail. */
    public static final DiskCacheStrategy THUMBNAIL = DiskCacheStrategy.RESOURCE;
    /** Saved posters can be deleted or replaced: read them fresh. */
    public static final DiskCacheStrategy GRID_THUMBNAILS = DiskCacheStrategy.NONE;
}
