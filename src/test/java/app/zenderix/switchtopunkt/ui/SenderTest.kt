/*
 * Checks what the sender side leaves on the phone. The splash tests check the marker file on an
 * ordinary phone, and that stale metadata is removed on the new-phone setup. fillPhone seeds
 * storage, two contacts and one launchable app. agree taps the usage agreement, grants or denies
 * the contacts permissions, and polls until the title shows the ready text. The tests then read
 * the vCard, the apps JSON and metadata.json from shared storage. They compare folder keys, their
 * order, names and sizes.
 */
package app.zenderix.SwitchtoPunkt.ui

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.zenderix.SwitchtoPunkt.model.FolderData
import app.zenderix.switchtopunkt.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.Phone
import stubs.PhoneContactsProvider
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SenderTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * As a getter, this is read again on each access rather than captured once.
     */
    private val storage get() = Environment.getExternalStorageDirectory()
    private val download get() = File(storage, "Download")

    @Before
    fun phone() {
        Phone.install(app)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun splashMarksAnOrdinaryPhoneAndCleansTheNewOne() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // On an ordinary phone the splash writes the marker file into Download.
        assertTrue(File(download, ".switchtopunkt_app_present").isFile)

        Phone.installNewPhone(app)
        // The marker is deleted first, so its absence afterwards shows that the new-phone splash
        // did not write it again.
        File(download, ".switchtopunkt_app_present").delete()
        val own = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
        val old = listOf(File(own, "metadata.json"), File(own, "apps_metadata.json"))
        // Stale metadata files are seeded in the app's own downloads directory, and the splash
        // must delete them.
        old.forEach { it.writeText("{}") }
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        old.forEach { assertFalse(it.exists()) }
        assertFalse(File(download, ".switchtopunkt_app_present").exists())
    }

    /** A filled phone: two pictures, a document, two contacts, one installed app. */
    private fun fillPhone() {
        File(storage, "Pictures").mkdirs()
        // Pictures hold 300 + 200 = 500 bytes and Documents 50, as the metadata assertions expect.
        File(storage, "Pictures/a.jpg").writeBytes(ByteArray(300))
        File(storage, "Pictures/b.png").writeBytes(ByteArray(200))
        File(storage, "Documents").mkdirs()
        File(storage, "Documents/cv.pdf").writeBytes(ByteArray(50))
        PhoneContactsProvider.add("Ann Lee", "+491111")
        PhoneContactsProvider.add("Bob Roe", "+492222")
        val pkg = "com.example.notes"
        // sourceDir points at the 4000-byte file made by apk, which matches the sizeBytes the apps
        // JSON is expected to contain.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply {
                packageName = pkg; sourceDir = apk(pkg); name = "Notes"; nonLocalizedLabel = "Notes" }
        })
        val main = ComponentName(pkg, "$pkg.Main")
        // This gives the package a MAIN/LAUNCHER activity, the kind a launcher query returns.
        shadowOf(app.packageManager).addActivityIfNotPresent(main)
        shadowOf(app.packageManager).addIntentFilterForActivity(main,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /** Clicks agree on the sender screen, answers the permission request, waits for "ready". */
    private fun agree(sender: Activity, granted: Boolean) {
        val perms = arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        // When granted, the permissions are granted before the click. Otherwise the last
        // permission request is answered with PERMISSION_DENIED for each permission.
        if (granted) shadowOf(app).grantPermissions(*perms)
        assertTrue(sender.findViewById<View>(R.id.usageAgree).performClick())
        idle()
        if (!granted) {
            val req = shadowOf(sender).lastRequestedPermission
            sender.onRequestPermissionsResult(req.requestCode, req.requestedPermissions,
                IntArray(req.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        }
        val ready = sender.getString(R.string.go_to_connect_to_new_device_and_stay_on_the_app)
        val title = sender.findViewById<TextView>(R.id.Title)
        // The loop polls up to 200 rounds, pumping the looper and sleeping 50 ms each time. The
        // assertions below fail if the ready text never appeared.
        for (i in 0 until 200) {
            idle()
            if (title.text.toString() == ready) break
            Thread.sleep(50)
        }
        assertEquals(ready, title.text.toString())
        assertEquals(View.GONE, sender.findViewById<View>(R.id.usageAgree).visibility)
    }

    /**
     * The TypeToken keeps the generic type, so Gson builds FolderData values in a LinkedHashMap
     * that keeps the file's key order.
     */
    private fun metadata(): Map<String, FolderData> = Gson().fromJson(
        File(download, "metadata.json").readText(),
        object : TypeToken<LinkedHashMap<String, FolderData>>() {}.type)

    /**
     * This writes 4000 bytes to the cache directory and returns the file's path.
     */
    private fun apk(pkg: String) = File(app.cacheDir, "$pkg.apk").apply { writeBytes(ByteArray(4000)) }.path

    @Test
    fun senderFromSendCardLeavesContactsAppsAndMetadata() {
        fillPhone()
        val selection = Robolectric.buildActivity(TransferDataSelectionActivity::class.java).setup().get()
        selection.findViewById<View>(R.id.transfer_files).performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(SenderActivity::class.java.name, next.component!!.className)
        val sender = Robolectric.buildActivity(SenderActivity::class.java, next).setup().get()
        // The sender screen lists three permission rows.
        assertEquals(3, sender.findViewById<RecyclerView>(R.id.permissionsRecyclerView).adapter!!.itemCount)
        agree(sender, granted = true)

        val vcf = File(storage, "Contacts/contacts.vcf").readText()
        assertTrue(vcf.contains("Ann Lee") && vcf.contains("Bob Roe"))
        val apps = File(download, "Apps/apps_metadata.json").readText()
        // The exact JSON fragment is required, and the file content is the failure message.
        assertTrue(apps, apps.contains("""{"name":"Notes","packageName":"com.example.notes","sizeBytes":4000}"""))
        val meta = metadata()
        // Key order matters here: Contacts first, then Pictures, Downloads and Documents.
        assertEquals(listOf("Contacts", "Pictures", "Downloads", "Documents"), meta.keys.toList())
        assertEquals(listOf("contacts.vcf"), meta["Contacts"]!!.files.map { it.name })
        assertEquals(500L, meta["Pictures"]!!.totalSize)
        // The names are sorted because the order the files are listed in is not asserted.
        assertEquals(listOf("a.jpg", "b.png"), meta["Pictures"]!!.files.map { it.name!! }.sorted())
        assertEquals(50L, meta["Documents"]!!.totalSize)
    }

    @Test
    fun senderRefusedContactsStillWritesAppsAndMetadata() {
        fillPhone()
        val os = Robolectric.buildActivity(OSDeviceSelectionAct::class.java).setup().get()
        os.findViewById<View>(R.id.constandroid).performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(SenderActivity::class.java.name, next.component!!.className)
        // The default is true, so an absent extra fails.
        assertFalse(next.getBooleanExtra("IS_RECEIVER", true))
        agree(Robolectric.buildActivity(SenderActivity::class.java, next).setup().get(), granted = false)

        // With contacts refused, no vCard is written and Contacts is absent from the metadata
        // keys, but the apps list is still written.
        assertFalse(File(storage, "Contacts/contacts.vcf").exists())
        assertTrue(File(download, "Apps/apps_metadata.json").readText().contains("com.example.notes"))
        assertEquals(listOf("Pictures", "Downloads", "Documents"), metadata().keys.toList())
    }
}
