/*
 * Staging area for PersistentCache: puts collect in a local map, and commit merges them into the
 * cache's map and writes its file once.
 */
package com.talsatec.personal.cache;

import java.util.HashMap;

/**
 * description: 缓存变动暂存区
 */
public class StagedCacheEditor implements CacheEditor {

    private PersistentCache cache;
    private HashMap<String, Object> staged = new HashMap<String, Object>();

    @Override
    public void put(String key, Object object) {
        staged.put(key, object);
    }

    @Override
    public void commit() {
        cache.putToMemory(staged);
        cache.commit();
    }

    @Override
    public void setCache(Cache cache) {
        this.cache = (PersistentCache) cache;
    }
}
