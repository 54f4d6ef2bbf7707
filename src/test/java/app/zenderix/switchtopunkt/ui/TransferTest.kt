/*
 * Runs the receiver's transfer screen against an MTP stub that serves a temporary folder.
 * oldPhoneSelected empties the new phone's storage, plugs in the folder and reopens the MtpManager
 * session. It also fills TransferSession as the preview would and returns the starting intent.
 * runTransfer optionally answers the apps installer and then waits for the completed screen.
 * waitForStart and waitTicking poll while advancing the looper clock. The tests check copied
 * bytes, target folders, progress rows, counts, status extras, contact import and the stop dialog,
 * and reset the static isTransferring flag after each test.
 */
package app.zenderix.SwitchtoPunkt.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.zenderix.SwitchtoPunkt.model.FileItem
import app.zenderix.SwitchtoPunkt.model.InstallStatus
import app.zenderix.SwitchtoPunkt.model.TransferSession
import app.zenderix.SwitchtoPunkt.utils.MtpManager
import app.zenderix.SwitchtoPunkt.utils.SessionManager
import app.zenderix.switchtopunkt.R
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.Cable
import stubs.Phone
import stubs.PhoneContactsProvider
import stubs.ShadowMtpDevice
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** Runs the main looper (and its clock) until [done], for at most 10 s of real time. */
internal fun waitTicking(what: String, done: () -> Boolean) {
    // Unlike waitFor, this checks the condition before pumping, and it throws
    // IllegalStateException rather than an assertion error.
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        // Each round advances the looper clock by 100 ms, so delayed posts fire, and then sleeps
        // 20 ms of real time for background threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}

/**
 * The new phone with the old one on the cable, holding [onPhone] (paths under its storage root),
 * the MTP session opened as the connect and preview screens open it, and TransferSession filled as
 * DataPreviewAct fills it: every file of [onPhone] plus [missing] (listed but gone), and [apps]
 * (package to name) when given.
 */
internal fun oldPhoneSelected(
    onPhone: Map<String, ByteArray>,
    missing: List<String> = emptyList(),
    apps: Map<String, String> = emptyMap(),
    onboarding: Boolean = false
): Intent {
    val app = RuntimeEnvironment.getApplication()
    Phone.installNewPhone(app)
    // Storage is emptied so files from an earlier test cannot count as copied.
    Environment.getExternalStorageDirectory().listFiles()?.forEach { it.deleteRecursively() }
    val root = Files.createTempDirectory("oldphone").toFile()
    onPhone.forEach { (rel, bytes) -> File(root, rel).apply { parentFile!!.mkdirs() }.writeBytes(bytes) }
    // The stub serves root once the cable is plugged, and the idle delivers whatever the plug
    // posted.
    ShadowMtpDevice.setFolder(root)
    Cable.plug(app, true)
    shadowOf(Looper.getMainLooper()).idle()

    // Clearing the static MtpManager fields makes init and open start from no device rather than
    // one held from a previous test.
    MtpManager.usbDevice = null
    MtpManager.connection = null
    MtpManager.mtpDevice = null
    MtpManager.init(app)
    // The !! fails here if no MTP device was found.
    MtpManager.tryOpenMtpDeviceSafe(app, MtpManager.findMtpDevice(app)!!)
    assertTrue(MtpManager.ensureActiveConnection(app))

    TransferSession.clear()
    TransferSession.installedAppsList = null
    TransferSession.installedAppsNames = null
    // Present files get their real size and missing ones 5 bytes each. On a duplicate path, the
    // missing entry wins because the right-hand map overrides the left. For example, a.jpg of 3
    // bytes plus gone.jpg gives a selectedSize of 8. The name is the part after the last slash.
    TransferSession.selectedFiles = (onPhone.mapValues { it.value.size.toLong() } + missing.associateWith { 5L })
        .map { (rel, size) -> FileItem(rel.substringAfterLast("/"), "/storage/emulated/0/$rel", size) }
    TransferSession.selectedSize = TransferSession.selectedFiles!!.sumOf { it.size }
    if (apps.isNotEmpty()) {
        // Names and packages are comma-joined in the map's order, for example
        // "com.alpha,com.charlie".
        TransferSession.installedAppsNames = apps.values.joinToString(",")
        TransferSession.installedAppsList = apps.map { (pkg, name) -> InstallStatus(pkg, name, 0) }
    }
    SessionManager.setBoolean("isFrom_Onboarding", onboarding)
    // The flag is static and outlives the activity, so it is reset before each screen starts.
    TransferDataProgressPreviewAct.isTransferring = false
    return Intent(app, TransferDataProgressPreviewAct::class.java)
        .putExtra("appsselected", apps.isNotEmpty())
        .putExtra("selected_apps", if (apps.isEmpty()) null else apps.keys.joinToString(","))
}

/** Runs the transfer screen to its end; returns the screen and the intent of the completed screen. */
internal fun runTransfer(start: Intent, installed: Map<String, Int>? = null): Pair<TransferDataProgressPreviewAct, Intent> {
    val act = Robolectric.buildActivity(TransferDataProgressPreviewAct::class.java, start).setup().get()
    if (installed != null) {
        var found: Intent? = null
        waitTicking("the apps installer") {
            // This drains the started-for-result queue until it returns null or an
            // installer-package intent turns up. Intents before the match are dropped.
            found = generateSequence { shadowOf(act).nextStartedActivityForResult?.intent }
                .firstOrNull { it.component?.packageName == "app.zenderix.apps" }
            found != null
        }
        val installer = found!!
        assertEquals("app.zenderix.apps.ui.OnboardingActivity", installer.component!!.className)
        assertEquals(start.getStringExtra("selected_apps"), installer.getStringExtra("packages_data"))
        // The result extra is a HashMap from package to status code.
        shadowOf(act).receiveResult(installer, Activity.RESULT_OK, Intent().putExtra("result", HashMap(installed)))
        shadowOf(Looper.getMainLooper()).idle()
    }
    val next = waitForStart(DataTransferCompletedAct::class.java.name)
    assertTrue(act.isFinishing)
    return act to next
}

/** Waits until an activity of class [cls] is started; returns its intent and forgets the others. */
internal fun waitForStart(cls: String): Intent {
    val app = RuntimeEnvironment.getApplication()
    var next: Intent? = null
    waitTicking(cls) {
        // Non-matching intents before the match are consumed. The clear below drops any that came
        // after it.
        next = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == cls }
        next != null
    }
    shadowOf(app).clearNextStartedActivities()
    return next!!
}

/**
 * The vCard data has four cards joined with CRLF, including a trailing one. The second card has no
 * TEL line and the third has no FN or N line.
 */
internal val VCARD = listOf(
    "BEGIN:VCARD", "VERSION:3.0", "N:;Anna Berg;;;", "FN:Anna Berg",
    "TEL;TYPE=CELL:+46701234567", "TEL;TYPE=HOME:08123456", "END:VCARD",
    "BEGIN:VCARD", "VERSION:3.0", "FN:Bo Ek", "END:VCARD",
    "BEGIN:VCARD", "VERSION:3.0", "TEL;TYPE=CELL:0701112233", "END:VCARD",
    // A non-ASCII name as the platform exporter writes it.
    "BEGIN:VCARD", "VERSION:2.1", "FN;CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:=C3=85sa Str=C3=B6m",
    "TEL;CELL:0709998877", "END:VCARD"
).joinToString("\r\n", postfix = "\r\n").toByteArray()

/**
 * The tall screen lets every progress row be laid out, so findViewHolderForAdapterPosition in
 * progressRows finds a holder for each one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class TransferTest {

    private val storage get() = Environment.getExternalStorageDirectory()

    // The static flag would otherwise carry over into the next test.
    @After
    fun notTransferring() {
        TransferDataProgressPreviewAct.isTransferring = false
    }

    private fun progressRows(act: Activity): Map<String, String> {
        val list = act.findViewById<RecyclerView>(R.id.transferDataRecyclerView)
        // This maps each row's folder name to its progress text. The !! fails if a row has no view
        // holder.
        return (0 until list.adapter!!.itemCount).associate {
            val row = list.findViewHolderForAdapterPosition(it)!!.itemView
            row.findViewById<TextView>(R.id.dataTransferfolderName).text.toString() to
                row.findViewById<TextView>(R.id.dataTransferProgress).text.toString()
        }
    }

    @Test
    fun copiesEachFileIntoItsFolderShowsProgressImportsContactsAndOpensCompleted() {
        val photo = ByteArray(3000) { (it % 251).toByte() }
        // The 2.5 MB clip makes the copy much larger than the other files.
        val clip = ByteArray(2_500_000) { (it % 13).toByte() }
        val start = oldPhoneSelected(
            linkedMapOf(
                "DCIM/Camera/IMG_1.jpg" to photo,
                "Videos/clip.mp4" to clip,
                "Download/notes.txt" to "hello".toByteArray(),
                "Contacts/contacts.vcf" to VCARD,
                "readme.txt" to "loose".toByteArray()
            )
        )
        // Only create runs at first, so the keep-screen-on flag can be toggled before the transfer
        // starts.
        val controller = Robolectric.buildActivity(TransferDataProgressPreviewAct::class.java, start)
        val act = controller.create().get()
        // This reads the FLAG_KEEP_SCREEN_ON bit, which each tap on the checkbox flips.
        val awake = { act.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0 }
        assertTrue(awake())
        act.findViewById<View>(R.id.stayAwakeCheckBox).performClick()
        assertFalse(awake())
        act.findViewById<View>(R.id.stayAwakeCheckBox).performClick()
        assertTrue(awake())
        controller.start().resume().visible()

        // With Contacts copied the screen asks for the contacts permission; the user allows it.
        val app = RuntimeEnvironment.getApplication()
        waitTicking("the contacts permission request") { shadowOf(act).lastRequestedPermission != null }
        val ask = shadowOf(act).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS), ask.requestedPermissions.toList())
        // The screen waits for the answer before it moves on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertFalse(act.isFinishing)
        shadowOf(app).grantPermissions(*ask.requestedPermissions)
        // The request is answered with PERMISSION_GRANTED for both permissions.
        act.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_GRANTED })
        val next = waitForStart(DataTransferCompletedAct::class.java.name)
        assertEquals("Success", next.getStringExtra("TRANSFER_STATUS"))
        assertTrue(act.isFinishing)

        // Same bytes, in FolderNormalizer's folders (Videos -> Movies).
        assertArrayEquals(photo, File(storage, "DCIM/Camera/IMG_1.jpg").readBytes())
        assertArrayEquals(clip, File(storage, "Movies/clip.mp4").readBytes())
        assertEquals("hello", File(storage, "Download/notes.txt").readText())
        assertEquals("loose", File(storage, "readme.txt").readText())
        assertFalse(File(storage, "Videos").exists())

        // Each folder's progress reached its row.
        assertEquals(
            mapOf("DCIM" to "100%", "Videos" to "100%", "Download" to "100%", "Contacts" to "100%",
                "Internal Storage" to "100%"),
            progressRows(act)
        )
        // All five files are counted as both copied and total.
        assertEquals(5, TransferSession.successFileCount)
        assertEquals(5, TransferSession.totalFileCount)

        // The copied vCard went into contacts: numbers, a card without numbers, one without a name.
        waitTicking("the contacts import") { PhoneContactsProvider.contacts().size == 4 }
        assertEquals(
            listOf("Anna Berg [+46701234567, 08123456]", "Bo Ek []", " [0701112233]", "Åsa Ström [0709998877]"),
            PhoneContactsProvider.contacts().map { it.toString() }
        )
    }

    @Test
    fun endsInPartialOrFailure() {
        val app = RuntimeEnvironment.getApplication()
        // Some files gone from the old phone: Partial, with the files that failed.
        var (_, next) = runTransfer(
            oldPhoneSelected(mapOf("DCIM/a.jpg" to byteArrayOf(1, 2, 3)), missing = listOf("DCIM/gone.jpg"))
        )
        assertEquals("Partial", next.getStringExtra("TRANSFER_STATUS"))
        // failedList holds the file names after the last slash, here only the missing one.
        assertEquals(listOf("gone.jpg"), TransferSession.failedList)
        assertEquals(1, TransferSession.successFileCount)
        // The total is one present file plus one missing file.
        assertEquals(2, TransferSession.totalFileCount)
        assertArrayEquals(byteArrayOf(1, 2, 3), File(storage, "DCIM/a.jpg").readBytes())

        // Nothing found: Failure.
        next = runTransfer(oldPhoneSelected(emptyMap(), missing = listOf("Music/x.mp3"))).second
        assertEquals("Failure", next.getStringExtra("TRANSFER_STATUS"))
        assertEquals(0, TransferSession.successFileCount)

        // Cable pulled after the session opened: the phone lists no storage, Failure.
        val start = oldPhoneSelected(mapOf("Music/x.mp3" to byteArrayOf(9)))
        // Unplugging happens after oldPhoneSelected opened the session, so the session exists but
        // the transfer still ends in Failure and copies nothing.
        Cable.unplug(app)
        next = runTransfer(start).second
        assertEquals("Failure", next.getStringExtra("TRANSFER_STATUS"))
        assertFalse(File(storage, "Music/x.mp3").exists())
    }

    @Test
    fun stopDialogClosesOrStopsTheTransfer() {
        // Forty files of 100 bytes each are used.
        val files = (1..40).associate { "Pictures/p$it.png" to ByteArray(100) { b -> b.toByte() } }
        val act = Robolectric.buildActivity(TransferDataProgressPreviewAct::class.java, oldPhoneSelected(files))
            .setup().get()

        act.findViewById<View>(R.id.btnstop).performClick()
        // Closing the dialog leaves the transfer screen running.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.closedialog).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(act.isFinishing)

        act.findViewById<View>(R.id.btnstop).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Stop transfer dismisses the dialog and finishes the screen.
        dialog.findViewById<View>(R.id.stoptransfer).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(act.isFinishing)

        // Looper time, real time and looper time again are run so that any late start can show up.
        // No completed screen may have been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        // Fewer than all 40 files reach Pictures.
        assertTrue(File(storage, "Pictures").list().orEmpty().size < files.size)
    }

    @Test
    fun withAppsTheInstallerRunsFirstAndItsResultIsCounted() {
        val start = oldPhoneSelected(
            mapOf("Download/a.pdf" to ByteArray(10)),
            apps = linkedMapOf("com.alpha" to "Alpha", "com.charlie" to "Charlie")
        )
        // com.alpha reports status 1 and com.charlie reports 0.
        val (_, next) = runTransfer(start, installed = mapOf("com.alpha" to 1, "com.charlie" to 0))
        assertEquals(DataTransferCompletedAct::class.java.name, next.component!!.className)
        assertEquals(
            listOf(InstallStatus("com.alpha", "Alpha", 1), InstallStatus("com.charlie", "Charlie", 0)),
            TransferSession.installedAppsList
        )
        // One file and one of two apps; the apps are not files that failed to copy.
        assertEquals(emptyList<String>(), TransferSession.failedList)
        // The success count of 2 is the one file plus the app with status 1. The total of 3 is the
        // one file plus both apps.
        assertEquals(2, TransferSession.successFileCount)
        assertEquals(3, TransferSession.totalFileCount)
        assertTrue(File(storage, "Download/a.pdf").exists())
    }
}
