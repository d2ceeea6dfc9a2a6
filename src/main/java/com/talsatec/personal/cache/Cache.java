/*
 * Key-value cache contract implemented by the memory, file-backed and combined two-level caches.
 */
package com.talsatec.personal.cache;

public abstract class Cache {
    public abstract void put(String key, Object object);

    public abstract Object get(String key);

    public abstract void clear(String key);

    public abstract void clear();

    public abstract void clearExclude(String[] key);
}
