/*
 * Checks the launch flow. The launcher activity is found from the package's launch intent rather
 * than named. After two seconds of main-looper time it must have started WelcomeRestoreAct and be
 * finishing.
 */
package app.zenderix.SwitchtoPunkt.ui

import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherOpensTheWelcomeScreenAfterTwoSeconds() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(
            Class.forName(launch.component!!.className) as Class<android.app.Activity>, launch
        ).setup().get()

        // Advances the paused main looper by exactly 2 s, so work posted for that delay runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val next: Intent = shadowOf(app).nextStartedActivity
        assertEquals(WelcomeRestoreAct::class.java.name, next.component!!.className)
        assertEquals(true, splash.isFinishing)
        // Builds the welcome screen from the captured intent, so its setup must not fail on that
        // intent.
        Robolectric.buildActivity(WelcomeRestoreAct::class.java, next).setup()
    }
}
