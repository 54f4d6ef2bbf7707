/*
 * Shows a preview of the data described by a metadata JSON file, lets the user pick what to copy,
 * and hands the choice to the transfer screen. onCreate loads the apps list on the IO dispatcher
 * and only then parses the metadata, because parsing reads appsList to decide whether to add an
 * Apps entry. Parsing fills metadataFolderMap and displayMap and pushes sections to the adapter,
 * whose selection callback keeps selectedFiles current. A transfer tap checks free space and the
 * USB connection, expands selected folders into files, stores them in TransferSession and starts
 * the progress screen. A timed animation reveals the preview and button, while a monitor polls the
 * MTP connection between onStart and onStop.
 */
package app.zenderix.SwitchtoPunkt.ui

import android.app.usage.StorageStatsManager
import android.content.Intent
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.StatFs
import android.os.storage.StorageManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.format.Formatter
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.WindowInsetsCompat
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import app.zenderix.SwitchtoPunkt.adapters.DataPreviewAdapter
import app.zenderix.SwitchtoPunkt.model.AppInfo
import app.zenderix.SwitchtoPunkt.model.FileItem
import app.zenderix.SwitchtoPunkt.model.FolderData
import app.zenderix.SwitchtoPunkt.model.InstallStatus
import app.zenderix.SwitchtoPunkt.model.TransferSession
import app.zenderix.SwitchtoPunkt.utils.Constants
import app.zenderix.SwitchtoPunkt.utils.MtpManager
import app.zenderix.SwitchtoPunkt.utils.SessionManager
import app.zenderix.SwitchtoPunkt.utils.Utils
import app.zenderix.SwitchtoPunkt.utils.hideSystemBars
import app.zenderix.switchtopunkt.R
import app.zenderix.switchtopunkt.databinding.DatapreviewlayoutBinding

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File
import java.io.FileReader
import java.text.DecimalFormat
import java.util.UUID

import kotlin.math.log10
import kotlin.math.pow

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Receives selection changes from DataPreviewAdapter; setupAdapter registers this activity as the
 * adapter's selectionListener.
 */
class DataPreviewAct : AppCompatActivity(), DataPreviewAdapter.OnSelectionChangedListener {
    lateinit var binding: DatapreviewlayoutBinding
    lateinit var datapreviewAdapter: DataPreviewAdapter
    var animationJob: Job? = null
    private var preparingTransfer = false


    // mutable maps / lists
    val displayMap = mutableMapOf<String, List<FileItem>>()       // sections -> files
    /**
     * Parsed metadata keyed by folder path. It stays null until parsing succeeds, and
     * continueTransferProcess refuses to go on while it is null.
     */
    var metadataFolderMap: LinkedHashMap<String, FolderData>? = null
    /**
     * Filled in onCreate before parsing starts; it is left empty if reading the apps metadata
     * throws.
     */
    var appsList = listOf<AppInfo>()

    /**
     * Latest selection reported by the adapter; onTransferClicked and continueTransferProcess both
     * work from this list.
     */
    private var selectedFiles = listOf<FileItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DatapreviewlayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Pads the root view by the system bar insets so content is not drawn under them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom)
            insets
        }

        // When the onboarding flag is set, this shows the progress bar, back button and device
        // navigation layout and hides the system bars. Both branches write the flag back with the
        // value it already had.
        if (SessionManager.getBoolean(Constants.isFrom_Onboarding)) {
            SessionManager.setBoolean(Constants.isFrom_Onboarding, true)
            binding.progressBar.visibility = View.VISIBLE
            binding.backBtn.visibility = View.VISIBLE
            hideSystemBars()
            binding.deviceBackNavigationLyt.visibility = View.VISIBLE

        } else {
            binding.deviceBackNavigationLyt.visibility = View.GONE
            SessionManager.setBoolean(Constants.isFrom_Onboarding, false)
            binding.progressBar.visibility = View.INVISIBLE
            binding.backBtn.visibility = View.GONE
        }

        setupAdapter()

        binding.aphyNavArrowBack.setOnClickListener { finish() }

        binding.selectAllCheckBox.setOnCheckedChangeListener { _, isChecked ->
            datapreviewAdapter.selectAll(isChecked)
        }

        binding.btntransfer.setOnClickListener {
            onTransferClicked()
        }

        binding.dataScanningStopBtn.setOnClickListener {
            finish()
        }

        // Only the free and total strings are displayed; the used value is not shown.
        val (total, used, free) = getDisplayStorageInfo()
        val fullStorageText = "$free / $total"
        val spannable = SpannableStringBuilder(fullStorageText)
        // Regex to match only letters (like GB, TB, KB)
        val regex = Regex("[A-Za-z]+")
        // Each run of letters is shrunk to half size. For "12.3 GB / 128.0 GB" both "GB" runs get
        // the span, which ends at range.last + 1 because the span end is exclusive.
        regex.findAll(fullStorageText).forEach {
            spannable.setSpan(
                RelativeSizeSpan(0.5f),
                it.range.first,
                it.range.last + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.tvavailabledata.text = spannable
        startProgressAnimation()
        showWaveAnimation()

        // Runs on the main thread and suspends while the apps list loads on IO. Parsing therefore
        // starts only after appsList is set.
        lifecycleScope.launch {
            // Apps load
            appsList = withContext(Dispatchers.IO) {
                try {
                    Utils.readAppsMetadata(this@DataPreviewAct)
                } catch (ex: Exception) {
                    // On failure the list is empty, so parsing adds no synthetic Apps entry.
                    emptyList()
                }
            }

            // Without the METADATA_PATH extra, nothing is parsed and the preview stays empty.
            val filePath = intent.getStringExtra("METADATA_PATH")
            if (!filePath.isNullOrEmpty()) {
                parseAndPreviewAsync(filePath)
            } else {
                Toast.makeText(this@DataPreviewAct, "Missing metadata file path!", Toast.LENGTH_SHORT).show()
            }
        }

    }

    /** Setup adapter and grid */
    private fun setupAdapter() {
        // Starts with an empty map; parseAndPreviewAsync supplies the real sections later through
        // updateData.
        datapreviewAdapter = DataPreviewAdapter(
            context = this,
            folderMap = LinkedHashMap(),
            selectionListener = this
        )
        // Grid of three columns, where each file cell takes one span.
        val layoutManager = GridLayoutManager(this, 3)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // view type 0 is a section header spanning the full row
                return if (datapreviewAdapter.getItemViewType(position) == DataPreviewAdapter.TYPE_HEADER) 3 else 1
            }
        }
        binding.categoryRecyclerView.layoutManager = layoutManager
        // Scrolling is left to the enclosing layout rather than the list itself.
        binding.categoryRecyclerView.isNestedScrollingEnabled = false
        binding.categoryRecyclerView.adapter = datapreviewAdapter
    }

    /** Parse metadata and prepare display data (both folders and grouped Contacts/Apps) */
    private fun parseAndPreviewAsync(path: String) {
        // The preview and transfer button stay hidden while parsing. The button is shown again
        // only when startProgressAnimation completes.
        binding.progressBar.visibility = View.VISIBLE
        binding.constpreview.visibility = View.GONE
        binding.btntransfer.visibility = View.GONE

        // File reading and JSON parsing run on IO; every view change is switched to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val file = File(path)
                if (!file.exists()) {
                    withContext(Dispatchers.Main) {
                        binding.progressBar.visibility = View.GONE
                        Toast.makeText(this@DataPreviewAct, "metadata.json not found", Toast.LENGTH_SHORT).show()
                    }
                    return@launch
                }

                // A TypeToken keeps the generic type for Gson, so the result is a LinkedHashMap
                // that preserves the JSON key order.
                val type = object : TypeToken<LinkedHashMap<String, FolderData>>() {}.type
                // use closes the reader even if parsing throws; any exception goes to the catch
                // below and shows a toast.
                val folderMap: LinkedHashMap<String, FolderData> = FileReader(file).use { Gson().fromJson(it, type) }

                // Store raw metadata for later use (transfer)
                metadataFolderMap = folderMap

                // Build display structures
                val tempDisplayMap = mutableMapOf<String, List<FileItem>>()
                val groupedItems = mutableListOf<FileItem>() // Contacts/Apps

                // The section name is the last path segment, e.g. "/storage/DCIM" gives "DCIM".
                // For "/" the name is empty, so the whole path is used. Two paths with the same
                // last segment share a key, and the later one replaces the earlier section.
                folderMap.forEach { (folderPath, folderData) ->
                    val rawFolderName = File(folderPath).name
                    val folderName = rawFolderName.ifEmpty { folderPath }

                    when {
                        // Contacts and Apps folders, matched case-insensitively, become one tile
                        // each with fileCount set to their file count, not a section of their own.
                        folderName.equals("Contacts", true) -> {
                            groupedItems.add(
                                FileItem(
                                    name = "Contacts",
                                    path = folderPath,
                                    size = folderData.totalSize,
                                    isFolder = true,
                                    fileCount = folderData.files?.size ?: 0
                                )
                            )
                        }

                        folderName.equals("Apps", true) -> {
                            groupedItems.add(
                                FileItem(
                                    name = "Apps",
                                    path = folderPath,
                                    size = folderData.totalSize,
                                    isFolder = true,
                                    fileCount = folderData.files?.size ?: 0
                                )
                            )
                        }

                        else -> {
                            // Copies every child with selected = false, so all files start
                            // unselected whatever the JSON says.
                            val children = folderData.files?.map { child ->
                                child.copy(
                                    selected = false
                                )
                            } ?: emptyList()
                            tempDisplayMap[folderName] = children
                        }
                    }
                }

                // If appsList exists but Apps folder wasn't in metadata, add synthetic Apps entry
                if (appsList.isNotEmpty() && groupedItems.none { it.name == "Apps" }) {
                    // The size is the sum of the app sizes. For two apps of 10 MB and 5 MB this
                    // gives 15 MB with fileCount 2. Its path "/Apps" is resolved later by the
                    // fallback lookup in continueTransferProcess.
                    groupedItems.add(
                        FileItem(
                            name = "Apps",
                            path = "/Apps",
                            size = appsList.sumOf { it.sizeBytes },
                            isFolder = true,
                            fileCount = appsList.size
                        )
                    )
                }

                if (groupedItems.isNotEmpty()) {
                    // mutableMapOf keeps insertion order, so this group is always the last
                    // section.
                    tempDisplayMap["Other Personal Data"] = groupedItems
                }

                val finalDisplayMap = LinkedHashMap(tempDisplayMap)

                // The adapter update and the local copy happen together on Main, so
                // onSelectionChanged sees the same sections the adapter shows.
                withContext(Dispatchers.Main) {
                    // Inform adapter
                    datapreviewAdapter.updateData(finalDisplayMap)

                    // keep local copy
                    displayMap.clear()
                    displayMap.putAll(finalDisplayMap)

                    binding.progressBar.visibility = View.GONE
                    binding.constpreview.visibility = View.VISIBLE
                    // Stays hidden here; the progress animation decides when the button appears.
                    binding.btntransfer.visibility = View.GONE
                }

            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(this@DataPreviewAct, "Failed to load metadata", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }




    /** Adapter callback when selection changes */
    override fun onSelectionChanged(selectedItems: List<FileItem>, totalSize: Long) {
        // Stored before any UI work, so a transfer tap always uses the newest selection.
        selectedFiles = selectedItems // Save it immediately when selection changes
        binding.tvselecteddatacount.text = Formatter.formatFileSize(this, totalSize)
        binding.constselectedatasize.visibility = View.VISIBLE

        // Get all items in displayMap
        val allItems = displayMap.values.flatten()

        // An empty preview counts as not all selected, so the checkbox stays unchecked.
        val allSelected = allItems.isNotEmpty() && allItems.all { it.selected }
        val noneSelected = allItems.none { it.selected }

        // Temporarily disable listener
        binding.selectAllCheckBox.setOnCheckedChangeListener(null)
        binding.selectAllCheckBox.isChecked = allSelected
        // Skips the checkbox's animation so the state change appears instantly.
        binding.selectAllCheckBox.jumpDrawablesToCurrentState()
        binding.selectAllCheckBox.setOnCheckedChangeListener { _, isChecked ->
            datapreviewAdapter.selectAll(isChecked)
        }

        // Show/hide if everything is deselected
        binding.constselectedatasize.visibility =
            if (noneSelected) View.INVISIBLE else View.VISIBLE
    }



    private fun onTransferClicked() {
        if (selectedFiles.isEmpty()) {
            Toast.makeText(this, "Please select at least one folder to transfer", Toast.LENGTH_LONG).show()
            return
        }

        // Folders count with their total size. For items of 3 GB and 1 GB against 3.5 GB free, 4
        // GB is required and the transfer is refused.
        val requiredSize = selectedFiles.sumOf { it.size }
        // Only the free byte count, the second element of the pair, is needed.
        val (_, freeBytes) = getInternalStorageInfo()

        if (requiredSize > freeBytes) {
            Toast.makeText(this, "Not enough storage available!", Toast.LENGTH_LONG).show()
            return
        }

        lifecycleScope.launch {
            // Stops the background monitor so it cannot navigate away during this explicit check.
            // It restarts the next time onStart runs.
            mtpMonitorJob?.cancel()
            binding.progressBar.visibility = View.VISIBLE
            binding.btntransfer.isEnabled = false

            // A thrown exception is treated the same as a failed connection.
            val ok = try {
                MtpManager.ensureActiveConnection(this@DataPreviewAct)
            } catch (e: Exception) { false }

            binding.progressBar.visibility = View.GONE
            binding.btntransfer.isEnabled = true

            if (!ok) {
                Toast.makeText(this@DataPreviewAct, "USB connection lost. Please reconnect.", Toast.LENGTH_LONG).show()
                // The flag is set before opening ConnectionLostAct, matching what the monitor does
                // on a drop.
                SessionManager.setBoolean(Constants.CONNECTION_LOST_HANDLED, true)
                startActivity(Intent(this@DataPreviewAct, ConnectionLostAct::class.java))
                finish()
                return@launch
            }
            continueTransferProcess()
        }
    }


    private fun continueTransferProcess() {
        val transferFiles = mutableListOf<FileItem>()
        // return inside run exits continueTransferProcess itself, not just the lambda.
        val metadataMap =
            metadataFolderMap
                ?: run {
                    Toast.makeText(this, "Metadata not available, please retry", Toast.LENGTH_LONG).show()
                    return
                }

        for (item in selectedFiles) {
            if (item.isFolder) {
                // Looks up the folder by its exact path first. If that fails, it picks the first
                // entry whose first file's parent directory name matches the item name, ignoring
                // case. An item with no matching entry, or only an empty one, adds no files.
                val entry = metadataMap[item.path]
                    ?: metadataMap.values.find {
                        val firstFilePath = it.files?.firstOrNull()?.path ?: return@find false
                        val parentName = File(firstFilePath).parentFile?.name
                        parentName.equals(item.name, true)
                    }

                if (entry != null && entry.files != null && entry.files.isNotEmpty()) {
                    transferFiles.addAll(entry.files)
                }
            } else {
                // Single files are passed through unchanged.
                transferFiles.add(item)
            }
        }

        // Apps are requested when any selected folder tile is named Apps, including the synthetic
        // one.
        val installedAppsRequested =
            selectedFiles.any { it.isFolder && it.name.equals("Apps", ignoreCase = true) }

        val installedAppsSelected =
            if (installedAppsRequested) {
                // Package names and display names are joined with commas in appsList order, so
                // both extras line up by index.
                appsList.joinToString(",") { it.packageName }
            } else null

        val installedAppsNames =
            if (installedAppsRequested) {
                appsList.joinToString(",") { it.name }
            } else null

        /* -------- CALCULATE CORRECT SIZE -------- */
        val totalSize = transferFiles.sumOf { it.size }

        /* -------- SAVE TO SESSION -------- */
        TransferSession.selectedFiles = transferFiles
        // This total comes from the expanded file list and can differ from the size checked in
        // onTransferClicked.
        TransferSession.selectedSize = totalSize

        if (installedAppsRequested) {
            TransferSession.installedAppsNames = installedAppsNames
            // Every app starts with status 0 in TransferSession.
            val statusList = appsList.map {
                InstallStatus(it.packageName, it.name, 0)
            }
            TransferSession.installedAppsList = statusList
        }

        /* -------- START NEXT SCREEN -------- */
        val intent = Intent(this, TransferDataProgressPreviewAct::class.java).apply {
            putExtra("appsselected", installedAppsRequested)
            putExtra("selected_apps", installedAppsSelected)
            putExtra("selected_apps_names", installedAppsNames)
        }
        startActivity(intent)
    }


    /** Return internal storage info (total, free) in bytes */
    private fun getInternalStorageInfo(): Pair<Long, Long> {
        // From Android O it asks StorageStatsManager about the volume holding external storage;
        // earlier versions read StatFs blocks. Any exception falls back to StatFs on the data
        // directory. The result is total, then free, in bytes.
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val storageStatsManager = getSystemService(StorageStatsManager::class.java)
                val storageManager = getSystemService(StorageManager::class.java)
                val uuid: UUID = storageManager.getUuidForPath(Environment.getExternalStorageDirectory())
                val total = storageStatsManager.getTotalBytes(uuid)
                val free = storageStatsManager.getFreeBytes(uuid)
                Pair(total, free)
            } else {
                val stat = StatFs(Environment.getExternalStorageDirectory().path)
                val blockSize = stat.blockSizeLong
                val availableBlocks = stat.availableBlocksLong
                val totalBlocks = stat.blockCountLong
                Pair(totalBlocks * blockSize, availableBlocks * blockSize)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val stat = StatFs(Environment.getDataDirectory().path)
            val blockSize = stat.blockSizeLong
            val availableBlocks = stat.availableBlocksLong
            val totalBlocks = stat.blockCountLong
            Pair(totalBlocks * blockSize, availableBlocks * blockSize)
        }
    }

    /**
     * Returns total, used and free as strings, with used computed as total minus free.
     */
    private fun getDisplayStorageInfo(): Triple<String, String, String> {
        val (total, free) = getInternalStorageInfo()
        val used = total - free

        // Format sizes in decimal GB (or MB/TB if needed)
        val totalStr = formatDecimalSize(total)
        val usedStr = formatDecimalSize(used)
        val freeStr = formatDecimalSize(free)

        return Triple(totalStr, usedStr, freeStr)
    }

    /** Convert bytes to human-readable size (decimal: 1000-based) */
    private fun formatDecimalSize(size: Long): String {
        // Zero or negative sizes give "0 B". Otherwise it divides by 1000 until under 1000 or at
        // TB, so 128,000,000,000 gives "128.0 GB". String.format uses the default locale, so the
        // decimal mark may be a comma.
        if (size <= 0) return "0 B"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var sizeD = size.toDouble()
        var unitIndex = 0

        while (sizeD >= 1000 && unitIndex < units.size - 1) {
            sizeD /= 1000
            unitIndex++
        }

        // Always show one decimal place
        return String.format("%.1f %s", sizeD, units[unitIndex])
    }


    /**
     * Binary variant: the integer part of log base 1024 picks the unit. For 1536 the exponent is
     * 1, giving "1.5 KB".
     */
    private fun formatSize(size: Long): String {
        if (size <= 0) return "0 B"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()
        val df = DecimalFormat("#,##0.#")
        return "${df.format(size / 1024.0.pow(digitGroups.toDouble()))} ${units[digitGroups]}"
    }

    /** Start a simple percentage animation */
    private fun startProgressAnimation() {
        animationJob?.cancel() // Stop previous animation if running
        // The animation is timed and does not follow parsing. It runs 50 ticks of 200 ms, showing
        // 0%, 2% … 98%.
        animationJob = lifecycleScope.launch {
            var progress = 0f
            val duration = 10_000L
            val interval = 200L
            val maxProgress = 100f
            var elapsed = 0L

            while (isActive && elapsed < duration) {
                progress = (elapsed / duration.toFloat()) * maxProgress
                binding.tvprogress.text = "${progress.coerceAtMost(100f).toInt()}%"
                delay(interval)
                elapsed += interval
            }

            // When the time runs out uncancelled, this shows 100% and swaps the progress view for
            // the preview and transfer button.
            if (isActive) { // Only run if not cancelled
                binding.tvprogress.text = "100%"
                binding.constprogressView.visibility = View.GONE
                binding.constpreview.visibility = View.VISIBLE
                binding.btntransfer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Converts sp to pixels and truncates the result; 2 sp at a scale of 3 gives 6 px.
     */
    fun spToPx(sp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            sp,
            resources.displayMetrics
        ).toInt()
    }

    private fun showWaveAnimation() {
        val textView = findViewById<TextView>(R.id.animationText)
        val dotsImage = findViewById<ImageView>(R.id.dotsImage)

        // Waits for a pre-draw so the text layout exists. The listener removes itself first, so it
        // runs at most once.
        textView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                textView.viewTreeObserver.removeOnPreDrawListener(this)

                // If the layout, lines or characters are missing here, the dots are never placed,
                // because the listener is already removed.
                val layout = textView.layout ?: return true

                if (textView.lineCount == 0) return true
                val lastLine = textView.lineCount - 1
                // getLineEnd is exclusive, so subtracting one gives the last character of the last
                // line.
                val lastCharIndex = layout.getLineEnd(lastLine) - 1

                if (lastCharIndex < 0) return true

                // The trailing edge of the last character, where the text ends.
                val xInLine = layout.getPrimaryHorizontal(lastCharIndex + 1)
                val baseline = layout.getLineBaseline(lastLine).toFloat()

                val dotsHeight = dotsImage.height.toFloat()

                // Adds the view's position, its left padding and the text end offset, plus a 2 sp
                // gap.
                val centerX =
                    textView.x + textView.totalPaddingLeft + xInLine + spToPx(2f)

                // Centers the dots on the last line's baseline, then applies the small downward
                // shift.
                val centerY =
                    textView.y +
                            textView.totalPaddingTop +
                            baseline -
                            dotsHeight / 2f +
                            dotsHeight * 0.04f   // 4% lower

                dotsImage.x = centerX
                dotsImage.y = centerY
                dotsImage.visibility = View.VISIBLE

                startDotLoopAnimation(dotsImage)

                return true
            }
        })
    }

    //<editor-fold desc="Animation for dots">
    // ---- Animation control ----
    private val dotsHandler = Handler(Looper.getMainLooper())
    private var dotsRunnable: Runnable? = null

    fun startDotLoopAnimation(dotsImage: ImageView) {
        // Only an AnimatedVectorDrawable can be looped; any other drawable leaves the dots still.
        val dotsAnim =
            dotsImage.drawable as? AnimatedVectorDrawable ?: return

        // Clears any earlier loop so only one runnable is ever posted.
        stopDotLoopAnimation()

        dotsRunnable = object : Runnable {
            override fun run() {
                dotsAnim.start()
                // Reposts itself, restarting the drawable every 900 ms until stopDotLoopAnimation
                // removes it.
                dotsHandler.postDelayed(this, 900)
            }
        }

        dotsHandler.post(dotsRunnable!!)
    }

    private fun stopDotLoopAnimation() {
        dotsRunnable?.let { dotsHandler.removeCallbacks(it) }
        dotsRunnable = null
    }
    //</editor-fold>
    override fun onDestroy() {
        // The handler loop is not tied to the lifecycle, so it must be stopped here along with the
        // animation job.
        super.onDestroy()
        animationJob?.cancel() // Stop animation if activity is destroyed
        stopDotLoopAnimation()
    }

    // ---- MTP connection monitor (periodic re-check) ----
    private var mtpMonitorJob: Job? = null
    /** Start monitoring MTP/USB connection */
    override fun onStart() {
        // The monitor runs only while the activity is started; onStop cancels it.
        super.onStart()
        startMtpConnectionMonitor()
    }

    override fun onStop() {
        super.onStop()
        mtpMonitorJob?.cancel()
    }

    /**
     * Cancels any earlier monitor first, so only one poll loop runs at a time.
     */
    private fun startMtpConnectionMonitor() {
        mtpMonitorJob?.cancel()
        // The loop waits 500 ms before each check, so a connection that is already down is noticed
        // after the first wait.
        mtpMonitorJob = lifecycleScope.launch(Dispatchers.IO) {
            // poll every 500 ms until the connection drops
            do {
                if (!isActive) return@launch
                delay(500)
            } while (MtpManager.isMtpConnected)
            withContext(Dispatchers.Main) {
                // No navigation happens if the activity is already closing.
                if (isFinishing || isDestroyed) return@withContext
                animationJob?.cancel()
                SessionManager.setBoolean(Constants.CONNECTION_LOST_HANDLED, true)

                val intent = Intent(this@DataPreviewAct, ConnectionLostAct::class.java)
                // CLEAR_TOP and SINGLE_TOP reuse an existing ConnectionLostAct in the task rather
                // than stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(intent)
                finish()
            }
        }
    }

}
