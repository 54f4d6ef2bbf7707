package app.zenderix.SwitchtoPunkt.model

// Data class to hold app information including name, package name, and size
data class AppInfo(
    val name: String,
    val packageName: String,
    val sizeBytes: Long,
)
