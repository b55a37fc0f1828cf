// Replacement for Matisse's picked-media item (Matisse is not served by a registry): what a Filter
// is shown of each item the system picker gave back.
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

public class Item {
    public final Uri uri;
    /** MIME type as the content resolver reports it, or null when unknown. */
    public final String mimeType;
    /** Size in bytes, or 0 when unknown. */
    public final long size;

    public Item(Uri uri, String mimeType, long size) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.size = size;
    }

    public Uri getContentUri() {
        return uri;
    }

    public boolean isImage() {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }
}
