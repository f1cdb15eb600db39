/*
 * Wraps the in-memory store of a java.net CookieManager and mirrors it into a string set in
 * SharedPreferences. The constructor rebuilds memory from the saved lines, and every add or remove
 * rewrites the whole set from memory. Reads go straight to memory without touching the
 * preferences.
 */
package com.cyledor.cksdk.base.network.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The servers' cookies, kept in memory and written to the SDK's cookie preferences on each change,
 * so that they outlive the process. Each cookie is kept with its domain (set from the request's
 * host when the server gave none), path, remaining lifetime and secure flag.
 */
public class PersistentCookieStore implements CookieStore {
    /**
     * Preferences key for the set of tab-separated cookie lines: name, value, domain, path, max
     * age, secure.
     */
    private static final String KEY = "cookies";
    private final SharedPreferences prefs;
    private final CookieStore memory = new CookieManager().getCookieStore();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences("cksdk_cookies", Context.MODE_PRIVATE);
        for (String line : prefs.getStringSet(KEY, Collections.<String>emptySet())) {
            // The -1 limit keeps trailing empty fields, so a line saved with no path still splits
            // into six fields, and its empty fourth field is restored as null.
            String[] field = line.split("\t", -1);
            HttpCookie cookie = new HttpCookie(field[0], field[1]);
            cookie.setDomain(field[2]);
            cookie.setPath(field[3].isEmpty() ? null : field[3]);
            cookie.setMaxAge(Long.parseLong(field[4]));
            cookie.setSecure(Boolean.parseBoolean(field[5]));
            // Added with no URI, since each line keeps only the cookie's own fields.
            memory.add(null, cookie);
        }
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        memory.add(uri, cookie);
        // Every change saves the full set again, so the preferences match memory as of the last
        // change.
        save();
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return memory.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return memory.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return memory.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        boolean removed = memory.remove(uri, cookie);
        save();
        return removed;
    }

    @Override
    public boolean removeAll() {
        boolean removed = memory.removeAll();
        save();
        return removed;
    }

    private void save() {
        Set<String> lines = new HashSet<>();
        for (HttpCookie cookie : memory.getCookies()) {
            // A cookie with no domain is not written.
            if (cookie.getDomain() != null) {
                lines.add(cookie.getName() + "\t" + cookie.getValue() + "\t" + cookie.getDomain() + "\t"
                        + (cookie.getPath() == null ? "" : cookie.getPath()) + "\t" + cookie.getMaxAge() + "\t" + cookie.getSecure());
            }
        }
        // apply writes in the background, so the calling thread is not blocked.
        prefs.edit().putStringSet(KEY, lines).apply();
    }
}
