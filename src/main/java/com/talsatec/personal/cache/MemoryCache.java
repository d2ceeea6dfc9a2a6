/*
 * Process-wide in-memory layer backed by android.util.LruCache, which is created lazily on the
 * first put. Until then every read returns null and every clear does nothing.
 */
package com.talsatec.personal.cache;

import android.text.TextUtils;
import android.util.LruCache;

/**
 * description: 内存Cache
 */
public class MemoryCache extends Cache {
    private static MemoryCache instance;

    public static MemoryCache sharedInstance() {
        if (instance == null) {
            synchronized (MemoryCache.class) {
                if (instance == null) {
                    instance = new MemoryCache();
                }
            }
        }
        return instance;
    }


    private LruCache<String, Object> lruCache;

    @Override
    public synchronized void put(String key, Object object) {
        if (lruCache == null) {
            // The limit is one eighth of the max heap value. With the default sizeOf each entry
            // counts as 1, so a 268435456-byte heap allows 33554432 entries.
            int maxMemory = (int) Runtime.getRuntime().maxMemory();
            int cacheSize = maxMemory / 8;
            lruCache = new LruCache<String, Object>(cacheSize);
        }
        // Null keys or values are dropped without error, since LruCache rejects both.
        if (object != null && key != null) {
            lruCache.put(key, object);
        }
    }

    @Override
    public synchronized Object get(String key) {
        if (TextUtils.isEmpty(key)) return null;
        return lruCache != null ? lruCache.get(key) : null;
    }


    @Override
    public synchronized void clear() {
        if (lruCache != null) lruCache.evictAll();
    }

    @Override
    public synchronized void clearExclude(String[] excludeKey) {
        if (excludeKey == null || excludeKey.length == 0 || lruCache == null) return;
        clear();
    }

    @Override
    public void clear(String key) {
        if (TextUtils.isEmpty(key) || lruCache == null) return;
        lruCache.remove(key);
    }
}
