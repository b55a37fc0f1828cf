// Replacement for Matisse, the image/video picker (not served by a registry): a pick goes through
// the system picker (see SelectionCreator.forResult), and obtainResult reads the picked items back
// from the result intent, keeps at most the number allowed, and drops those a filter refuses.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.webkit.MimeTypeMap;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    private final WeakReference<Activity> mContext;
    private final WeakReference<Fragment> mFragment;

    private Matisse(Activity activity, Fragment fragment) {
        mContext = new WeakReference<>(activity);
        mFragment = new WeakReference<>(fragment);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes, true);
    }

    /** The picked items' URIs, in the order the picker gave them. */
    public static List<Uri> obtainResult(Intent data) {
        // Matisse itself returns the list of URIs its own picker activity put in the result
        // intent. Here the URIs come from the system picker's clip data or single data URI, and
        // the item cap and filters are applied below, where Matisse applies them while the user
        // picks.
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }

        SelectionSpec spec = SelectionSpec.getInstance();
        Context context = spec.context;
        List<Uri> result = new ArrayList<>();
        for (Uri uri : uris) {
            if (result.size() >= spec.maxSelectable) {
                break;
            }
            if (context != null && !accepted(context, spec, uri)) {
                continue;
            }
            result.add(uri);
        }
        return result;
    }

    private static boolean accepted(Context context, SelectionSpec spec, Uri uri) {
        Item item = new Item(uri, typeOf(context.getContentResolver(), uri),
                sizeOf(context.getContentResolver(), uri));
        if (item.mimeType != null && spec.mimeTypeSet != null) {
            boolean known = false;
            for (MimeType type : spec.mimeTypeSet) {
                String family = type.toString().substring(0, type.toString().indexOf('/') + 1);
                known |= item.mimeType.startsWith(family);
            }
            if (!known) {
                return false;
            }
        }
        for (Filter filter : spec.filters) {
            IncapableCause cause = filter.filter(context, item);
            if (cause != null) {
                // The refusal toast shows when the result is read, not when the item is tapped as
                // in Matisse's picker.
                IncapableCause.handleCause(context, cause);
                return false;
            }
        }
        return true;
    }

    private static String typeOf(ContentResolver resolver, Uri uri) {
        String type = resolver.getType(uri);
        if (type == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }
        return type;
    }

    private static long sizeOf(ContentResolver resolver, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath()).length();
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{OpenableColumns.SIZE}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException ignored) {
            // an unreadable item is shown to the filters with size 0
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    Activity getActivity() {
        return mContext.get();
    }

    Fragment getFragment() {
        return mFragment.get();
    }
}
