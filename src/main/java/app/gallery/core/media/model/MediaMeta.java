package app.gallery.core.media.model;

/**
 * Kind of media a MediaRecord is read as; the video lists read their cursors as VIDEO.
 */
public enum MediaMeta {
    VIDEO
}
