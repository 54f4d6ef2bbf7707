/*
 * When run, puts the exception's message into a failure status and opens the activity's result
 * screen.
 */
package app.zenderix.SwitchtoPunkt.ui

import app.zenderix.SwitchtoPunkt.model.TransferResultStatus

class UnexpectedErrorLambda(
    private val act: TransferDataProgressPreviewAct,
    private val e: Exception
) {
    suspend fun run() {
        act.goToResultScreen(
            TransferResultStatus.Failure("Unexpected error: ${e.message}")
        )
    }
}
