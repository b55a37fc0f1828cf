// Replacement for Matisse's selection filter (Matisse is not served by a registry): the app's
// util.ImageSizeFilter extends it. Matisse.obtainResult runs each picked item through the filters
// given to SelectionCreator.addFilter and drops the items a filter refuses.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {
    /** Lower bound of a constraint, e.g. a minimum width. */
    public static final int MIN = 0;
    /** Upper bound of a constraint, e.g. a maximum size. */
    public static final int MAX = Integer.MAX_VALUE;
    /** One kilobyte. */
    public static final int K = 1024;

    /** The types this filter applies to. */
    protected abstract Set<MimeType> constraintTypes();

    /** Null when the item may be picked, else the reason it may not. */
    public abstract IncapableCause filter(Context context, Item item);

    /** Whether the item's type is one this filter applies to. */
    protected boolean needFiltering(Context context, Item item) {
        for (MimeType type : constraintTypes()) {
            if (type.toString().equals(item.mimeType)) {
                return true;
            }
        }
        return false;
    }
}
