/*
 * Robolectric tests of three Utils calls: createMetadata, getInstalledApps and
 * exportContactsToContactsFolder. Before each test, Phone.install resets the stubbed device,
 * cable, contacts provider and storage root. Each test then writes files, registers packages or
 * adds contacts, and checks what the call returns or writes under external storage. The metadata
 * JSON and the vCard file are read back from fixed places under that storage root.
 */
package app.zenderix.SwitchtoPunkt.utils

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Environment
import app.zenderix.SwitchtoPunkt.model.FolderData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.Phone
import stubs.PhoneContactsProvider
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SenderMetadataTest {

    private val app = RuntimeEnvironment.getApplication()
    private val storage get() = Environment.getExternalStorageDirectory()

    @Before
    fun phone() {
        Phone.install(app)
    }

    /**
     * Writes a zero-filled file of exactly size bytes, creating its parent folders first. The
     * sizes asserted below are therefore plain sums of these arguments.
     */
    private fun put(path: String, size: Int) =
        File(storage, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)) }

    @Test
    fun metadataTakesMediaFoldersAndLooseFilesAndSkipsSystemHiddenAndTemp() {
        put("Pictures/a.jpg", 100)
        put("Pictures/trip/b.jpg", 20)          // nested: taken
        put("Pictures/.hidden.jpg", 5)          // hidden: skipped
        put("Pictures/x.tmp", 5)                // temp: skipped
        put("Pictures/.nomedia", 0)
        put("Pictures/data/c.jpg", 5)           // ignored sub-folder at any depth
        put("Docs/cv.pdf", 30)                  // second path of Documents
        put("Android/data/app/db.bin", 5)       // ignored root folders
        put("Alarms/ring.mp3", 5)
        put("Music/.keep", 1)                   // nothing qualifying: folder left out
        put("Notes/todo/list.txt", 7)           // other folder
        put("readme.txt", 3)                    // loose file
        put("Contacts/contacts.vcf", 40)

        // The call writes Download/metadata.json under the storage root, which is read back next.
        Utils.createMetadata(app)

        // Reading into a LinkedHashMap keeps the keys in file order, so the order assertion below
        // is meaningful.
        val meta: Map<String, FolderData> = Gson().fromJson(
            File(storage, "Download/metadata.json").readText(),
            object : TypeToken<LinkedHashMap<String, FolderData>>() {}.type)
        // Expected order: Contacts first, the media and other folders next, and the loose root
        // files last under Internal Storage.
        assertEquals(listOf("Contacts", "Pictures", "Documents", "Notes", "Internal Storage"), meta.keys.toList())
        assertEquals(listOf("contacts.vcf"), meta["Contacts"]!!.files.map { it.name })
        assertEquals(listOf("a.jpg", "b.jpg"), meta["Pictures"]!!.files.map { it.name!! }.sorted())
        // 120 = a.jpg (100) + trip/b.jpg (20). The hidden, .tmp, .nomedia and data/ files add
        // nothing.
        assertEquals(120L, meta["Pictures"]!!.totalSize)
        // The entry is named Documents, but the file keeps its real absolute path under Docs.
        assertEquals(File(storage, "Docs/cv.pdf").absolutePath, meta["Documents"]!!.files.single().path)
        assertEquals(7L, meta["Notes"]!!.totalSize)
        assertEquals(listOf("readme.txt"), meta["Internal Storage"]!!.files.map { it.name })
    }

    /**
     * Registers a package whose sourceDir is a 4000-byte file. With launcher set, it also adds a
     * <pkg>.Main activity with a MAIN/LAUNCHER filter, so the package has a launchable entry.
     */
    private fun install(pkg: String, flags: Int, launcher: Boolean) {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply {
                packageName = pkg; sourceDir = apk(pkg); name = pkg; this.flags = flags }
        })
        if (!launcher) return
        val main = ComponentName(pkg, "$pkg.Main")
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    private fun apk(pkg: String) = File(app.cacheDir, "$pkg.apk").apply { writeBytes(ByteArray(4000)) }.path

    @Test
    fun appsListKeepsOnlyLaunchableUserApps() {
        install("com.example.notes", 0, launcher = true)
        install("com.example.widget", 0, launcher = false)
        install("com.vendor.camera", ApplicationInfo.FLAG_SYSTEM, launcher = true)
        // Both system flags are given launchers, so only the flags can keep these out of the list.
        install("com.vendor.maps", ApplicationInfo.FLAG_UPDATED_SYSTEM_APP, launcher = true)

        val names = Utils.getInstalledApps(app).map { it.packageName }
        // The checks use containment rather than an exact list, so other packages the shadow
        // package manager holds do not fail the test. The names are printed as the failure
        // message.
        assertTrue(names.toString(), "com.example.notes" in names)
        assertTrue(names.toString(), names.none { it.startsWith("com.vendor") || it == "com.example.widget" })
    }

    @Test
    fun vcardExportHoldsEveryContact() {
        PhoneContactsProvider.add("Ann Lee", "+491111")
        // The second number checks that the export writes every phone row of a contact, not just
        // the first.
        PhoneContactsProvider.add("Bob Roe", "+492222", "+493333")

        // The call returns the file it wrote; the !! fails the test if it returns null.
        val vcf = Utils.exportContactsToContactsFolder(app)!!.readText()

        // Two contacts must give exactly two vCards.
        assertEquals(2, Regex("BEGIN:VCARD").findAll(vcf).count())
        assertTrue(vcf, vcf.contains("FN:Ann Lee") && vcf.contains("FN:Bob Roe") && vcf.contains("+493333"))
        // The returned text must match the file at Contacts/contacts.vcf, which proves the call
        // wrote to that place.
        assertEquals(File(storage, "Contacts/contacts.vcf").readText(), vcf)
    }
}
