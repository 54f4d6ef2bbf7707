package app.zenderix.SwitchtoPunkt.model

import android.os.Parcelable
import java.util.HashMap
import kotlinx.parcelize.Parcelize

sealed class TransferResultStatus : Parcelable {
    // Status for a fully successful transfer
    @Parcelize
    data class Success(
        val data: HashMap<String, FolderData>
    ) : TransferResultStatus()

    // Status for a partial success (some files failed)
    @Parcelize
    data class Partial(
        val successData: HashMap<String, FolderData>,
        val failedFiles: List<String>
    ) : TransferResultStatus()

    // Status for a fatal error that stopped the entire process
    @Parcelize
    data class Failure(val errorMessage: String) : TransferResultStatus()
}
