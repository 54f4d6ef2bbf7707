package app.zenderix.SwitchtoPunkt.ui

import android.graphics.drawable.AnimatedVectorDrawable

/**
 * Restarts the dots drawable every 900 ms on the activity's dotsHandler until the activity
 * removes the callback.
 */
class DotsLoopRunnable(
    private val avd: AnimatedVectorDrawable,
    private val activity: ConnectUSBDeviceAct
) : Runnable {

    /**
     * Each run posts itself again, so one post loops forever. Removing the callback from
     * dotsHandler is the only way to stop it.
     */
    override fun run() {
        avd.start()
        // The restart delay is 900 ms, counted from this start rather than from the end of the
        // animation.
        activity.dotsHandler.postDelayed(this, 900)
    }
}
