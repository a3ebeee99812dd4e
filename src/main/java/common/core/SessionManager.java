/*
 * Holds one shared login mode and session key, kept both in fields and in the private "session"
 * preferences. init must run first: before it the mode reads 0, the key reads null, and changes
 * stay in memory only.
 */
package common.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the login mode and the session key: mode 0 keeps the server's session cookie, mode 1
 * sends the session key with every request instead.
 */
public class SessionManager {
    private static SessionManager instance;
    private SharedPreferences preferences;
    private int loginMode;
    private String sessionKey;

    private SessionManager() {
    }

    /**
     * Despite its name, returns the same object on every call; synchronized so that two threads
     * cannot each create one.
     */
    public static synchronized SessionManager newInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
        loginMode = preferences.getInt("login_mode", 0);
        sessionKey = preferences.getString("session_key", "");
    }

    public int getLoginMode() {
        return loginMode;
    }

    public void loginMode(int mode) {
        loginMode = mode;
        if (preferences != null) {
            preferences.edit().putInt("login_mode", mode).commit();
        }
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void saveSessionKey(String key) {
        sessionKey = key;
        if (preferences != null) {
            preferences.edit().putString("session_key", key).commit();
        }
    }

    /**
     * Stores an empty key, the same value init reads when none was saved.
     */
    public void clearSessionKey() {
        saveSessionKey("");
    }
}
