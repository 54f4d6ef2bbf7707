/*
 * Shows a list of permission explanations, one row per PermissionModel with its icon, title and
 * description. The list is passed in at construction and the adapter has no method to change it,
 * so the row count stays fixed.
 */
package app.zenderix.SwitchtoPunkt.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.zenderix.SwitchtoPunkt.model.PermissionModel
import app.zenderix.switchtopunkt.R

class UsagePermissionAdapter(
    private val permissionModelList: List<PermissionModel>,
    private val context: Context

) : RecyclerView.Adapter<UsagePermissionAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.permission_icon)
        val title: TextView = itemView.findViewById(R.id.permission_title)
        val desc: TextView = itemView.findViewById(R.id.permission_desc)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Uses the parent's context for inflation, and viewType is ignored because every row uses
        // the same layout.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.permission_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = permissionModelList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = permissionModelList[position]
        holder.title.text = model.title
        holder.desc.text = model.desc
        // iconResId is passed directly to setImageResource, so it must be a drawable resource id.
        holder.icon.setImageResource(model.iconResId)

    }
}
