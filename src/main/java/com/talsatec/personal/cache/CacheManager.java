/*
 * Two-level cache facade: writes and clears go to both the in-memory LRU layer and the file-backed
 * user cache, while reads try memory first. Both layers are process-wide singletons, so every
 * caller of this singleton shares the same data.
 */
package com.talsatec.personal.cache;

/**
 * description: 缓存管理器
 */
public class CacheManager extends Cache {
    private static CacheManager instance;

    private CacheManager() {
    }

    public static CacheManager sharedInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }


    @Override
    public synchronized void put(String key, Object object) {
        // Writing both layers lets a later read still find the value after the memory entry is
        // evicted or the process restarts.
        MemoryCache.sharedInstance().put(key, object);
        PersistentCache.sharedInstance().put(key, object);
    }

    @Override
    public synchronized Object get(String key) {
        Object object = MemoryCache.sharedInstance().get(key);
        if (object == null) {
            // A memory miss falls back to the file, and a hit is copied into memory so the next
            // read skips disk.
            object = PersistentCache.sharedInstance().get(key);
            if (object != null) {
                MemoryCache.sharedInstance().put(key, object);
            }
        }
        return object;
    }

    @Override
    public synchronized void clear() {
        MemoryCache.sharedInstance().clear();
        PersistentCache.sharedInstance().clear();
    }

    @Override
    public synchronized void clearExclude(String[] key) {
        MemoryCache.sharedInstance().clearExclude(key);
        PersistentCache.sharedInstance().clearExclude(key);
    }

    @Override
    public void clear(String key) {
        MemoryCache.sharedInstance().clear(key);
        PersistentCache.sharedInstance().clear(key);
    }

}
