/*
 * Shows a sectioned preview of folders and personal data in which the user selects groups of
 * files, and reports the selection to a listener. buildItemList flattens folderMap into itemList:
 * a "Media & Files" header string, then each other entry as a folder row, then, if "Other Personal
 * Data" has items, a second header and one Pair row per item. getItemViewType picks header or row
 * by whether the element is a String. Selection lives in each FileItem's selected flag, which is
 * shared with folderMap. Clicks, long clicks and selectAll change those flags and then send every
 * selected item and the summed size to the listener.
 */
package app.zenderix.SwitchtoPunkt.adapters

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.format.Formatter
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.zenderix.SwitchtoPunkt.model.FileItem
import app.zenderix.switchtopunkt.R

class DataPreviewAdapter(
    private val context: Context,
    var folderMap: LinkedHashMap<String, List<FileItem>>,
    private val selectionListener: OnSelectionChangedListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnSelectionChangedListener {
        fun onSelectionChanged(selectedItems: List<FileItem>, totalSize: Long)
    }

    /**
     * Holds three kinds of element: String headers, Map.Entry folder rows and Pair(name, FileItem)
     * rows, in display order.
     */
    private val itemList = ArrayList<Any>()
    /**
     * Set to true by a long click or selectAll; no method here sets it back to false.
     */
    var  selectionMode = false
    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_FOLDER = 1
    }

    /**
     * Builds the list at construction so that getItemCount is correct before the first layout.
     */
    init {
        buildItemList()

    }

    override fun getItemViewType(position: Int): Int {
        return if (itemList[position] is String) TYPE_HEADER else TYPE_FOLDER

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_section_header, parent, false)
            HeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.datapreview_row_item, parent, false)
            FolderViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            // Header strings are internal keys that map to localized titles; any other string is
            // shown as it is.
            val headerTitle = when (itemList[position] as String) {
                "Media & Files" -> context.getString(R.string.media_files)
                "Other Personal Data" -> context.getString(R.string.other_personal_data)
                else -> itemList[position] as String
            }
            holder.headerText.text = headerTitle

            // Header spans the full width
            holder.headerText.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        else if (holder is FolderViewHolder) {
            // A folder row shows the last path segment of its key, so "DCIM/Camera" shows as
            // "Camera". A Pair row wraps its single FileItem in a one-item list, so the rest of
            // the binding treats both kinds alike.
            val (folderName, files) = when (val item = itemList[position]) {
                is Map.Entry<*, *> -> {
                    val fullPath = item.key as String
                    val name = fullPath.substringAfterLast('/')
                    val list = item.value as List<FileItem>
                    name to list
                }
                is Pair<*, *> -> {
                    val name = item.first as String
                    val singleItem = item.second as FileItem
                    name to listOf(singleItem)
                }
                else -> return
            }

            // An empty list sums to 0, which is then shown as a zero size.
            val totalSize = files.sumOf { it.size }

            // Hidden on every bind, so a recycled view never keeps a visible status icon.
            holder.statusIcons.visibility = View.GONE
            // Rename mapping
            val displayName = when {
                folderName.equals("ContactsBackup", ignoreCase = true) -> "Contacts"
                folderName.equals("Apps", ignoreCase = true) -> "Apps"
                else -> folderName
            }

            holder.folderName.text = displayName
            holder.folderSize.text = formatSize(totalSize)

            val fileCount = files.size
            // For example, 0 files gives "Empty", 1 gives "1 Item" and 3 gives "3 Items".
            val fileCountText = when {
                fileCount == 0 -> "Empty"
                fileCount == 1 -> "1 Item"
                else -> "$fileCount Items"
            }

            // Color the count in front of "Item"/"Items"
            val spannable = SpannableStringBuilder(fileCountText)

            // In "3 Items" the first 'I' is at index 2, so the span colors "3 ". "Empty" has no
            // capital I, so it gets no span.
            if (spannable.contains('I')) {
                val start = spannable.indexOf('I')
                val color = ContextCompat.getColor(context, R.color.selectedtxtcolor)
                spannable.setSpan(ForegroundColorSpan(color), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            holder.folderStatusText.text = spannable

            holder.folderStatusText.visibility = View.VISIBLE


            // Selection visual state
            if (files.any { it.selected }) {
                // A folder is drawn as selected if any one of its files is selected, so a partly
                // selected folder looks the same as a fully selected one.
                holder.cardRoot.setBackgroundResource(R.drawable.data_selected)
                holder.folderName.setTextColor(context.getColor(R.color.dark_grey))
                holder.checkbox.visibility = View.VISIBLE

                holder.folderIcon.setImageDrawable(context.getDrawable(R.drawable.folder_black))
            } else {
                holder.cardRoot.setBackgroundResource( R.drawable.rounded_corners_previewscreen)
                holder.folderName.setTextColor(context.getColor(R.color.white))
                holder.checkbox.visibility = View.GONE

                holder.folderIcon.setImageDrawable(context.getDrawable(R.drawable.folder_white))
            }

            // A long click selects every file in the row whether or not it was already selected.
            // It then redraws only the position captured at bind time and reports the new totals.
            holder.itemView.setOnLongClickListener {

                selectionMode = true
                files.forEach { it.selected = true }
                notifyItemChanged(position)
                notifySelectionChanged()
                true
            }

            holder.itemView.setOnClickListener {


                // A click toggles the row as a unit. If 1 of 3 files is selected, the click clears
                // all 3; if none are selected, it selects all 3.
                val isSelected = files.any { it.selected }

                // Toggle all files in this folder
                files.forEach { it.selected = !isSelected }

                notifyItemChanged(position)
                notifySelectionChanged()
            }

        }
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headerText: TextView = itemView.findViewById(R.id.sectionTitle)
    }

    class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val folderIcon: ImageView = itemView.findViewById(R.id.folderIcon)
        val folderName: TextView = itemView.findViewById(R.id.folderName)
        val folderSize: TextView = itemView.findViewById(R.id.folderSize)
        val checkbox: ImageView = itemView.findViewById(R.id.checkbox)
        val cardRoot: View = itemView.findViewById(R.id.foldercard)
        val folderStatusText: TextView = itemView.findViewById(R.id.folderStatusText)
        val statusIcons: ImageView = itemView.findViewById(R.id.status_ic)
    }

    override fun getItemCount(): Int = itemList.size

    /**
     * Setting folderMap alone leaves itemList unchanged. This method rebuilds itemList before the
     * full refresh, so rows match the new map and its own selected flags.
     */
    fun updateData(newMap: LinkedHashMap<String, List<FileItem>>) {
        folderMap = newMap
        buildItemList()
        notifyDataSetChanged()
    }

    /**
     * Sections follow the LinkedHashMap insertion order. The "Media & Files" header is added even
     * when the map is empty. The "Other Personal Data" header is added only when that key has at
     * least one item.
     */
    private fun buildItemList() {
        itemList.clear()
        val mediaFilesKey = "Media & Files"
        val otherDataKey = "Other Personal Data"

        // Add Media & Files section (all folders except Other Personal Data)
        itemList.add(mediaFilesKey)
        folderMap.entries.forEach { entry ->
            if (entry.key != otherDataKey) {
                itemList.add(entry)
            }
        }

        // Add Other Personal Data section separately (individual properties)
        folderMap[otherDataKey]?.takeIf { it.isNotEmpty() }?.let { otherItems ->
            itemList.add(otherDataKey)
            otherItems.forEach { fileItem ->
                itemList.add(Pair(fileItem.name, fileItem))
            }
        }
    }


    /**
     * Formatter.formatFileSize returns a short, human-readable size such as "1.2 MB", using the
     * context's locale.
     */
    private fun formatSize(size: Long): String {
        return Formatter.formatFileSize(context, size)
    }

    /**
     * Applies the same flag to every FileItem in every list, "Other Personal Data" items included,
     * and then redraws all rows.
     */
    fun selectAll(select: Boolean) {
        selectionMode = true
        folderMap.values.flatten().forEach { it.selected = select }
        notifyDataSetChanged()
        notifySelectionChanged()
    }

    private fun getSelectedItems(): List<FileItem> {
        return folderMap.values.flatten().filter { it.selected }
    }

    /**
     * Runs after every selection change, so the listener always receives the full current
     * selection and the sum of its sizes, which is 0 when nothing is selected.
     */
    private fun notifySelectionChanged() {
        val selected = getSelectedItems()
        val totalSize = selected.sumOf { it.size }
        selectionListener.onSelectionChanged(selected, totalSize)
    }
}
