/*
 * Exposes the text cache directory path, read once from StorageUtils when the interface is
 * initialized.
 */
package com.talsatec.personal.constant;

import com.talsatec.personal.util.StorageUtils;

public interface CacheConstants {
  String textCacheDir = StorageUtils.getTextCacheDir();

}
