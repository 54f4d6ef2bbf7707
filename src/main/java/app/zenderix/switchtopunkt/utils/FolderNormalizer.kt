package app.zenderix.SwitchtoPunkt.utils

object FolderNormalizer {

    // ─── MAP: keyword → canonical folder ─────────────────────────────────────
    // Key = lowercase prefix matched against the first path segment.
    // Value = canonical name to use on the new device.
    private val folderMap = mapOf(
        // Video
        "video"  to "Movies",
        "videos" to "Movies",
        "movie"  to "Movies",
        "movies" to "Movies",
        // Photos / Images
        "picture"  to "Pictures",
        "pictures" to "Pictures",
        "image"    to "Pictures",
        "images"   to "Pictures",
        // Documents
        "document"  to "Documents",
        "documents" to "Documents",
        // Downloads
        "download"  to "Download",
        "downloads" to "Download",
        // DCIM and sub-folders
        "dcim"   to "DCIM",
        "camera" to "DCIM/Camera",
        // WhatsApp
        "whatsapp video" to "WhatsApp/Media/WhatsApp Video"
    )

    /**
     * Normalize a raw folder path so it lands in the correct
     * directory on the destination device.
     *
     * Returns a path relative to external storage (no leading slash).
     */
    fun normalize(path: String): String {
        // ── 1. Strip absolute storage prefixes ───────────────────────────────
        var rel = path
            .removePrefix("/storage/emulated/0/")
            .removePrefix("/storage/self/primary/")
            .removePrefix("/")

        // ── 2. Check map against first segment ────────────────────────────────
        val segments = rel.split("/").filter { it.isNotBlank() }
        // An empty or slash-only path skips mapping and returns the stripped relative path
        // unchanged.
        if (segments.isNotEmpty()) {
            // Matching is by prefix in map order, so "videos" already hits "video" and "camera
            // roll" maps to DCIM/Camera; shorter keys listed earlier win.
            val firstSegLower = segments.first().lowercase()
            val mapped = folderMap.entries
                .firstOrNull { firstSegLower.startsWith(it.key) }
                ?.value
            if (mapped != null) {
                // Subfolders are kept under the canonical root:
                // "/storage/emulated/0/images/Trip/2" becomes "Pictures/Trip/2".
                return if (segments.size > 1)
                    "$mapped/${segments.drop(1).joinToString("/")}"
                else mapped
            }
        }

        // ── 3. Default: keep as-is ────────────────────────────────────────────
        return rel
    }
}
