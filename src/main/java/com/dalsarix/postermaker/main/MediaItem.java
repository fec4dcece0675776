/*
 * Mutable holder that pairs an integer position, a path string and an AssetKind tag; each getter
 * returns whatever its matching setter last stored.
 */
package com.dalsarix.postermaker.main;

public class MediaItem {

    private int index;

    /**
     * Starts as the empty string rather than null, so getPath() returns non-null until setPath is
     * given null.
     */
    private String path = "";
    private AssetKind kind;

    public int getIndex() {
        return index;
    }

    public String getPath() {
        return path;
    }

    public AssetKind getKind() {
        return kind;
    }

    public void setIndex(int i) {
        index = i;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setKind(AssetKind kind) {
        this.kind = kind;
    }

    public enum AssetKind {
        TEMPLATE_MASTER_THUMB,
        TEMPLATE_INFO_THUMB,
        TEMPLATE_INFO_TEMP_PATH, COMPONENT_INFO_STICKER_PATH
    }

}
