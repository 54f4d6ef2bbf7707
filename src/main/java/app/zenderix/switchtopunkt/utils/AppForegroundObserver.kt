/*
 * Tracks whether any of the app's activities is visible by counting started minus stopped
 * activities through lifecycle callbacks registered on the Application. Only start and stop change
 * this state.
 */
package app.zenderix.SwitchtoPunkt.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

object AppForegroundObserver : Application.ActivityLifecycleCallbacks {

    /**
     * Example: A started gives 1, B started gives 2, A stopped gives 1, so the app stays in the
     * foreground.
     */
    private var startedActivities = 0
    var isAppInForeground = false
        private set

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
        isAppInForeground = startedActivities > 0
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
        isAppInForeground = startedActivities > 0
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
