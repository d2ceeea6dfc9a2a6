/*
 * Collects key-value puts for a cache and applies them on commit.
 */
package com.talsatec.personal.cache;

public interface CacheEditor {
    void put(String key, Object object);

    void commit();

    void setCache(Cache cache);
}
