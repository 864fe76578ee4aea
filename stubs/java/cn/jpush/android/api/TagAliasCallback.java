// Stand-in for JPush (a push service, not rebuilt): told how setting the alias and tags went (0 = set).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
