/*
 * Suspendable wrapper that makes the activity import contacts after transfer.
 */
package app.zenderix.SwitchtoPunkt.ui

class ContactPermissionImportLambda(private val act: TransferDataProgressPreviewAct) {
    suspend fun run() {
        act.importContactsAfterTransfer()
    }
}
