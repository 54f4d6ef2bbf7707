/*
 * Holds an icon resource id with an optional title and description.
 */
package app.zenderix.SwitchtoPunkt.model

data class PermissionModel(
    val iconResId: Int,
    var title: String? = null,
    var desc: String? = null,
)
