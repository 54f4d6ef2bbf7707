/*
 * Shows one row per folder with its name, a transferred/total count and a size summary. A status
 * icon stays visible until the counts match. The row whose folder name is "Apps" also opens a
 * nested list of app install statuses. `update` replaces the row list and redraws every row. The
 * nested list uses `WrapContentLinearLayoutManager`, which measures all of its items in advance so
 * the inner list takes its full height inside the outer row.
 */
package app.zenderix.SwitchtoPunkt.adapters

import android.content.Context
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.zenderix.SwitchtoPunkt.model.FolderStatusRow
import app.zenderix.SwitchtoPunkt.model.InstallStatus
import app.zenderix.switchtopunkt.R

class DataTransferDetailsAdapter(
    private var folderRows: List<FolderStatusRow>,private val appsList: List<InstallStatus>
) : RecyclerView.Adapter<DataTransferDetailsAdapter.FolderViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.data_transfer_details_item, parent, false)
        return FolderViewHolder(view)
    }

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        val row = folderRows[position]
        val context = holder.itemView.context

        // === File Name ===
        holder.fileName.text = extractDisplayName(row.folderName)
        holder.successfulFiles.text = "${row.transferredCount}/"
        holder.totalFiles.text = row.totalCount.toString()
        // Strips everything except digits and dots from the formatted size, so "1.5 MB" becomes
        // "1.5".
        val transferredSizeValue = Formatter.formatFileSize(context,
            row.transferredSize).replace("[^\\d.]".toRegex(), "").trim()
        val totalSizeValue = Formatter.formatFileSize(context,
            row.totalSize).replace("[^\\d.]".toRegex(), "").trim()

        // Only keep units (letters like "MB", "KB")
        val unitValue = Formatter.formatFileSize(context,
            row.transferredSize).replace("[\\d.,\\s]".toRegex(), "").trim()
        // The unit is taken from the transferred size only, and it is printed once after both
        // numbers.
        holder.sizeText.text = "$transferredSizeValue/$totalSizeValue $unitValue"
        // === Configure inner RecyclerView if it's "Apps" ===
        holder.innerRecycler.isNestedScrollingEnabled = false
        // The icon is hidden once the counts are equal, for example 10 of 10.
        holder.statusIcon.visibility = if (row.transferredCount == row.totalCount) View.GONE else View.VISIBLE
        // Holders are reused, so each branch sets both the visibility and the adapter; otherwise a
        // row that once held "Apps" would keep its app list.
        if (row.folderName.equals("Apps", ignoreCase = true)) {
            holder.listLyt.visibility = View.VISIBLE
            // A new layout manager and adapter are created on every bind of the "Apps" row.
            holder.innerRecycler.layoutManager = WrapContentLinearLayoutManager(context)
            holder.innerRecycler.adapter = AppsListAdapter(appsList)
        } else {
            holder.listLyt.visibility = View.GONE
            holder.innerRecycler.adapter = null
        }
        holder.fileTransferText.text = if (row.folderName.equals("Apps",ignoreCase = true)) context.getString(R.string.apps_transferred) else context.getString(R.string.files_transferred)
    }

    override fun getItemCount(): Int = folderRows.size

    /**
     * `notifyDataSetChanged` rebinds every visible row, not only the rows that changed.
     */
    fun update(newList: List<FolderStatusRow>) {
        this.folderRows = newList
        notifyDataSetChanged()
    }

    /**
     * Takes the text after the last slash, so "/storage/emulated/0/DCIM/Camera" gives "Camera". A
     * path with a trailing slash has an empty last segment, so the text after
     * "/storage/emulated/0/" is used instead: "/storage/emulated/0/DCIM/" gives "DCIM/". A path
     * with no slash is returned unchanged.
     */
    private fun extractDisplayName(path: String): String {
        val lastSegment = path.substringAfterLast("/")
        return if (lastSegment.isNotBlank()) lastSegment else path.substringAfter("/storage/emulated/0/")
    }

    class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val fileName: TextView = itemView.findViewById(R.id.file_name)
        val successfulFiles: TextView = itemView.findViewById(R.id.successful_files)
        val totalFiles: TextView = itemView.findViewById(R.id.total_files)
        val statusIcon: ImageView = itemView.findViewById(R.id.status_ic)
        val sizeText: TextView = itemView.findViewById(R.id.status)
        val listLyt: View = itemView.findViewById(R.id.listLyt)
        val innerRecycler: RecyclerView = itemView.findViewById(R.id.appsRecyclerView)
        val fileTransferText: TextView = itemView.findViewById(R.id.file_transfer_txt)
    }
    /**
     * Measures every item and requests exactly their summed height, so a nested list is never
     * clipped to a scrolling window.
     */
    class WrapContentLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

        override fun onMeasure(
            recycler: RecyclerView.Recycler,
            state: RecyclerView.State,
            widthSpec: Int,
            heightSpec: Int
        ) {
            val widthMode = MeasureSpec.getMode(widthSpec)
            val widthSize = MeasureSpec.getSize(widthSpec)

            var totalHeight = 0
            for (i in 0 until state.itemCount) {
                // A position that cannot supply a view adds no height.
                val view = try {
                    recycler.getViewForPosition(i)
                } catch (e: Exception) {
                    null
                }

                view?.let {
                    // Each row is measured at the list's own width and at whatever height it wants.
                    it.measure(
                        MeasureSpec.makeMeasureSpec(widthSize, widthMode),
                        MeasureSpec.makeMeasureSpec(
                            0,
                            MeasureSpec.UNSPECIFIED
                        )
                    )
                    val childLayoutParams = it.layoutParams as RecyclerView.LayoutParams
                    // The decorated height includes item-decoration insets, and the margins are
                    // added on top of it.
                    val height =
                        getDecoratedMeasuredHeight(it) + childLayoutParams.topMargin + childLayoutParams.bottomMargin
                    totalHeight += height
                    // Each measured view goes back to the recycler so layout can reuse it.
                    recycler.recycleView(it)
                }
            }

            // The parent's height spec is replaced by an exact spec built from the summed height;
            // the width spec is passed through unchanged.
            super.onMeasure(
                recycler,
                state,
                widthSpec,
                MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY)
            )
        }

        /**
         * Vertical scrolling is left to the enclosing list.
         */
        override fun canScrollVertically(): Boolean = false
    }

}
