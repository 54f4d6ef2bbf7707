/*
 * Captures a folder key and percent and passes both to the activity's pushProgress when run.
 */
package app.zenderix.SwitchtoPunkt.ui

class PushProgressLambda(
    private val act: TransferDataProgressPreviewAct,
    private val folderKey: String,
    private val percent: Int
) {
    suspend fun run() {
        act.pushProgress(folderKey, percent)
    }
}
