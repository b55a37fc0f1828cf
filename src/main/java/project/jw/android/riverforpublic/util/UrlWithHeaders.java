/*
 * Extends Glide's GlideUrl so that two requests for the same URL with different header values
 * count as different keys. equals compares cache keys and then header maps through headersDiffer,
 * and hashCode folds header values into the cache key's hash and keeps the result.
 */
package project.jw.android.riverforpublic.util;

import java.net.URL;
import java.util.Map;

/**
 * Equality and hashing combine getCacheKey() with the header map from getHeaders().
 */
public class UrlWithHeaders extends com.bumptech.glide.load.model.GlideUrl {
    private int hashCache;

    public UrlWithHeaders(String url) {
        super(url);
    }

    public UrlWithHeaders(URL url) {
        super(url);
    }

    public UrlWithHeaders(URL url, com.bumptech.glide.load.model.Headers headers) {
        super(url, headers);
    }

    public UrlWithHeaders(String url, com.bumptech.glide.load.model.Headers headers) {
        super(url, headers);
    }

    @Override
    public boolean equals(Object o) {
        // Accepts any GlideUrl, not just this subclass, and reads the other side's headers through
        // its getHeaders().
        if (!(o instanceof com.bumptech.glide.load.model.GlideUrl)) {
            return false;
        } else {
            com.bumptech.glide.load.model.GlideUrl other = (com.bumptech.glide.load.model.GlideUrl) o;
            // The cache-key comparison runs first and short-circuits, so headers are compared only
            // when the keys are equal.
            return getCacheKey().equals(other.getCacheKey()) && !headersDiffer(getHeaders(), other.getHeaders());
        }
    }

    @Override
    public int hashCode() {
        // Zero means not yet computed, so a hash that really comes out as 0 is recomputed on every
        // call; the stored value assumes key and headers do not change after the first call.
        if (this.hashCache == 0) {
            this.hashCache = getCacheKey().hashCode();
            if (getHeaders() != null) {
                for (String key : getHeaders().keySet()) {
                    if (getHeaders().get(key) != null) {
                        // Only header values enter the hash, folded in key-set order with
                        // multiplier 31, and null values are skipped.
                        this.hashCache = this.hashCache * 31 + getHeaders().get(key).hashCode();
                    }
                }
            }
        }

        return this.hashCache;
    }

    // true when exactly one map is null, the sizes differ, or a same-sized map holds a different value
    private static boolean headersDiffer(Map<String, String> one, Map<String, String> two) {
        boolean result;

        if (one != null && two != null) {
            if (one.size() == two.size()) {
                for (Map.Entry<String, String> entry : one.entrySet()) {
                    // Null values and missing keys both read as "", so {k: null} and {k: ""}
                    // compare equal here.
                    String value = entry.getValue() == null ? "" : entry.getValue();
                    String anotherValue = two.get(entry.getKey()) == null ? "" : two.get(entry.getKey());
                    if (!value.equals(anotherValue)) {
                        return true;
                    }
                }
                result = false;
            } else {
                result = true;
            }
        } else {
            result = one != null || two != null;
        }

        return result;
    }
}
