/*
 * Carries an app's package name, display name and a count across an Android Parcel in a fixed
 * field order.
 */
package app.zenderix.SwitchtoPunkt.model

import android.os.Parcel
import android.os.Parcelable

data class InstallStatus(
    val packageName: String,
    val appName: String,
    val count: Int
) : Parcelable {
    override fun describeContents(): Int = 0
    
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(packageName)
        dest.writeString(appName)
        dest.writeInt(count)
    }
    
    companion object CREATOR : Parcelable.Creator<InstallStatus> {
        override fun createFromParcel(source: Parcel): InstallStatus {
            // Both strings are read with !!, so a null string in the parcel throws
            // NullPointerException rather than building the object.
            return InstallStatus(
                packageName = source.readString()!!,
                appName = source.readString()!!,
                count = source.readInt()
            )
        }
        
        override fun newArray(size: Int): Array<InstallStatus?> {
            return arrayOfNulls(size)
        }
    }
}
