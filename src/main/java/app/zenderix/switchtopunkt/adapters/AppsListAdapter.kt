/*
 * Displays a fixed list of InstallStatus entries in a RecyclerView, one row per entry with the app
 * name, a transferred or not-transferred label and a matching icon. Each holder looks up its three
 * row views once when it is created, and onBindViewHolder fills them for each position from the
 * list given to the constructor.
 */
package app.zenderix.SwitchtoPunkt.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.zenderix.SwitchtoPunkt.model.InstallStatus
import app.zenderix.switchtopunkt.R

class AppsListAdapter(
    private val apps: List<InstallStatus>
) : RecyclerView.Adapter<AppsListAdapter.AppViewHolder>() {

    class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val appName: TextView = itemView.findViewById(R.id.appname)
        val status: TextView = itemView.findViewById(R.id.item_status)
        val statusIcon: ImageView = itemView.findViewById(R.id.item_status_ic)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.app_list_item, parent, false)
        return AppViewHolder(view)
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        val status = apps[position]
        holder.appName.text = status.appName

        // Only a count of exactly 1 counts as transferred, so 0, 2 or any other value shows the
        // not-transferred text and the warning icon.
        val isTransferred = status.count == 1
        holder.status.text = if (isTransferred) holder.itemView.context.getString(R.string.transferred) else holder.itemView.context.getString(
            R.string.not_transferred)
        holder.statusIcon.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, if (isTransferred) R.drawable.transferedchecktick else R.drawable.ic_warning_circle))
    }

    override fun getItemCount(): Int = apps.size
}
