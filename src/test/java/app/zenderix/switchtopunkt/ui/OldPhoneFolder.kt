/*
 * Builds a fake old-phone storage tree on disk and drives the connect screen far enough to start
 * the preview. oldPhoneFolder writes the files, the folder metadata JSON and the apps list under a
 * given root. connectAndPressNext points ShadowMtpDevice at that root, opens the receiver's
 * connect screen and plugs the cable. It then uses waitFor, which pumps the main looper and polls
 * a condition, first for the success view and then for the started intent.
 */
package app.zenderix.SwitchtoPunkt.ui

import android.app.Application
import android.content.Intent
import android.os.Looper
import app.zenderix.SwitchtoPunkt.model.AppInfo
import app.zenderix.SwitchtoPunkt.model.FileItem
import app.zenderix.SwitchtoPunkt.model.FolderData
import app.zenderix.switchtopunkt.R
import android.view.View
import com.google.gson.Gson
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.Cable
import stubs.ShadowMtpDevice
import java.io.File

/** What the sender leaves on the old phone: files, Download/metadata.json as Utils.createMetadata writes it, the apps list. */
fun oldPhoneFolder(root: File, sizeOf: (File) -> Long = File::length): File {
    // Each key becomes a metadata key. Each pair is a path relative to root and a byte count.
    // linkedMapOf keeps insertion order, so metadata.json lists DCIM, Contacts and then Internal
    // Storage.
    val folders = linkedMapOf(
        "DCIM" to listOf("DCIM/Camera/a.jpg" to 3000, "DCIM/Camera/b.jpg" to 2000),
        "Contacts" to listOf("Contacts/contacts.vcf" to 120),
        "Internal Storage" to listOf("notes.txt" to 50)
    )
    val metadata = LinkedHashMap<String, FolderData>()
    folders.forEach { (key, files) ->
        val items = files.map { (rel, n) ->
            val f = File(root, rel).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(n) { (it % 7).toByte() }) }
            // The size comes from sizeOf, which defaults to the real file length, so a caller can
            // record sizes that differ from what is on disk.
            FileItem(name = f.name, path = "/storage/emulated/0/$rel", size = sizeOf(f))
        }
        // The total is the sum of the file sizes, for example DCIM with 3000 and 2000 bytes gives
        // 5000.
        metadata[key] = FolderData(items.sumOf { it.size }, items.toMutableList())
    }
    File(root, "Download/Apps").mkdirs()
    File(root, "Download/Apps/apps_metadata.json").writeText(Gson().toJson(listOf(AppInfo("Maps", "com.maps", 4000))))
    File(root, "Download/metadata.json").writeText(Gson().toJson(metadata))
    return root
}

fun waitFor(what: String, cond: () -> Boolean) {
    // The deadline is 10 seconds of wall-clock time.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        // Running queued main-looper tasks before the check lets posted callbacks update the UI
        // the condition reads.
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        // This fails only after the condition has been checked once more, so a condition that
        // turns true just at the deadline still passes.
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
        // A real sleep gives background threads time to make progress between polls.
        Thread.sleep(50)
    }
}

/** The old phone plugged in (allowed), connected on ConnectUSBDeviceAct, Next: the intent it starts. */
fun connectAndPressNext(app: Application, folder: File): Intent {
    // The folder is set before the screen opens and the cable is plugged, so the device found on
    // plugging serves this tree.
    ShadowMtpDevice.setFolder(folder)
    val act = Robolectric.buildActivity(ConnectUSBDeviceAct::class.java,
        Intent(app, ConnectUSBDeviceAct::class.java).putExtra("IS_RECEIVER", true)).setup().get()
    Cable.plug(app, true)
    waitFor("MTP session") { act.findViewById<View>(R.id.constconnectionsuccess).visibility == View.VISIBLE }
    act.findViewById<View>(R.id.btnNext).performClick()
    // peekNextStartedActivity leaves the intent queued, and the next line removes and returns it.
    waitFor("preview") { shadowOf(app).peekNextStartedActivity() != null }
    return shadowOf(app).nextStartedActivity
}
