/*
 * A Matisse filter that rejects an image when its pixel width or height is below a minimum or its
 * byte size is above a maximum. The picker asks filter about each item. A null answer accepts the
 * item, and an IncapableCause is shown to the user as a dialog.
 */
package project.jw.android.riverforpublic.util;

import android.content.Context;
import android.graphics.Point;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PhotoMetadataUtils;

import java.util.Set;

/**
 * Refuses pictures smaller than the minimum width and height or larger than the maximum size in
 * bytes.
 */
public class ImageSizeFilter extends Filter {

    private final int minWidth;
    private final int minHeight;
    private final int maxSize;

    public ImageSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return MimeType.ofImage();
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        // needFiltering keeps the check to the MIME types from constraintTypes, which are all
        // image types; any other item passes with null.
        if (!needFiltering(context, item)) {
            return null;
        }
        // Reads the picture's pixel bounds from its content URI, which the item's metadata alone
        // does not give.
        Point size = PhotoMetadataUtils.getBitmapBound(context.getContentResolver(), item.getContentUri());
        // Any one breached limit rejects the item. For example, with a 300x300 minimum, a 1200x200
        // picture fails on its height; item.size is compared in bytes against maxSize.
        if (size.x < minWidth || size.y < minHeight || item.size > maxSize) {
            // The message quotes the minimum width and height, and the maximum size converted from
            // bytes to MB by getSizeInMB.
            return new IncapableCause(IncapableCause.DIALOG, "图片宽高不能小于" + minWidth + "x" + minHeight
                    + "，大小不能超过" + PhotoMetadataUtils.getSizeInMB(maxSize) + "M");
        }
        return null;
    }
}
