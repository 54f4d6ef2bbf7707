/*
 * Holds process-wide mutable transfer state in a singleton, so values one step sets can be read by
 * later steps without being passed along; clear() resets most of it.
 */
package app.zenderix.SwitchtoPunkt.model

object TransferSession {
    var selectedFiles: List<FileItem>? = null
    var selectedSize: Long = 0
    var successMap: Map<String, FolderData>? = null
    var folderMap: Map<String, List<FileItem>>? = null
    var installedAppsList: List<InstallStatus>? = null
    var failedList: List<String>? = null
    var installedAppsNames: String? = null

    // Progress trackers
    var totalFileCount: Int = 0
    var successFileCount: Int = 0
    var totalSize: Long = 0

    /**
     * Resets the selection, the result maps and the counters; installedAppsList and
     * installedAppsNames keep their values across a clear.
     */
    fun clear() {
        selectedFiles = null
        selectedSize = 0
        successMap = null
        folderMap = null
        failedList = null
        totalFileCount = 0
        successFileCount = 0
        totalSize = 0
    }
}
