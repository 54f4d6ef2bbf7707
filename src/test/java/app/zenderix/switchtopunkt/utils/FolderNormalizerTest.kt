/*
 * Feeds a table of paths into FolderNormalizer.normalize and expects each to land in a standard
 * folder, with the storage-root prefix dropped, subfolders kept, and unknown names and the empty
 * string passed through unchanged.
 */
package app.zenderix.SwitchtoPunkt.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class FolderNormalizerTest {

    @Test
    fun copiedFoldersLandInTheNewPhonesStandardFolders() {
        val cases = mapOf(
            "/storage/emulated/0/Videos" to "Movies",
            "/storage/self/primary/images/Trip/2" to "Pictures/Trip/2",
            "Camera Roll" to "DCIM/Camera",
            "DCIM/Camera" to "DCIM/Camera",
            "downloads/pdf" to "Download/pdf",
            "WhatsApp Video/Sent" to "WhatsApp/Media/WhatsApp Video/Sent",
            "/storage/emulated/0/Music/Rock" to "Music/Rock",
            "Contacts" to "Contacts",
            "" to ""
        )
        // The whole expected map is compared with the map of actual results, so one failure
        // reports every mismatching path at once.
        assertEquals(cases, cases.mapValues { FolderNormalizer.normalize(it.key) })
    }
}
