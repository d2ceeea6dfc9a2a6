/*
 * Per-user file layer behind PersistentCache. The file path depends on the stored user id, and
 * every clear rewrites that file immediately.
 */
package com.talsatec.personal.cache;

import android.text.TextUtils;

import com.talsatec.personal.constant.CacheConstants;
import com.talsatec.personal.util.PreferenceUtils;
import com.talsatec.personal.util.StorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

public class UserFileCache extends PersistentCache {

    @Override
    public String getAbsolutePath() {
        long uid = PreferenceUtils.getLong("user_id");
        // A positive id gives textCacheDir/<id>/ppsh.cache, so id 42 uses
        // textCacheDir/42/ppsh.cache, while 0 or less uses textCacheDir/ppsh.cache. The path is
        // recomputed on each call.
        return uid > 0 ? CacheConstants.textCacheDir + File.separator + uid + File.separator + "ppsh.cache" : CacheConstants.textCacheDir + File.separator + "ppsh.cache";
    }

    @Override
    public synchronized void clear() {
        if (map == null) {
            map = new HashMap<>();
        } else {
            map.clear();
        }
        // An empty map is saved rather than the file being deleted, so the file on disk also holds
        // no entries.
        StorageUtils.saveSerObjectToFile(map, getAbsolutePath());
    }

    @Override
    public synchronized void clearExclude(String[] excludeKey) {
        // Keeps only the listed keys: with a, b and c stored and an exclude list of {"b"}, a and c
        // are removed. A null or empty list changes nothing.
        if (excludeKey == null || excludeKey.length == 0) return;
        if (map == null || map.size() <= 0) {
            HashMap<String, Object> m = (HashMap<String, Object>) StorageUtils.readSerObjectFromFile(getAbsolutePath());
            map = m;
        }
        if (map == null || map.size() <= 0) return;
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String tmp = key;
            for (int i = 0; i < excludeKey.length; i++) {
                if (!TextUtils.isEmpty(excludeKey[i]) && excludeKey[i].equals(key)) {
                    tmp = null;
                    break;
                }
            }
            if (tmp != null) {
                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking the key set.
                iterator.remove();
            }
        }
        StorageUtils.saveSerObjectToFile(map, getAbsolutePath());
    }

    @Override
    public void clear(String key) {
        if (map == null) {
            HashMap<String, Object> m = (HashMap<String, Object>) StorageUtils.readSerObjectFromFile(getAbsolutePath());
            map = m;
        }
        if (map != null) {
            map.remove(key);
        }
        StorageUtils.saveSerObjectToFile(map, getAbsolutePath());
    }

}
