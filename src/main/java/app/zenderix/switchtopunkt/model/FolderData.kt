/*
 * Holds a folder's total size and its file list, and parcels them by writing a count followed by
 * each FileItem in turn.
 */
package app.zenderix.SwitchtoPunkt.model

import android.os.Parcel
import android.os.Parcelable

data class FolderData(
    var totalSize: Long = 0L,
    var files: MutableList<FileItem> = mutableListOf()
) : Parcelable {
    
    override fun describeContents(): Int = 0
    
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(totalSize)
        // The count is written first so createFromParcel knows how many FileItem records to read,
        // and with zero the list comes back empty.
        dest.writeInt(files.size)
        files.forEach { it.writeToParcel(dest, flags) }
    }
    
    companion object CREATOR : Parcelable.Creator<FolderData> {
        override fun createFromParcel(source: Parcel): FolderData {
            val totalSize = source.readLong()
            val fileCount = source.readInt()
            val files = mutableListOf<FileItem>()
            repeat(fileCount) {
                files.add(FileItem.CREATOR.createFromParcel(source))
            }
            return FolderData(totalSize = totalSize, files = files)
        }
        
        override fun newArray(size: Int): Array<FolderData?> {
            return arrayOfNulls(size)
        }
    }
}
