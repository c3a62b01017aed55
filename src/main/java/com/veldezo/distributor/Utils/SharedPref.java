/*
 * Process-wide wrapper around one private preferences file, holding the login token and other
 * string values by key.
 */
package com.veldezo.distributor.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {

    private static final String PREF_NAME = "distributor_pref";
    private static final String KEY_TOKEN = "SHARED_USER_TOKEN";

    private static SharedPref instance;

    private final Context context;
    private final SharedPreferences sharedPreferences;

    private SharedPref(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPref getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Rebuilt whenever a different application context arrives, so the instance never keeps
        // preferences from a replaced application.
        if (instance == null || instance.context != appContext) {
            instance = new SharedPref(appContext);
        }
        return instance;
    }

    public boolean getSharedPrefKeyAvailability(String key) {
        return sharedPreferences.contains(key);
    }

    public String getSharedPrefString(String key) {
        // Missing keys read as the empty string; use getSharedPrefKeyAvailability to tell an
        // absent key from a stored empty value.
        return sharedPreferences.getString(key, "");
    }

    public void setSharedPrefString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value.
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void storeToken(String token) {
        setSharedPrefString(KEY_TOKEN, token);
    }

    public String getToken() {
        return getSharedPrefString(KEY_TOKEN);
    }
}
