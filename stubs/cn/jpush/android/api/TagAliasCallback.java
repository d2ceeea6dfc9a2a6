// Stand-in for the JPush SDK's TagAliasCallback (not served by Maven Central): result of setting an alias, 0 means set.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
