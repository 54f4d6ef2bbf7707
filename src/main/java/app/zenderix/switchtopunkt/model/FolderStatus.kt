/*
 * Holds a folder's name with its transferred size and file counts.
 */
package app.zenderix.SwitchtoPunkt.model

data class FolderStatus(
    val folderName: String,
    val transferredSize: Long,
    val transferredCount: Int,
    val totalCount: Int
)
