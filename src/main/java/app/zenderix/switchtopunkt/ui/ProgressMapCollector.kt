/*
 * Each Unit emission copies the shared progress map while holding its lock, so the adapter
 * receives a stable snapshot.
 */
package app.zenderix.SwitchtoPunkt.ui

import kotlinx.coroutines.flow.FlowCollector

class ProgressMapCollector(private val act: TransferDataProgressPreviewAct) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        val snapshot = synchronized(act.progressMap) { act.progressMap.toMap() }
        act.transferAdapter.updateProgressMap(snapshot)
    }
}
