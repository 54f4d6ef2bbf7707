/*
 * Lists folders in the iteration order of the given map, each with a progress bar and a percentage
 * label. `progressMap` holds the current percent for each folder. `updateProgress` and
 * `updateProgressMap` clamp values to 0..100, store them, and notify the row with the percent as a
 * payload. The payload path then sets only the bar and label, skipping a full rebind. Folders
 * missing from the initial map are ignored by both update methods.
 */
package app.zenderix.SwitchtoPunkt.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.zenderix.SwitchtoPunkt.model.FileItem
import app.zenderix.switchtopunkt.R

class TransferDataProgressAdapter(
    folderMap: Map<String, List<FileItem>>,
    private val animate: Boolean = false
) : RecyclerView.Adapter<TransferDataProgressAdapter.ProgressViewHolder>() {

    /**
     * Entries are copied once at construction, so row positions are fixed indexes into this list.
     */
    private val folderEntries = folderMap.entries.toList()
    /**
     * A folder with no stored entry is shown as 0%.
     */
    private val progressMap = mutableMapOf<String, Int>() // folder -> progress %

    inner class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val folderName: TextView = itemView.findViewById(R.id.dataTransferfolderName)
        private val progressBar: ProgressBar = itemView.findViewById(R.id.progresslinear)
        private val dataTransferProgress : TextView = itemView.findViewById(R.id.dataTransferProgress)

        fun bind(folder: String, progress: Int) {
            folderName.text = folder.substringAfterLast("/")
            setProgressInstant(progress)
        }

        // Clamps first, so 130 shows as 100% and -5 as 0%; the views are written only when the
        // bar's value differs.
        fun setProgressInstant(percent: Int) {
            val safePercent = percent.coerceIn(0, 100)
            if (progressBar.progress != safePercent) {
                progressBar.progress = safePercent // instant update
                dataTransferProgress.text = "$safePercent%" // instant update
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgressViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.data_transferring_progress_row_item, parent, false)
        return ProgressViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProgressViewHolder, position: Int) {
        val (folder, _) = folderEntries[position]
        holder.bind(folder, progressMap[folder] ?: 0)
    }

    /**
     * Uses the first payload when it is an `Int`. Any other payload, or none, falls through to the
     * full bind.
     */
    override fun onBindViewHolder(holder: ProgressViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            val progress = payloads[0] as? Int
            if (progress != null) {
                holder.setProgressInstant(progress) // instant update, no animation
                return
            }
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun getItemCount(): Int = folderEntries.size

    /**
     * Linear search that returns -1 when the folder is not a row.
     */
    fun getPositionForKey(folder: String): Int =
        folderEntries.indexOfFirst { it.key == folder }

    /**
     * Skips unknown folders and unchanged values, so only rows whose clamped percent changed are
     * notified.
     */
    fun updateProgressMap(newMap: Map<String, Int>) {
        newMap.forEach { (folder, percent) ->
            val pos = getPositionForKey(folder)
            if (pos != -1) {
                val safePercent = percent.coerceIn(0, 100)
                if (progressMap[folder] != safePercent) {
                    progressMap[folder] = safePercent
                    notifyItemChanged(pos, safePercent) // instant update
                }
            }
        }
    }

    /**
     * Single-folder form of `updateProgressMap`, with the same clamping and change check.
     */
    fun updateProgress(folder: String, percent: Int) {
        val pos = getPositionForKey(folder)
        if (pos != -1) {
            val safePercent = percent.coerceIn(0, 100)
            if (progressMap[folder] != safePercent) {
                progressMap[folder] = safePercent
                notifyItemChanged(pos, safePercent) // instant update
            }
        }
    }

}
