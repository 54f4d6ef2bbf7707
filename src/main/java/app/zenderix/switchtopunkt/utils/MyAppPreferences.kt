package app.zenderix.SwitchtoPunkt.utils

import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate

class MyAppPreferences : Application() {

    /**
     * Only delegates to the superclass, so no locale wrapping happens here.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }

    /**
     * Observer registration happens in onCreate so callbacks start with the first activity.
     */
    override fun onCreate() {
        super.onCreate()
        // Force dark mode globally
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        // Initialize session manager
        SessionManager.init(this)
        // Register lifecycle observer for foreground detection
        registerActivityLifecycleCallbacks(AppForegroundObserver)
    }
}
