// Replacement for Matisse's selection settings (Matisse is not served by a registry): what the
// last SelectionCreator set, kept until Matisse.obtainResult reads the pick back.
package com.zhihu.matisse.internal.entity;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionSpec {
    private static final SelectionSpec INSTANCE = new SelectionSpec();

    public Set<MimeType> mimeTypeSet;
    public boolean mediaTypeExclusive;
    public boolean showSingleMediaType;
    public boolean countable;
    public int maxSelectable;
    public List<Filter> filters;
    public int gridExpectedSize;
    public int orientation;
    public float thumbnailScale;
    public ImageEngine imageEngine;
    /** Application context, for the filters run when the result is read. */
    public Context context;

    private SelectionSpec() {
        reset();
    }

    public static SelectionSpec getInstance() {
        return INSTANCE;
    }

    public static SelectionSpec getCleanInstance() {
        INSTANCE.reset();
        return INSTANCE;
    }

    private void reset() {
        mimeTypeSet = null;
        mediaTypeExclusive = true;
        showSingleMediaType = false;
        countable = false;
        maxSelectable = 1;
        filters = new ArrayList<>();
        gridExpectedSize = 0;
        orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        thumbnailScale = 0.5f;
        imageEngine = null;
        context = null;
    }
}
