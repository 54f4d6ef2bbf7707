/*
 * Keeps a hidden marker file in the public Downloads folder, creating the folder and file if
 * needed. Each call refreshes the file's modification time to the current time.
 */
package app.zenderix.SwitchtoPunkt.utils

import android.content.Context
import android.os.Environment
import java.io.File

object PresenceManager {
    private const val PRESENCE_FILE = ".switchtopunkt_app_present"

    fun updatePresenceFile(context: Context) {
        try {
            // 1. Public Downloads folder
            val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

            // Ensure the Downloads directory exists
            if (!downloadsDir.exists()) {
                downloadsDir.mkdirs()
            }

            val presenceFile = File(downloadsDir, PRESENCE_FILE)

            // 2. Create if missing, then refresh the timestamp
            if (!presenceFile.exists()) {
                presenceFile.createNewFile()
            }
            presenceFile.setLastModified(System.currentTimeMillis())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
