/*
 * Saves the chosen language code in private preferences and applies it. On API 33+ this goes
 * through AppCompatDelegate's application locales. Below that, callers must use the Context that
 * updateAppLocale returns, which carries a configuration for that locale.
 */
package app.zenderix.SwitchtoPunkt.utils

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import java.util.Locale

object LanguageManager {

    private const val PREFS_NAME = "app_prefs"
    private const val KEY_LANGUAGE = "language" // internal key constant

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    fun setLanguage(context: Context, langCode: String) {
        prefs(context).edit().putString(KEY_LANGUAGE, langCode).apply()
        // Use AppCompatDelegate for API 33+ to apply the change immediately
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val appLocale = LocaleListCompat.forLanguageTags(langCode)
            AppCompatDelegate.setApplicationLocales(appLocale)
        }
    }
    /**
     * Returns "en" when no language has been saved.
     */
    fun getSavedLanguage(context: Context): String {
        return prefs(context).getString(KEY_LANGUAGE, "en") ?: "en"
    }

    fun updateAppLocale(context: Context, langCode: String): Context {
       // If API 33+, Context wrapper is not needed as Delegate handles it
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) return context
        // Locale.setDefault changes the default for the whole process, so formatting outside the
        // returned Context also follows the chosen language.
        val locale = Locale(langCode)
        Locale.setDefault(locale)

        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        // The layout direction follows the locale, so right-to-left languages mirror the layout.
        config.setLayoutDirection(locale)

        return context.createConfigurationContext(config)
    }
}
