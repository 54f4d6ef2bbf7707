/*
 * Robolectric tests for ConnectUSBDeviceAct opened as the receiver, with a stub cable and a stub
 * MTP device that reports a fixed make and model. The main test goes from the help dialog to plug,
 * permission grant, connected text and Next. It then checks that metadata.json and
 * apps_metadata.json are copied into the app's downloads folder, passed to DataPreviewAct by path,
 * and removed from the old phone. The other tests cover a denied permission not being asked again
 * and the error paths: no device, MTP off at open or before Next, no metadata on the old phone,
 * and a cable pulled while connected.
 */
package app.zenderix.SwitchtoPunkt.ui

import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.zenderix.SwitchtoPunkt.utils.MtpManager
import app.zenderix.switchtopunkt.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.Cable
import stubs.Phone
import stubs.ShadowMtpDevice
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ConnectUsbDeviceTest {

    @get:Rule
    val tmp = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun newPhone() {
        Phone.installNewPhone(app)
        // Sets the make and model that the connected line shows after "to".
        ShadowMtpDevice.setDeviceInfo("Samsung", "Galaxy S21")
    }

    // As OSDeviceSelectionAct starts it.
    private fun screen() = Robolectric.buildActivity(
        ConnectUSBDeviceAct::class.java,
        Intent(app, ConnectUSBDeviceAct::class.java).putExtra("IS_RECEIVER", true)
    ).setup()

    /**
     * Text of the latest toast, or null if there has been none since the last reset.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun plugAllowConnectThenNextImportsMetadataAndOpensPreview() {
        val oldPhone = oldPhoneFolder(tmp.newFolder("old"))
        val sent = File(oldPhone, "Download/metadata.json").readText()
        // The stub device serves this folder as the old phone's storage.
        ShadowMtpDevice.setFolder(oldPhone)
        val controller = screen()
        val act = controller.get()

        // "Can't connect?" opens the troubleshooting steps; Okay closes them.
        act.findViewById<View>(R.id.tvcannotconnect).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The dialog body contains the first troubleshooting step's string.
        assertTrue(dialog.findViewById<TextView>(R.id.bulletText).text.contains(app.getString(R.string.cannotconnect0)))
        dialog.findViewById<View>(R.id.btnOkay).performClick()
        assertFalse(dialog.isShowing)

        Cable.plug(app, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Cable.permissionAsked())
        Cable.answerPermission(true, controller)
        // waitFor polls because the session is not open yet when the permission answer returns.
        waitFor("MTP session") { act.findViewById<View>(R.id.constconnectionsuccess).visibility == View.VISIBLE }
        // 500 ms more brings in the connected text and the button group.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals("USB connected\nto Samsung Galaxy S21", act.findViewById<TextView>(R.id.tvsuccesstxt).text.toString())
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.constbuttons).visibility)

        act.findViewById<View>(R.id.btnNext).performClick()
        // Next copies files before it starts the preview, so the test waits for the start.
        waitFor("preview") { shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(DataPreviewAct::class.java.name, next.component!!.className)
        val downloads = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        // The preview gets the absolute path of the local copy, not a path on the old phone.
        assertEquals(File(downloads, "metadata.json").absolutePath, next.getStringExtra("METADATA_PATH"))
        assertEquals(sent, File(downloads, "metadata.json").readText())
        assertEquals(File(oldPhone, "Download/Apps/apps_metadata.json").readText(), File(downloads, "apps_metadata.json").readText())
        // The sender's copy is taken, so a later run does not read it again.
        assertFalse(File(oldPhone, "Download/metadata.json").exists())
    }

    @Test
    fun aDeniedPermissionIsNotAskedAgainWhenTheScreenResumes() {
        Cable.plug(app, false)
        val controller = screen()
        assertTrue(Cable.permissionAsked())
        Cable.answerPermission(false, controller)
        shadowOf(Looper.getMainLooper()).idle()
        // The denial produces exactly this toast.
        assertEquals("USB permission denied", toast())
        // False here means no second request was made after the denial.
        assertFalse(Cable.permissionAsked())
    }

    @Test
    fun connectErrorPaths() {
        // No device: Next says so and opens nothing.
        var screen = screen()
        screen.get().findViewById<View>(R.id.btnNext).performClick()
        // With nothing plugged in, Next only shows the no-device toast.
        assertEquals(app.getString(R.string.no_usb_device_connected), toast())

        // MTP not answering (the old phone's MTP is off): open fails, the disconnected screen stays.
        val mtpOff = app.getString(R.string.please_enable_file_transfer_mtp_on_sender_device)
        // Each call tears down the previous screen and cable, so a case starts with no session and
        // no old toast; plugging with true means no permission dialog.
        fun connect(folder: File): ConnectUSBDeviceAct {
            screen.destroy()
            Cable.unplug(app)
            ShadowMtpDevice.setFolder(folder)
            ShadowToast.reset()
            screen = screen()
            Cable.plug(app, true)
            return screen.get()
        }
        // A folder that does not exist makes the stub's open fail, as a phone with MTP off would.
        var act = connect(File(tmp.root, "missing"))
        waitFor("open failure") { toast() == mtpOff }
        // A failed open leaves no device in MtpManager and keeps the connect prompt on screen.
        assertNull(MtpManager.mtpDevice)
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.tvcannotconnect).visibility)
        assertEquals(View.GONE, act.findViewById<View>(R.id.constconnectionsuccess).visibility)

        // Connected, then MTP stops answering before Next: Next checks the session first.
        act = connect(tmp.newFolder("bare"))
        waitFor("MTP session") { act.findViewById<View>(R.id.constconnectionsuccess).visibility == View.VISIBLE }
        // Pointing the stub at a missing folder after connecting makes the session stop answering,
        // which Next must detect before copying.
        ShadowMtpDevice.setFolder(File(tmp.root, "missing"))
        act.findViewById<View>(R.id.btnNext).performClick()
        assertEquals(mtpOff, toast())

        // No metadata.json on the old phone: Next says to launch the app there; no preview.
        File(tmp.root, "bare/DCIM").mkdirs()
        // The bare folder now has DCIM but still no Download/metadata.json.
        act = connect(File(tmp.root, "bare"))
        waitFor("MTP session") { act.findViewById<View>(R.id.constconnectionsuccess).visibility == View.VISIBLE }
        act.findViewById<View>(R.id.btnNext).performClick()
        waitFor("no-metadata toast") { toast() == app.getString(R.string.launch_the_switch_to_punkt) }
        // Next stays visible, so it can be pressed again once the app runs on the old phone.
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.btnNext).visibility)
        assertNull(shadowOf(app).nextStartedActivity)

        // Cable pulled while connected: after the 3.5 s check the screen resets and reports the loss.
        Cable.unplug(app)
        // 3500 ms covers one connection check after the unplug; that check opens
        // ConnectionLostAct, clears the device and shows the connect prompt again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500))
        assertEquals(ConnectionLostAct::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertNull(MtpManager.mtpDevice)
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.tvcannotconnect).visibility)
    }
}
