/*
 * Models one file or folder entry with its selection and transfer flags, and flattens it to and
 * from an Android Parcel field by field.
 */
package app.zenderix.SwitchtoPunkt.model

import android.os.Parcel
import android.os.Parcelable

data class FileItem(
    var name: String? = null,
    var path: String? = null,
    var size: Long = 0L,
    var selected: Boolean = false,
    val isFolder: Boolean = false,
    val fileCount: Int = 0,
    var transferSuccess: Boolean = false
) : Parcelable {
    
    override fun describeContents(): Int = 0
    
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(path)
        dest.writeLong(size)
        // Booleans go out as ints, 1 for true and 0 for false, and createFromParcel reads any
        // nonzero value back as true.
        dest.writeInt(if (selected) 1 else 0)
        dest.writeInt(if (isFolder) 1 else 0)
        dest.writeInt(fileCount)
        dest.writeInt(if (transferSuccess) 1 else 0)
    }
    
    companion object CREATOR : Parcelable.Creator<FileItem> {
        override fun createFromParcel(source: Parcel): FileItem {
            // Fields are read in exactly the order writeToParcel wrote them, so reordering either
            // side would shift every later value.
            return FileItem(
                name = source.readString(),
                path = source.readString(),
                size = source.readLong(),
                selected = source.readInt() != 0,
                isFolder = source.readInt() != 0,
                fileCount = source.readInt(),
                transferSuccess = source.readInt() != 0
            )
        }
        
        override fun newArray(size: Int): Array<FileItem?> {
            return arrayOfNulls(size)
        }
    }
}
