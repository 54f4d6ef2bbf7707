package app.zenderix.SwitchtoPunkt.utils

import android.app.Activity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Lets content draw behind the system bars, so layouts must apply insets themselves; only the
 * navigation bar is then hidden.
 */
fun Activity.hideSystemBars() {
    WindowCompat.setDecorFitsSystemWindows(window, false)
    WindowInsetsControllerCompat(window, window.decorView).apply {
        // Only hide the NAVIGATION BAR (leaves the status bar)
        hide(WindowInsetsCompat.Type.navigationBars())

        // Bars reappear temporarily on swipe, then hide again.
        systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
}
