// Stand-in for the OkGo 3 HTTP library (com.lzy.okgo): its in-memory cookie jar.
package com.lzy.okgo.cookie;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps the cookies servers set, by the host that set them, for as long as the process lives. A
 * cookie set again with the same name, domain and path replaces the old one; expired cookies are
 * dropped.
 */
public class CookieJarImpl implements CookieJar {

    private final Map<String, List<Cookie>> cookiesByHost = new LinkedHashMap<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> stored = cookiesByHost.get(url.host());
        if (stored == null) {
            stored = new ArrayList<>();
            cookiesByHost.put(url.host(), stored);
        }
        for (Cookie cookie : cookies) {
            Iterator<Cookie> it = stored.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            if (cookie.expiresAt() > System.currentTimeMillis()) {
                stored.add(cookie);
            }
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        removeExpired();
        List<Cookie> result = new ArrayList<>();
        for (List<Cookie> stored : cookiesByHost.values()) {
            for (Cookie cookie : stored) {
                if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    /**
     * Every cookie still valid, of every host.
     */
    public synchronized List<Cookie> getAllCookie() {
        removeExpired();
        List<Cookie> result = new ArrayList<>();
        for (List<Cookie> stored : cookiesByHost.values()) {
            result.addAll(stored);
        }
        return result;
    }

    /**
     * Forgets every cookie, so the next request carries none.
     */
    public synchronized void removeAllCookie() {
        cookiesByHost.clear();
    }

    private void removeExpired() {
        long now = System.currentTimeMillis();
        for (List<Cookie> stored : cookiesByHost.values()) {
            Iterator<Cookie> it = stored.iterator();
            while (it.hasNext()) {
                if (it.next().expiresAt() <= now) {
                    it.remove();
                }
            }
        }
    }
}
