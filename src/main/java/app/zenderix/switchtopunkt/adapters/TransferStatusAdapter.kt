/*
 * Turns a map of category names to transferred files into one flat list of section-header strings
 * and row items, then shows each row's transfer result. The list starts empty, and
 * setCompletedData fills it: it rebuilds the whole list and redraws every row. getItemViewType
 * picks the header or row layout by checking whether the list element is a String.
 * onBindViewHolder unpacks map entries (whole categories) or pairs (single files) into a name and
 * a file list, then counts the successful files. Tapping a row passes the row's shown name to the
 * listener.
 */
package app.zenderix.SwitchtoPunkt.adapters

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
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

class TransferStatusAdapter(
    private val context: Context,
    private val listener: OnFolderClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_FOLDER = 1
    }

    /**
     * Kept only as the input to buildItemList; the adapter reads everything it shows from
     * itemList.
     */
    private var categoryMap: Map<String, List<FileItem>> = mapOf()
    /**
     * Holds three kinds of element: String headers, Map.Entry rows for whole categories, and
     * Pair(name, FileItem) rows for single files; they are told apart by runtime type checks.
     */
    private val itemList = mutableListOf<Any>()

    /**
     * Replaces the whole data set, and notifyDataSetChanged redraws every row without diffing.
     */
    fun setCompletedData(newMap: Map<String, List<FileItem>>) {
        categoryMap = newMap
        buildItemList()
        notifyDataSetChanged()
    }

    /**
     * Example: {Photos:[a,b], Other Personal Data:[c], Music:[]} gives "Media & Files", the Photos
     * entry, "Other Personal Data", then (c.name, c); Music is dropped because it is empty, and a
     * missing or empty "Other Personal Data" adds no header.
     */
    private fun buildItemList() {
        itemList.clear()

        val mediaFiles = categoryMap.filter {
            it.key != "Other Personal Data" && it.value.isNotEmpty()
        }.entries.toList()
        if (mediaFiles.isNotEmpty()) {
            itemList.add("Media & Files")
            itemList.addAll(mediaFiles)
        }

        categoryMap["Other Personal Data"]?.let { list ->
            if (list.isNotEmpty()) {
                itemList.add("Other Personal Data")
                list.forEach { file ->
                    itemList.add(file.name to file)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any String counts as a header, so row elements must never be plain strings.
        return if (itemList[position] is String) TYPE_HEADER else TYPE_FOLDER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_section_header, parent, false)
            HeaderVH(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.datapreview_row_item, parent, false)
            FolderVH(view)
        }
    }

    override fun getItemCount(): Int = itemList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderVH) {
            holder.title.text = itemList[position] as String
        } else if (holder is FolderVH) {
            val item = itemList[position]

            val folderName: String
            val files: List<FileItem>

            // A Pair row wraps its one file in a one-element list so the same counting code serves
            // both row kinds; any other element leaves the holder as it was.
            when (item) {
                is Map.Entry<*, *> -> {
                    folderName = (item.key as String)
                    files = (item.value as List<FileItem>)
                }
                is Pair<*, *> -> {
                    folderName = (item.first as String)
                    files = listOf(item.second as FileItem)
                }
                else -> return
            }

            // Case-insensitive, so "contactsbackup" shows as "Contacts" and "apps" is shown as
            // "Apps".
            val displayName = when {
                folderName.equals("ContactsBackup", ignoreCase = true) -> "Contacts"
                folderName.equals("Apps", ignoreCase = true) -> "Apps"
                else -> folderName
            }
            var successCount = 0
            val totalCount = files.size
            var totalSize = 0L

            // Only successful files add to the size. Example: three files where two of 10 and 20
            // bytes succeeded gives "2/3" and a 30-byte size.
            files.forEach {
                if (it.transferSuccess) {
                    successCount++
                    totalSize += it.size
                }
            }

            holder.folderName.text = displayName
            holder.folderSize.text = formatSize(totalSize)
            holder.checkbox.visibility = View.GONE

            // The span runs from 0 up to the slash, so in "2/3" only the "2" is colored.
            val countText = "$successCount/$totalCount"
            val spannable = SpannableStringBuilder(countText).apply {
                setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.selectedtxtcolor)),
                    0,
                    countText.indexOf("/"),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            holder.folderStatusText.text = spannable
            // An empty file list gives 0 == 0, which counts as full success and hides the status
            // icon.
            val isFullSuccess = successCount == totalCount


                // Applied on every bind, whatever the transfer result.
                holder.cardRoot.setBackgroundResource(R.drawable.rounded_corners_previewscreen)
                holder.folderName.setTextColor(context.getColor(R.color.white))
                holder.folderIcon.setImageDrawable(context.getDrawable(R.drawable.folder_white))


            holder.statusIcons.visibility = if (isFullSuccess) View.GONE else View.VISIBLE

            // The listener gets the display name, not the raw key, so "ContactsBackup" arrives as
            // "Contacts".
            holder.cardRoot.setOnClickListener {
                listener.onFolderClicked(displayName)
            }
        }
    }

    private fun formatSize(size: Long): String {
        // Formats the byte count as a human-readable size, such as kB or MB, based on the context.
        return Formatter.formatFileSize(context, size)
    }

    class FolderVH(view: View) : RecyclerView.ViewHolder(view) {
        val folderIcon: ImageView = view.findViewById(R.id.folderIcon)
        val folderName: TextView = view.findViewById(R.id.folderName)
        val folderSize: TextView = view.findViewById(R.id.folderSize)
        val folderStatusText: TextView = view.findViewById(R.id.folderStatusText)
        val checkbox: ImageView = view.findViewById(R.id.checkbox)
        val statusIcons: ImageView = view.findViewById(R.id.status_ic)
        val cardRoot: View = view.findViewById(R.id.foldercard)
    }

    class HeaderVH(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.sectionTitle)
    }

    interface OnFolderClickListener {
        fun onFolderClicked(folderName: String)
    }
}
