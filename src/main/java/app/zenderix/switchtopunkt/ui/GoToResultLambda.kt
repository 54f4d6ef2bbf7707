/*
 * Holds one result status and, when run, passes it to the activity's result-screen navigation.
 */
package app.zenderix.SwitchtoPunkt.ui

import app.zenderix.SwitchtoPunkt.model.TransferResultStatus

class GoToResultLambda(
    private val act: TransferDataProgressPreviewAct,
    private val result: TransferResultStatus
) {
    suspend fun run() {
        act.goToResultScreen(result)
    }
}
