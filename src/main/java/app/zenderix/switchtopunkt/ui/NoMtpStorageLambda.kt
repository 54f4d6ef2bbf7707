/*
 * When run, shows a short toast, then sends the activity to its result screen with a "No storage"
 * failure status.
 */
package app.zenderix.SwitchtoPunkt.ui

import android.widget.Toast

import app.zenderix.SwitchtoPunkt.model.TransferResultStatus

class NoMtpStorageLambda(private val act: TransferDataProgressPreviewAct) {
    suspend fun run() {
        Toast.makeText(act, "No MTP storage found", Toast.LENGTH_SHORT).show()
        act.goToResultScreen(TransferResultStatus.Failure("No storage"))
    }
}
