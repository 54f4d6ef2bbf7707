package app.zenderix.SwitchtoPunkt.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * App-wide flags (onboarding, sender/receiver, connection lost) kept in private SharedPreferences.
 * init must run first; MyAppPreferences calls it in onCreate.
 */
object SessionManager {

    private const val PREFS_NAME = "session_prefs"

    /**
     * Any get or set before init throws UninitializedPropertyAccessException.
     */
    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * A missing key reads as default, which is false unless a default is given.
     */
    fun getBoolean(key: String, default: Boolean = false): Boolean = prefs.getBoolean(key, default)

    fun setBoolean(key: String, value: Boolean) {
        // apply writes to disk in the background. The new value can be read back at once.
        prefs.edit().putBoolean(key, value).apply()
    }
}
