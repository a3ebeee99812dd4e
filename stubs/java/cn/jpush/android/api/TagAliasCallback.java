// Stand-in for the push service's client API (JPush): the answer to setAlias.
package cn.jpush.android.api;

import java.util.Set;

/**
 * Told the result of registering an alias (and tags): code 0 is success.
 */
public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
