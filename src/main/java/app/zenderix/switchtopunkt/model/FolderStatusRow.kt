/*
 * Pairs transferred and total file counts and sizes for one folder.
 */
package app.zenderix.SwitchtoPunkt.model

data class FolderStatusRow(
    val folderName: String,
    val transferredCount: Int,
    val totalCount: Int,
    val transferredSize: Long,
    val totalSize: Long
)
