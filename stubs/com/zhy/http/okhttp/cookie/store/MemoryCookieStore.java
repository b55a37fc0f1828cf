// A small replacement of the OkHttpUtils library (com.zhy.http.okhttp), written for this project:
// cookies kept in memory for the life of the process, one per name, domain and path.
package com.zhy.http.okhttp.cookie.store;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Unlike OkHttpUtils' own MemoryCookieStore, which groups cookies by host, this one keeps one flat
 * list, drops expired cookies, and picks cookies for a request with OkHttp's Cookie.matches.
 */
public class MemoryCookieStore implements CookieStore {
    private final List<Cookie> cookies = new ArrayList<>();

    @Override
    public synchronized void add(HttpUrl url, List<Cookie> newCookies) {
        for (Cookie c : newCookies) {
            for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
                Cookie old = it.next();
                if (old.name().equals(c.name()) && old.domain().equals(c.domain()) && old.path().equals(c.path())) {
                    it.remove();
                }
            }
            if (c.expiresAt() > System.currentTimeMillis()) cookies.add(c);
        }
    }

    @Override
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
            Cookie c = it.next();
            if (c.expiresAt() <= now) it.remove();
            else if (c.matches(url)) result.add(c);
        }
        return result;
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        return new ArrayList<>(cookies);
    }

    @Override
    public synchronized boolean removeAll() {
        cookies.clear();
        return true;
    }
}
