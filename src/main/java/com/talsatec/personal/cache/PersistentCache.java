/*
 * File-backed cache that keeps one serialized HashMap at the path the subclass returns from
 * getAbsolutePath; the singleton is a UserFileCache. The map loads lazily from disk on first
 * access, and each non-null put rewrites the whole file. Bulk changes go through edit(): a
 * StagedCacheEditor collects entries, putToMemory merges them, and commit writes the file once and
 * discards the editor.
 */
package com.talsatec.personal.cache;

import com.talsatec.personal.util.StorageUtils;

import java.util.HashMap;

/**
 * description: 长存缓存
 */
public abstract class PersistentCache extends Cache {
    private static PersistentCache instance;

    public static PersistentCache sharedInstance() {
        if (instance == null) {
            synchronized (PersistentCache.class) {
                if (instance == null) {
                    instance = new UserFileCache();
                }
            }
        }
        return instance;
    }
    protected HashMap<String, Object> map;
    private StagedCacheEditor editor;

    @Override
    public synchronized void put(String key, Object object) {
        ensureMap();
        if (object != null) {
            map.put(key, object);
        }
        // Each put costs a full file write, and null values are neither stored nor saved.
        if (getAbsolutePath() != null && object != null) {
            StorageUtils.saveSerObjectToFile(map, getAbsolutePath());
        }
    }

    @Override
    public synchronized Object get(String key) {
        if (map == null) {
            // If the read yields null, map stays null and the next get reads the file again.
            HashMap<String, Object> m = (HashMap<String, Object>) StorageUtils.readSerObjectFromFile(getAbsolutePath());
            map = m;
        }
        return map != null ? map.get(key) : null;
    }

    private void ensureMap() {
        if (map == null) {
            HashMap<String, Object> m = (HashMap<String, Object>) StorageUtils.readSerObjectFromFile(getAbsolutePath());
            map = m;
        }
        if (map == null) {
            map = new HashMap<String, Object>();
        }
    }

    public synchronized void putToMemory(HashMap<String, Object> hashMap) {
        ensureMap();
        if (hashMap != null && hashMap.size() > 0) {
            map.putAll(hashMap);
        }
    }


    public void commit() {
        if (getAbsolutePath() != null && map != null) {
            StorageUtils.saveSerObjectToFile(map, getAbsolutePath());
        }
        // Dropping the editor makes the next edit() start with an empty staging area.
        editor = null;
    }

    public CacheEditor edit() {
        if (editor == null) {
            editor = new StagedCacheEditor();
            editor.setCache(this);
        }
        return editor;
    }

    public abstract String getAbsolutePath();
}
