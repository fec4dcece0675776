package app.task;

import java.io.Serializable;

/**
 * A template as it is stored in a file: the poster and its layers, serialized.
 */
public class StickerObject implements Serializable {
}
