/*
 * Builds a JSON inventory of the files in shared storage, grouped under folder names, and writes
 * it to Downloads as metadata.json. It also exports the device's contacts to a vCard file, imports
 * contacts from such a file, and writes the list of launchable user apps to apps_metadata.json. It
 * derives a device name and a SENDER or RECEIVER role from what is attached over USB.
 * createMetadata only lists .vcf files already in the Contacts folder, so
 * exportContactsToContactsFolder has to run first for contacts to appear in the inventory.
 */
package app.zenderix.SwitchtoPunkt.utils

import android.Manifest
import android.content.ContentProviderOperation
import android.content.ContentValues
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.hardware.usb.UsbManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.ContactsContract
import android.provider.MediaStore
import android.util.Log

import androidx.core.content.ContextCompat

import app.zenderix.SwitchtoPunkt.model.AppInfo
import app.zenderix.SwitchtoPunkt.model.FileItem
import app.zenderix.SwitchtoPunkt.model.FolderData

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader

object Utils {

    /**
     * isAllowedDevice checks each entry for exact, case-sensitive equality with getDeviceName, so
     * entries must be written the way getDeviceName formats them: manufacturer, then a space, then
     * the model.
     */
    val allowedDevices = listOf(
        "Punkt MC03"
    )

    /**
     * UsbManager.deviceList lists USB devices attached while this device acts as host. Any entry
     * gives RECEIVER and an empty list gives SENDER, the same test detectRole makes.
     */
    fun getDeviceRole(context: Context): String {
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        val deviceList = usbManager.deviceList

        return if (deviceList.isNotEmpty()) "RECEIVER" else "SENDER"
    }

    /**
     * Fills one map in this order: Contacts, the standard groups, other top-level folders, then
     * files lying loose in the root. Each value holds a total byte count and the file list. Any
     * exception is logged and no file is written.
     */
    fun createMetadata(context: Context) {
        try {
            val base = Environment.getExternalStorageDirectory().absolutePath
            val folderMap = mutableMapOf<String, FolderData>()

            // Keys are group names, not folder names. For example, "Downloads" scans
            // $base/Download, and "Documents" merges two folders: 3 files of 100 bytes in
            // Documents plus 1 of 50 in Docs give one entry of 350 bytes with 4 items.
            val standardFolders = mapOf(
                "DCIM" to listOf("$base/DCIM"),
                "Pictures" to listOf("$base/Pictures"),
                "Downloads" to listOf("$base/Download"),
                "Videos" to listOf("$base/Videos"),
                "Movies" to listOf("$base/Movies"),
                "Music" to listOf("$base/Music"),
                "Documents" to listOf("$base/Documents", "$base/Docs")
            )

            // Runs before the scans, so it sees only .vcf files already present in $base/Contacts.
            addContactsToMap(base, folderMap)

            // Standard folders
            for ((folderName, paths) in standardFolders) {
                val allFiles = mutableListOf<FileItem>()
                for (path in paths) {
                    val dir = File(path)
                    scanFolderRecursive(dir, allFiles, base)
                }
                // A missing folder adds nothing, because scanFolderRecursive returns at once, so
                // empty or absent groups get no key at all.
                if (allFiles.isNotEmpty()) {
                    folderMap[folderName] = FolderData(allFiles.sumOf { it.size }, allFiles)
                }
            }

            // Custom folders
            val root = File(base)
            // Matched exactly and case-sensitively against top-level folder names, so standard
            // folders are not listed a second time under their own names.
            val ignoreFolders = setOf(
                "Android", "data", "obb", ".thumbnails", ".cache", "tencent", "MIUI",
                "Alarms", "Ringtones", "Notifications", "DCIM", "Pictures", "Movies",
                "Download", "Downloads", "Documents", "Music"
            )

            root.listFiles()
                ?.filter { it.isDirectory && it.name !in ignoreFolders }
                ?.filter { folder -> standardFolders.values.flatten().none { it == folder.absolutePath } }
                ?.forEach { folder ->
                    val files = mutableListOf<FileItem>()
                    scanFolderRecursive(folder, files, base)
                    if (files.isNotEmpty()) {
                        // Keyed by the folder's own name, so a folder called "Music2" becomes
                        // group "Music2".
                        folderMap[folder.name] = FolderData(files.sumOf { it.size }, files)
                    }
                }

            // Loose files in root
            val looseFiles = mutableListOf<FileItem>()
            // Takes only files directly in the root. Unlike scanFolderRecursive, it does not drop
            // hidden or temp files here, and it keeps the raw absolutePath.
            root.listFiles()
                ?.filter { it.isFile }
                ?.forEach {
                    looseFiles.add(
                        FileItem(
                            name = it.name,
                            path = it.absolutePath,
                            size = it.length()
                        )
                    )
                }
            if (looseFiles.isNotEmpty()) {
                folderMap["Internal Storage"] = FolderData(looseFiles.sumOf { it.size }, looseFiles)
            }

            // Called only after the whole map is built; an exception during any scan skips the
            // write.
            writeMetadataJSON(context, folderMap)
        } catch (e: Exception) {
            Log.e("MTP_META", "❌ Error building metadata: ${e.message}")
        }
    }

    /**
     * Recursively collects files under [dir], skipping system/cache folders, hidden files and temp files.
     * When [onlyLooseFiles] is true, subfolders are not entered.
     */
    private fun scanFolderRecursive(
        dir: File,
        outList: MutableList<FileItem>,
        base: String,
        onlyLooseFiles: Boolean = false
    ) {
        // A nonexistent path or a plain file adds nothing. This is how missing standard paths end
        // up as empty lists.
        if (!dir.exists() || !dir.isDirectory) return

        val ignoreSubs = listOf("Android", "data", "obb", "MIUI", ".cache", "tencent", ".thumbnails")
        // The folder's own name is compared case-insensitively at every depth, including the
        // starting folder, so a subfolder "Music/Data" is skipped whole.
        if (ignoreSubs.any { dir.name.equals(it, ignoreCase = true) }) return

        // A null listing, as for an unreadable folder, is treated as an empty one.
        for (f in dir.listFiles() ?: emptyArray()) {
            // Nested files are flattened into the same outList, so a group's size counts
            // everything below it.
            if (f.isDirectory && !onlyLooseFiles) {
                scanFolderRecursive(f, outList, base, false)
            } else if (f.isFile && !f.name.startsWith(".") &&
                f.extension.lowercase() !in listOf("tmp", "ini", "nomedia")
            ) {
                outList.add(
                    FileItem(
                        name = f.name,
                        path = normalizePath(f.absolutePath),
                        size = f.length()
                    )
                )
            }
        }
    }

    /**
     * Converts backslashes to forward slashes
     */
    private fun normalizePath(path: String): String {
        // Android paths already use "/", so this normally returns the path unchanged.
        return path.replace("\\", "/")
    }

    // --- Write metadata.json into Downloads/metadata.json ---
    private fun writeMetadataJSON(context: Context, map: Map<String, FolderData>) {
        // Pretty-printed; the top-level JSON keys are the group names from the map.
        val json = GsonBuilder().setPrettyPrinting().create().toJson(map)
        val resolver = context.contentResolver

        // Q is API 29. From there on the file goes through the Downloads collection instead of a
        // direct path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+ → overwrite via MediaStore
            val values = ContentValues().apply {
                put(MediaStore.Downloads.DISPLAY_NAME, "metadata.json")
                put(MediaStore.Downloads.MIME_TYPE, "application/json")
                put(MediaStore.Downloads.RELATIVE_PATH, "${Environment.DIRECTORY_DOWNLOADS}/")
            }

            // delete old version if it exists
            resolver.delete(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                "${MediaStore.Downloads.DISPLAY_NAME}=?",
                arrayOf("metadata.json")
            )

            val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
            // If the insert returns null, nothing is written and no error is raised.
            uri?.let {
                resolver.openOutputStream(it)?.use { out ->
                    out.write(json.toByteArray())
                }
            }
        } else {
            // Android 9 or lower → fallback to direct file
            val file = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "metadata.json"
            )
            // Replaces any existing file with the new JSON.
            file.writeText(json)
        }
    }

    /**
     * Takes only .vcf files directly inside $metadataRoot/Contacts, matching the extension
     * case-insensitively; subfolders are not entered.
     */
    private fun addContactsToMap(
        metadataRoot: String,
        folderMap: MutableMap<String, FolderData>
    ) {
        val contactsDir = File("$metadataRoot/Contacts")
        if (!contactsDir.exists()) return

        val vcfFiles = contactsDir.listFiles {
            it.isFile && it.extension.equals("vcf", ignoreCase = true)
        } ?: return

        // Without any vCard file the map gets no Contacts key.
        if (vcfFiles.isEmpty()) return

        val fileItems = vcfFiles.map {
            FileItem(
                name = it.name,
                path = normalizePath(it.absolutePath),
                size = it.length()
            )
        }.toMutableList()

        folderMap["Contacts"] = FolderData(
            fileItems.sumOf { it.size },
            fileItems
        )

        Log.d("MTP_META", "📁 Contacts included (${fileItems.size} files)")
    }

    /**
     * Creates the Contacts folder if needed and writes every contact's vCard, fetched by lookup
     * key, one after another into a single file. It returns the file even when there were no
     * contacts, leaving it empty, and returns null on any exception, which can leave a partly
     * written file.
     */
    fun exportContactsToContactsFolder(context: Context): File? {
        val baseDir = Environment.getExternalStorageDirectory()
        val contactsDir = File(baseDir, "Contacts")
        if (!contactsDir.exists()) contactsDir.mkdirs()

        val file = File(contactsDir, Constants.CONTACTS_VCF_FILENAME)
        Log.d("CONTACT_EXPORT", "     Exporting contacts to ${file.absolutePath}")

        try {
            // Opening the stream empties any earlier export before the query runs.
            FileOutputStream(file).use { fos ->
                val contacts = context.contentResolver.query(
                    ContactsContract.Contacts.CONTENT_URI,
                    arrayOf(ContactsContract.Contacts.LOOKUP_KEY),
                    null, null, null
                )

                // The cursor is closed whether the export ends normally or a card fails to copy.
                contacts.use { _ ->
                    if (contacts != null && contacts.moveToFirst()) {
                        // One vCard read per contact; if the provider gives no stream, that
                        // contact is skipped without a log.
                        do {
                            val lookupKey = contacts.getString(
                                contacts.getColumnIndexOrThrow(ContactsContract.Contacts.LOOKUP_KEY)
                            )
                            val uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey)
                            context.contentResolver.openInputStream(uri)?.use {
                                it.copyTo(fos)
                                fos.write("\n".toByteArray()) // newline between cards
                            }
                        } while (contacts.moveToNext())
                    } else {
                        Log.w("CONTACT_EXPORT", "    \ufe0f No contacts found to export.")
                    }
                }
            }

            // Asks the media scanner to index the file so it is listed in shared storage.
            MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, null)
            Log.d("CONTACT_EXPORT", "  Contacts exported successfully: ${file.length()} bytes")
            return file
        } catch (e: Exception) {
            Log.e("CONTACT_EXPORT", "   Failed to export contacts: ${e.message}", e)
            return null
        }
    }

    /**
     * Reads line by line and collects the FN and TEL lines of the current card. On END:VCARD it
     * inserts one contact and resets. Other lines are ignored. A card without END:VCARD at the end
     * of the file is not inserted. Exceptions are only printed, and contacts inserted before a
     * failure remain.
     */
    fun importContactsFromVcf(context: Context, vcfFile: File) {
        try {
            // The reader closes the file whether the import ends normally or fails part way.
            BufferedReader(InputStreamReader(FileInputStream(vcfFile))).use { reader ->
                var line: String?
                var name: String? = null
                val phones = mutableListOf<String>()

                // The also block stores each read line in line before the null check.
                while (reader.readLine().also { line = it } != null) {
                    when {
                        // The not-null assertion holds because the loop condition has just assigned
                        // a non-null line. A name line may carry parameters, as the platform
                        // exporter writes non-ASCII names:
                        // "FN;CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:=C3=85sa".
                        line!!.startsWith("FN:") || line.startsWith("FN;") -> {
                            val quoted = line.substringBefore(":").contains("QUOTED-PRINTABLE", true)
                            // Text after the first colon, so "FN:Ann Lee" gives "Ann Lee".
                            var value = line.substringAfter(":")
                            // A quoted-printable value ending in "=" goes on on the next line.
                            while (quoted && value.endsWith("=")) {
                                // The trailing "=" is removed and the next line appended. For
                                // example, "=41=" followed by "b" becomes "=41b", which decodes to
                                // "Ab". At the end of the file an empty string is appended.
                                value = value.dropLast(1) + (reader.readLine() ?: "")
                            }
                            name = if (quoted) decodeQuotedPrintable(value) else value
                        }
                        line.startsWith("TEL") -> {
                            // "TEL;TYPE=CELL:+123 456" gives "+123 456"; the type parameters are
                            // discarded.
                            val number = line.substringAfter(":")
                            phones.add(number)
                        }
                        line == "END:VCARD" -> {
                            // A card with neither a name nor a number is skipped; a card with
                            // numbers but no name is inserted with an empty name.
                            if (!name.isNullOrEmpty() || phones.isNotEmpty()) {
                                insertContact(context, name ?: "", phones)
                            }
                            // Reset here so the next card inherits nothing.
                            name = null
                            phones.clear()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** "=XX" is one byte in hex, every other character stands for itself; the bytes are UTF-8. */
    private fun decodeQuotedPrintable(text: String): String {
        // Bytes are collected first and decoded together, so a multi-byte UTF-8 character written
        // as several "=XX" groups comes out as one character. For "=41b", at i=0 the check 2<4
        // passes, so "41" is read as 65 and i becomes 3, then 'b' is written as 98, giving "Ab".
        val bytes = ByteArrayOutputStream()
        var i = 0
        while (i < text.length) {
            if (text[i] == '=' && i + 2 < text.length) {
                bytes.write(text.substring(i + 1, i + 3).toInt(16))
                i += 3
            } else {
                // Any other character is written as a single byte taken from its char code.
                bytes.write(text[i].code)
                i++
            }
        }
        return bytes.toString("UTF-8")
    }

    /**
     * Sends one batch per contact: the raw contact, a name row, then one phone row per number.
     * Back reference 0 points at the result of the first operation, so the raw contact insert must
     * stay first in ops.
     */
    private fun insertContact(context: Context, name: String, phones: List<String>) {
        val ops = ArrayList<ContentProviderOperation>()

        // A null account type and name create a raw contact that belongs to no account.
        ops.add(
            ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build()
        )

        ops.add(
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                .build()
        )

        for (phone in phones) {
            // The TYPE column stores every number as mobile, whatever type the vCard gave.
            ops.add(
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build()
            )
        }

        try {
            // A failure is printed and that contact is lost, while the import loop goes on with
            // the next card.
            context.contentResolver.applyBatch(ContactsContract.AUTHORITY, ops)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Lists apps that are neither system nor updated-system apps and that have a launcher entry.
     * Each app is labelled with its name and the size of its base APK, and the list is sorted by
     * that label.
     */
    fun getInstalledApps(context: Context): List<AppInfo> {
        val pm = context.packageManager
        val appList = mutableListOf<AppInfo>()

        val all = pm.getInstalledApplications(0)

        for (info in all) {
            val isSystem = (info.flags and ApplicationInfo.FLAG_SYSTEM) != 0
            val isUpdatedSystem = (info.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0

            if (!isSystem && !isUpdatedSystem) {
                val launchIntent = pm.getLaunchIntentForPackage(info.packageName)
                if (launchIntent != null) {

                    val file = File(info.sourceDir)
                    // Counts only the file at sourceDir, giving 0 if it is missing.
                    val apkSize = if (file.exists()) file.length() else 0L

                    appList.add(
                        AppInfo(
                            name = pm.getApplicationLabel(info).toString(),
                            packageName = info.packageName,
                            sizeBytes = apkSize
                        )
                    )
                }
            }
        }

        // The lowercase key sorts case-insensitively, so "apple" comes before "Banana".
        return appList.sortedBy { it.name.lowercase() }
    }

    /**
     * Writes the app list as compact JSON to Downloads/Apps/apps_metadata.json in public storage.
     * An empty list writes no file, and errors are logged, not thrown.
     */
    fun saveAppsMetadata(context: Context) {
        try {
            val apps = getInstalledApps(context)
            if (apps.isEmpty()) {
                Log.w("APPS_METADATA", "     No installed apps found to export")
                return
            }

            // Save in Downloads/Apps
            val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val appsDir = File(downloadsDir, "Apps")
            if (!appsDir.exists()) appsDir.mkdirs()

            val metadataFile = File(appsDir, "apps_metadata.json")

            val json = Gson().toJson(apps)
            // Replaces any earlier file.
            metadataFile.writeText(json)

            // Notify Android MediaScanner
            MediaScannerConnection.scanFile(
                context,
                arrayOf(metadataFile.absolutePath),
                null
            ) { path, uri ->
                Log.d("APPS_METADATA", "     apps_metadata.json indexed for MTP: $path | $uri")
            }

            Log.i("APPS_METADATA", "  Apps metadata saved at: ${metadataFile.absolutePath} (${metadataFile.length()} bytes)")
        } catch (e: Exception) {
            Log.e("APPS_METADATA", "   Failed to save apps metadata: ${e.message}", e)
        }
    }

    /**
     * Reads apps_metadata.json from the app's own external Downloads folder. A missing file or a
     * parse error gives an empty list.
     */
    fun readAppsMetadata(context: Context): List<AppInfo> {
        try {
            val file = File(
                context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                "apps_metadata.json"
            )
            if (!file.exists()) return emptyList()

            // The TypeToken keeps the element type, so Gson builds AppInfo objects instead of
            // generic maps.
            val type = object : TypeToken<List<AppInfo>>() {}.type
            return Gson().fromJson(file.readText(), type)
        } catch (e: Exception) {
            e.printStackTrace()
            return emptyList()
        }
    }

    /**
     * Avoids repeating the manufacturer. For manufacturer "abc" and model "Z9" it gives "Abc Z9";
     * for model "ABC Z9", which starts with "abc" ignoring case, it gives "ABC Z9".
     */
    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL

        return if (model.startsWith(manufacturer, true)) {
            capitalizeFirst(model)
        } else {
            capitalizeFirst(manufacturer) + " " + model
        }
    }

    private fun capitalizeFirst(text: String): String {
        // Only the first character changes: "abc" gives "Abc", and an empty string stays empty.
        return if (text.isEmpty()) "" else text[0].uppercaseChar() + text.substring(1)
    }

    fun isAllowedDevice(): Boolean {
        val currentName = getDeviceName()
        return allowedDevices.any { it == currentName }
    }

    /** Returns "RECEIVER" when a USB device is attached, otherwise "SENDER" */
    fun detectRole(context: Context): String {
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        val devices = usbManager.deviceList

        return if (devices.isNotEmpty()) {
            "RECEIVER"
        } else {
            "SENDER"
        }
    }

    /**
     * Touches only the app's own external Downloads folder, not the public Downloads copies
     * written by writeMetadataJSON and saveAppsMetadata. Delete results are not checked; the log
     * line is written whenever the file existed.
     */
    fun cleanupOldMetadata(context: Context) {
        val downloadsDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        if (downloadsDir != null) {
            val oldMeta = File(downloadsDir, "metadata.json")
            val oldApps = File(downloadsDir, "apps_metadata.json")
            if (oldMeta.exists()) {
                oldMeta.delete()
                Log.d("METADATA_CLEANUP", "Old metadata.json deleted")
            }
            if (oldApps.exists()) {
                oldApps.delete()
                Log.d("METADATA_CLEANUP", "Old apps_metadata.json deleted")
            }
        }
    }

    fun hasContactsPermissions(context: Context): Boolean {
        // True only when both are granted: reading is needed for the export, writing for the
        // import.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED
    }


}
