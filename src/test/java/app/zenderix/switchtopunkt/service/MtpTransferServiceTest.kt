/*
 * Robolectric tests for MtpTransferService against a stub old phone whose storage is a temporary
 * folder holding Download/metadata.json. They check that creating the service goes foreground with
 * notification 1 and opens an MTP session, and that metadata.json is imported into the app's
 * downloads folder. They also check that a missing USB permission is requested and a granted
 * answer connects, that unplugging ends the session, and that a locked phone neither blocks
 * creation nor prevents a later connect.
 */
package app.zenderix.SwitchtoPunkt.service

import android.os.Looper
import app.zenderix.SwitchtoPunkt.ui.waitTicking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.Cable
import stubs.Phone
import stubs.ShadowMtpDevice

@RunWith(RobolectricTestRunner::class)
class MtpTransferServiceTest {

    @get:Rule
    val oldPhone = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Phone.installNewPhone(app)
        // A minimal metadata.json with one 3-byte DCIM entry and no files; the first test expects
        // exactly this text back after the import.
        oldPhone.newFolder("Download").resolve("metadata.json").writeText("""{"DCIM":{"totalSize":3,"files":[]}}""")
        ShadowMtpDevice.setFolder(oldPhone.root)
    }

    @Test
    fun opensTheSessionInForegroundAndImportsMetadata() {
        Cable.plug(app, true)
        val service = Robolectric.buildService(MtpTransferService::class.java).create().get()

        // Checked right after create and before the session is open, so going foreground must not
        // wait for MTP.
        assertEquals(1, shadowOf(service).lastForegroundNotificationId)
        assertNotNull(shadowOf(service).lastForegroundNotification)
        waitTicking("the MTP session") { service.isConnected() }

        // The non-null assertion fails the test if no metadata file was imported.
        val imported = service.getMetadataFile(service)!!
        assertEquals("""{"DCIM":{"totalSize":3,"files":[]}}""", imported.readText())
        assertEquals(app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), imported.parentFile)
    }

    @Test
    fun asksPermissionWhenNotAllowedAndClosesOnDetach() {
        Cable.plug(app, false)
        val controller = Robolectric.buildService(MtpTransferService::class.java).create()
        val service = controller.get()
        assertTrue(Cable.permissionAsked())
        assertFalse(service.isConnected())

        // Allowed in the system dialog: the answer's broadcast opens the session.
        Cable.answerPermission(true)
        waitTicking("the MTP session") { service.isConnected() }

        // idle runs the main-looper work queued by the detach; after that the session is closed
        // and no metadata file is returned.
        Cable.unplug(app)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(service.isConnected())
        assertEquals(null, service.getMetadataFile(service))
    }

    @Test
    fun aLockedPhoneDoesNotHoldUpTheStartAndConnectsOnceUnlocked() {
        ShadowMtpDevice.setLocked(true)
        Cable.plug(app, true)
        val started = System.currentTimeMillis()
        val service = Robolectric.buildService(MtpTransferService::class.java).create().get()
        // A 2 s bound shows that create returned without waiting for the locked phone; the session
        // is still closed at this point.
        assertTrue(System.currentTimeMillis() - started < 2000)
        assertFalse(service.isConnected())

        ShadowMtpDevice.setLocked(false)
        // No new plug event follows the unlock, so the service must try the connection again on
        // its own.
        waitTicking("the MTP session") { service.isConnected() }
    }
}
