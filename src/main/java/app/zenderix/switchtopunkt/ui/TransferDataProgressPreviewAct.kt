/*
 * Copies the files chosen in a transfer session from a USB-connected device over MTP into this
 * phone's external storage, and shows progress for each folder. onCreate groups the selected files
 * by top folder, binds them to the adapter and starts one IO coroutine. That coroutine resolves
 * MTP object handles, copies each file and records successes in successMap. Progress moves through
 * pushProgress, progressMap and a debounced shared flow, and written paths are batched for media
 * scanning. At the end a Success, Partial or Failure result is built, contacts may be imported,
 * and goToResultScreen opens the next screen.
 */
package app.zenderix.SwitchtoPunkt.ui

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.RenderEffect
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.mtp.MtpConstants
import android.mtp.MtpDevice
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.zenderix.SwitchtoPunkt.adapters.TransferDataProgressAdapter
import app.zenderix.SwitchtoPunkt.model.FileItem
import app.zenderix.SwitchtoPunkt.model.FolderData
import app.zenderix.SwitchtoPunkt.model.InstallStatus
import app.zenderix.SwitchtoPunkt.model.TransferResultStatus
import app.zenderix.SwitchtoPunkt.model.TransferSession
import app.zenderix.SwitchtoPunkt.utils.Constants
import app.zenderix.SwitchtoPunkt.utils.FolderNormalizer
import app.zenderix.SwitchtoPunkt.utils.MtpManager
import app.zenderix.SwitchtoPunkt.utils.SessionManager
import app.zenderix.SwitchtoPunkt.utils.Utils
import app.zenderix.SwitchtoPunkt.utils.hideSystemBars
import app.zenderix.switchtopunkt.R
import app.zenderix.switchtopunkt.databinding.StopFileTransferDialogBinding
import app.zenderix.switchtopunkt.databinding.TransferDataPreviewLayoutBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Collections

/**
 * Holds all mutable transfer state. The IO coroutine started by startTransfer writes these fields,
 * and goToResultScreen reads them once the run ends.
 */
class TransferDataProgressPreviewAct : AppCompatActivity() {
    /**
     * Set from the "appsselected" extra. When true, onCreate adds an "Apps" group, and
     * goToResultScreen sends the user to the apps installer through resultLauncher instead of the
     * completion screen.
     */
    private var appsselected: Boolean = false
    /**
     * Runs the copy on the IO dispatcher. SupervisorJob keeps one failed child from cancelling the
     * scope. Both the stop dialog and onDestroy cancel this scope, while UI work uses
     * lifecycleScope instead.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private lateinit var binding: TransferDataPreviewLayoutBinding

    /**
     * Maps each folder key to a FolderData holding its copied files and their summed metadata
     * size. Entries are made only on a successful copy, and the map goes into the result and into
     * TransferSession.
     */
    private val successMap = HashMap<String, FolderData>()

    private var mtpDevice: MtpDevice? = null
    /**
     * Reset at the start of each transfer and incremented once per copied file. App installs are
     * added later to TransferSession's count, not to this field.
     */
    private var successFileCount = 0
    /**
     * Counts every entry in folderMap, including "Apps" entries, which are never copied as files.
     */
    private var totalFileCount = 0
    private var totalSize = 0L
    private val folderHandleCache = mutableMapOf<String, Int>()
    /**
     * Key is "<parentAbs>/<device object name>" and the value is the MTP handle.
     * resolveHandlesForFolder fills it, and the copy loop reads it before falling back to a full
     * path search.
     */
    private val fileHandleCache = mutableMapOf<String, Int>()

    /**
     * Bytes actually read from the device for each folder, raised by every read in
     * copyFileFromMtp. Its ratio to folderTotalBytes gives the adaptive progress percent.
     */
    private val folderBytesTransferred = mutableMapOf<String, Long>()
    /**
     * Sum of the metadata sizes of a folder's entries, set before that folder's files are copied
     * so the percent always has a denominator.
     */
    private val folderTotalBytes = mutableMapOf<String, Long>()

    /**
     * Folder key mapped to a percent clamped to 0..100. pushProgress writes it while holding the
     * map's own lock.
     */
    val progressMap = mutableMapOf<String, Int>()

    /**
     * Carries only a signal, no data. replay = 1 means a signal sent before the collector
     * subscribes is still delivered to it.
     */
    private val uiUpdateChannel = MutableSharedFlow<Unit>(replay = 1)
    /**
     * Passed unchanged to the apps installer as "packages_data".
     */
    private var selectedApps = ""

    /**
     * For each folder, the byte count at the last pushed update. updateAdaptiveProgress compares
     * new totals against it and returns the value to store next.
     */
    private val lastSentBytesMap = mutableMapOf<String, Long>()
    /**
     * Paths written to disk and waiting for a media scan. It is flushed when it reaches 150
     * entries and once more after all folders are done.
     */
    private val scanQueue = Collections.synchronizedList(mutableListOf<String>())

    /**
     * Built once in onCreate, then read by startTransfer and copied into TransferSession by
     * goToResultScreen.
     */
    private var folderMap: Map<String, List<FileItem>> = emptyMap()
    lateinit var transferAdapter: TransferDataProgressAdapter

    /**
     * Receives the apps installer's answer. On RESULT_OK it merges the install results and opens
     * the completion screen. On any other result code nothing happens here and this activity stays
     * open.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                if (data != null) {
                    // Install results returned by the apps installer, keyed by package name
                    val installResults = try {
                        // API 33 and later use the typed getSerializableExtra, and older versions
                        // use the untyped call with a safe cast. Any exception yields null, which
                        // skips the merge but still opens the completion screen.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            data.getSerializableExtra("result", HashMap::class.java)
                        } else {
                            @Suppress("DEPRECATION")
                            data.getSerializableExtra("result") as? HashMap<*, *>
                        }
                    } catch (e: Exception) {
                        null
                    }

                    if (installResults != null) {
                        // The comma-joined names are matched to packages by index, so both lists
                        // must be in the same order. For example, names "Maps, Notes" with
                        // packages [a, b] give (a, "Maps") and (b, "Notes"). A missing name falls
                        // back to the package name.
                        val appNames = TransferSession.installedAppsNames
                            ?.split(",")
                            ?.map { it.trim() }
                            ?: emptyList()

                        val packageNames = TransferSession.installedAppsList
                            ?.map { it.packageName }
                            ?: emptyList()

                        // A package absent from the result map gets count 0.
                        TransferSession.installedAppsList = packageNames.mapIndexed { index, packageName ->
                            val count = installResults[packageName] as Int? ?: 0
                            InstallStatus(packageName, appNames.getOrNull(index) ?: packageName, count)
                        }

                        // Only entries whose count is exactly 1 count as installed.
                        // goToResultScreen already stored the copied-file count in
                        // TransferSession, so installs are added on top of it.
                        val installedCount =
                            TransferSession.installedAppsList?.count { it.count == 1 } ?: 0
                        TransferSession.successFileCount += installedCount
                    }
                }

                val intent = Intent(this, DataTransferCompletedAct::class.java)

                // In the onboarding flow, FLAG_ACTIVITY_FORWARD_RESULT passes the completion
                // screen's result back to whoever started this activity.
                if (SessionManager.getBoolean(Constants.isFrom_Onboarding)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                }

                startActivity(intent)
                finish()
            }

        }

    /**
     * Both READ_CONTACTS and WRITE_CONTACTS must be granted. If they are, contacts are imported
     * first inside lifecycleScope, since the import suspends. Either way, the result stored in
     * resultAfterPermission is then shown.
     */
    private val contactPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->

            val granted =
                permissions[Manifest.permission.READ_CONTACTS] == true &&
                        permissions[Manifest.permission.WRITE_CONTACTS] == true

            if (granted) {
                lifecycleScope.launch {
                    importContactsAfterTransfer()
                    resultAfterPermission?.let { goToResultScreen(it) }
                }
            } else {
                Toast.makeText(
                    this,
                    "Contacts permission required to restore contacts",
                    Toast.LENGTH_LONG
                ).show()
                resultAfterPermission?.let { goToResultScreen(it) }
            }
        }

    /** The transfer's result, kept while the contacts permission is asked. */
    private var resultAfterPermission: TransferResultStatus? = null

    companion object {
        /**
         * Process-wide flag that other code can read. onCreate sets it to true.
         */
        var isTransferring = false

        private const val TAG = "MTP_TRANSFER"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isTransferring = true
        binding = TransferDataPreviewLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Keeps the screen on from the start. The checkbox below toggles this, and onDestroy
        // clears it.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Pads the root view by the system bar insets so content is not drawn under them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        binding.stayAwakeCheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
        // Missing extras fall back to an empty package string and false.
        try {
            selectedApps = intent.getStringExtra("selected_apps") ?: ""
            appsselected = intent.getBooleanExtra("appsselected", false)
        } catch (e: Exception) {
        }


        totalSize = TransferSession.selectedSize // Real total size

        // In the onboarding flow the progress bar and the back-navigation layout are shown and the
        // system bars are hidden. Outside it, both views are hidden.
        if (SessionManager.getBoolean(Constants.isFrom_Onboarding)) {
            SessionManager.setBoolean(Constants.isFrom_Onboarding, true)
            binding.progressBar.visibility = View.VISIBLE
            hideSystemBars()
            binding.deviceBackNavigationLyt.visibility = View.VISIBLE

        } else {
            binding.deviceBackNavigationLyt.visibility = View.GONE
            SessionManager.setBoolean(Constants.isFrom_Onboarding, false)
            binding.progressBar.visibility = View.INVISIBLE
        }

        // Group files by root folder (DCIM / Download / Music / etc.)
        val groupedFiles = TransferSession.selectedFiles.orEmpty()
            .groupBy {
                (it.path ?: "")
                    .removePrefix("/storage/emulated/0/")
                    .split("/")
                    .dropLast(1)
                    .firstOrNull() ?: "Internal Storage"
            }
            .toMutableMap()

        if (appsselected) {
            val appsFolder = TransferSession.installedAppsList.orEmpty()
                .map { app ->
                    FileItem(
                        name = app.appName,
                        path = "apps://${app.packageName}",
                        size = 0L,
                        selected = true
                    )
                }
                .toMutableList()

            groupedFiles["Apps"] = appsFolder
        }

        // Keys come from the grouping above. "/storage/emulated/0/DCIM/Camera/a.jpg" becomes
        // [DCIM, Camera] after dropping the name, so its key is "DCIM".
        // "/storage/emulated/0/x.pdf" and a null path both leave an empty list, so they fall into
        // "Internal Storage".
        folderMap = groupedFiles

        transferAdapter = TransferDataProgressAdapter(
            folderMap = folderMap,
            animate = false
        )

        binding.transferDataRecyclerView.layoutManager = LinearLayoutManager(this)
        // With itemAnimator null, a row notified as changed redraws without a change animation.
        binding.transferDataRecyclerView.apply {
            adapter = transferAdapter
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            itemAnimator = null
            setItemViewCacheSize(10)
        }

        // Includes the "Apps" entries added above.
        totalFileCount = folderMap.values.sumOf { it.size }


        // Runs in lifecycleScope, so collection stops with the activity. debounce passes a signal
        // only after 500 ms with no new one, so a burst of pushProgress calls leads to a single
        // collection.
        lifecycleScope.launch {
            uiUpdateChannel
                .debounce(500) // every 500ms
                .collect(ProgressMapCollector(this@TransferDataProgressPreviewAct))
        }

        // Taken from MtpManager here, and read again at the start of startTransfer.
        mtpDevice = MtpManager.mtpDevice

        binding.btnstop.setOnClickListener {
            stopProgressDialog()
        }

        binding.aphyNavArrowBack.setOnClickListener {
            finish()
        }

        // Called last, after folderMap, the adapter and the progress collector are ready.
        startTransfer()
    }


    /**
     * Clamps the percent, for example 130 becomes 100 and -5 becomes 0. Callers switch to the main
     * dispatcher first. tryEmit does not suspend, so it can be called from non-suspending code.
     */
    fun pushProgress(folderKey: String, percent: Int) {
        synchronized(progressMap) {
            progressMap[folderKey] = percent.coerceIn(0, 100)
        }

        uiUpdateChannel.tryEmit(Unit)

    }

    /**
     * Shows a non-cancelable confirmation dialog over a blurred window. Stopping cancels the IO
     * scope, so the copy loop ends at its next suspension point. A blocking getPartialObject call
     * runs to completion first.
     */
    private fun stopProgressDialog() {
        val dialogBinding = StopFileTransferDialogBinding.inflate(layoutInflater)

        val dialog = Dialog(this)
        dialog.setContentView(dialogBinding.root)
        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Blur the parent window (API 31+)
        val decorView = window.decorView

        // RenderEffect exists only on API 31 and later, so older devices show the dialog without
        // blur.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            decorView.setRenderEffect(
                RenderEffect.createBlurEffect(
                    20f, 20f,
                    Shader.TileMode.CLAMP
                )
            )
        }

        dialogBinding.stoptransfer.setOnClickListener {
            scope.cancel()
            dialog.dismiss()
            finish()
        }

        dialogBinding.closedialog.setOnClickListener {
            dialog.dismiss()
        }

        // Runs after either button dismisses the dialog, so the blur is always cleared.
        dialog.setOnDismissListener {
            // Remove blur after dialog closes
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                decorView.setRenderEffect(null)
            }
        }

        dialog.show()
    }


    /**
     * Runs the whole copy on the IO scope and ends in exactly one call to goToResultScreen, unless
     * it is cancelled or waiting on the contacts permission.
     */
    private fun startTransfer() {
        scope.launch {
            try {
                mtpDevice = MtpManager.mtpDevice

                val storageIds = mtpDevice?.storageIds

                // If no storage is reported, the run fails at once without trying any file.
                if (storageIds == null || storageIds.isEmpty()) {

                    withContext(Dispatchers.Main) {
                        goToResultScreen(
                            TransferResultStatus.Failure("All files failed")
                        )
                    }

                    return@launch
                }

                val failedFiles =
                    mutableListOf<FileItem>()

                successFileCount = 0

                // Totals are set before any copy so progress has its denominator. doneBytes counts
                // only the metadata sizes of successful files, and is separate from the byte
                // counter that copyFileFromMtp raises.
                folderMap.forEach { (folderKey, files) ->

                    val totalBytes =
                        files.sumOf { it.size }

                    folderTotalBytes[folderKey] =
                        totalBytes

                    folderBytesTransferred[folderKey] =
                        0L

                    var doneBytes = 0L
                    // Files that share a parent in sequence resolve handles once. If files
                    // alternate between parents, resolution runs again at each switch, and entries
                    // from earlier parents stay in the cache.
                    var lastParent: String? = null

                    files.forEach { fileItem ->

                        val filePath =
                            fileItem.path ?: return@forEach

                        val fileName =
                            fileItem.name ?: return@forEach

                        // App entries are not files on the old phone: the apps installer handles
                        // them after the copy, and its result counts them.
                        if (filePath.startsWith("apps://")) return@forEach

                        // Checked before every file. The exception reaches the outer catch and
                        // ends the whole run as a Failure.
                        if (mtpDevice == null || MtpManager.connection == null) {
                            throw IOException("USB disconnected")
                        }

                        // For "/storage/emulated/0/DCIM/Camera/a.jpg", parentAbs is
                        // "/storage/emulated/0/DCIM/Camera" and relativePath is "DCIM/Camera". For
                        // a file at the root, relativePath is "".
                        val parentAbs =
                            filePath.substringBeforeLast("/")

                        val relativePath =
                            filePath.substringAfter("/storage/emulated/0/")
                                .substringBeforeLast("/", "")

                        // Handles are resolved once per parent folder
                        if (lastParent != parentAbs) {
                            resolveHandlesForFolder(
                                parentAbs
                            )
                            lastParent = parentAbs
                            // Gives cancellation a chance to take effect between folders.
                            yield()
                        }

                        // The cache key holds the device's exact object name, so a name differing
                        // only in case misses here. The fallback search then matches it ignoring
                        // case.
                        var handle =
                            fileHandleCache["$parentAbs/$fileName"] ?: -1

                        if (handle == -1) {
                            handle =
                                findHandleByPathAndName(
                                    mtpDevice!!.storageIds!!,
                                    relativePath,
                                    fileName
                                )

                            // A file with no handle anywhere is recorded as failed and no copy is
                            // tried.
                            if (handle == -1) {

                                failedFiles.add(fileItem)
                                return@forEach
                            }
                        }

                        val copied = try {

                            copyFileFromMtp(
                                handle = handle,
                                totalSizeFromMeta =
                                    fileItem.size,
                                relativeFolderPath =
                                    relativePath,
                                fileName =
                                    fileName,
                                folderKey =
                                    folderKey
                            )
                            true

                        } catch (e: Exception) {
                            // Retry once after reconnecting the device
                            try {
                                // Int.MAX_VALUE % 1 == 0 and is nonzero, so this always
                                // reconnects. Reconnect errors are swallowed inside, so the retry
                                // goes ahead. The retry reopens the target with FileOutputStream,
                                // which truncates any partial file.
                                reconnectMtpIfNeeded(Int.MAX_VALUE, 1)

                                val retryHandle =
                                    findHandleByPathAndName(
                                        mtpDevice!!.storageIds!!,
                                        relativePath,
                                        fileName
                                    )

                                if (retryHandle == -1) {
                                    false
                                } else {
                                    copyFileFromMtp(
                                        handle = retryHandle,
                                        totalSizeFromMeta =
                                            fileItem.size,
                                        relativeFolderPath =
                                            relativePath,
                                        fileName =
                                            fileName,
                                        folderKey =
                                            folderKey
                                    )
                                    true
                                }
                            } catch (e: Exception) {
                                false
                            }
                        }

                        // The first success in a folder creates its FolderData entry, and later
                        // successes append to it.
                        if (copied) {

                            val folderData =
                                successMap.getOrPut(
                                    folderKey
                                ) {

                                    FolderData(
                                        0L,
                                        mutableListOf()
                                    )
                                }

                            fileItem.transferSuccess = true
                            folderData.files.add(
                                fileItem
                            )

                            folderData.totalSize += fileItem.size

                            doneBytes += fileItem.size

                            successFileCount++

                            val percent =
                                if (totalBytes > 0) (
                                        100 * doneBytes
                                ) / totalBytes else 0L

                            // pushProgress must run on the main thread.
                            withContext(
                                Dispatchers.Main.immediate
                            ) {

                                pushProgress(
                                    folderKey,
                                    percent.toInt()
                                )
                            }

                        } else {

                            failedFiles.add(
                                fileItem
                            )
                        }
                    }
                }

                // Skipped entries and app entries never reach failedFiles. If only apps were
                // selected, the result is Success with an empty successMap. Failed names that are
                // null become "Unknown".
                val result =
                    when {

                        failedFiles.isEmpty() ->

                            TransferResultStatus.Success(
                                successMap
                            )

                        successMap.isNotEmpty() ->

                            TransferResultStatus.Partial(
                                successMap,
                                failedFiles.map {

                                    it.name ?: "Unknown"
                                }
                            )

                        else ->

                            TransferResultStatus.Failure(
                                "All files failed"
                            )
                    }

                // Scans whatever is still queued, since the queue flushes by itself only at 150
                // paths.
                flushScans()

                // The folder key is matched ignoring case. If the permission is missing, the
                // result is kept and this coroutine ends, and the launcher callback then opens the
                // result screen.
                if (folderMap.keys.any { it.equals("Contacts", true) }) {
                    if (!Utils.hasContactsPermissions(this@TransferDataProgressPreviewAct)) {
                        // Ask permission on the main thread; the answer imports the contacts and
                        // then opens the result screen.
                        resultAfterPermission = result
                        withContext(Dispatchers.Main) {
                            contactPermissionLauncher.launch(
                                arrayOf(
                                    Manifest.permission.READ_CONTACTS,
                                    Manifest.permission.WRITE_CONTACTS
                                )
                            )
                        }
                        return@launch
                    } else {
                        // With the permission already granted, the import runs on this IO
                        // coroutine before the result screen opens.
                        importContactsAfterTransfer()
                    }
                }

                withContext(Dispatchers.Main) {
                    goToResultScreen(result)
                }

            } catch (e: Exception) {

                withContext(Dispatchers.Main) {

                    goToResultScreen(
                        TransferResultStatus.Failure(
                            e.toString()
                        )
                    )
                }
            }
        }
    }

    /**
     * Walks the folder names below the storage root on the first storage only, matching each level
     * ignoring case. It then caches every object under the final folder, not only files. For
     * example, "/storage/emulated/0/DCIM/Camera" walks [DCIM, Camera]. If a level is missing it
     * returns without caching, and the caller falls back to findHandleByPathAndName.
     */
    private fun resolveHandlesForFolder(parentAbs: String) {
        val device = mtpDevice ?: return
        val storageIds = device.storageIds ?: return
        val clean =
            parentAbs.removePrefix("/storage/emulated/0/")
                .removePrefix("/storage/self/primary/")
                .trimStart('/')

        val parts = clean.split("/").filter { it.isNotBlank() }
        var currentParent = 0x00000000
        for (part in parts) {
            val folders =
                mtpDevice?.getObjectHandles(
                    storageIds[0],
                    MtpConstants.FORMAT_ASSOCIATION,
                    currentParent
                ) ?: intArrayOf()

            currentParent = folders.firstOrNull { handle -> mtpDevice?.getObjectInfo(handle)?.name.equals(part, true) } ?: return
        }

        val files =
            mtpDevice?.getObjectHandles(storageIds[0], 0, currentParent) ?: intArrayOf()
        for (h in files) {
            val info = mtpDevice?.getObjectInfo(h)
            info?.let {
                val fullPath = "$parentAbs/${it.name}"
                fileHandleCache[fullPath] = h
            }
        }

    }

    /**
     * Tries each storage in turn. If a path level is missing on one storage, the search moves to
     * the next. Returns the first object under the final folder whose name matches ignoring case,
     * or -1 when none matches or there is no device. An empty relativePath searches directly under
     * parent handle 0.
     */
    private fun findHandleByPathAndName(
        storageIds: IntArray,
        relativePath: String,
        fileName: String
    ): Int {
        if (mtpDevice == null) return -1

        val cleanPath =
            relativePath.removePrefix("/storage/emulated/0/")
                .removePrefix("/storage/self/primary/")
                .removePrefix("/")

        val parts = cleanPath.split("/").filter { it.isNotBlank() }

        storageLoop@ for (storageId in storageIds) {
            var currentParent = 0x00000000

            for (part in parts) {

                val folders =
                    mtpDevice?.getObjectHandles(
                        storageId,
                        MtpConstants.FORMAT_ASSOCIATION,
                        currentParent
                    ) ?: intArrayOf()

                val match = folders.firstOrNull { handle ->
                    mtpDevice?.getObjectInfo(handle)?.name
                        ?.equals(part, ignoreCase = true) == true
                } ?: continue@storageLoop

                currentParent = match
            }

            val files =
                mtpDevice?.getObjectHandles(
                    storageId,
                    0,
                    currentParent
                ) ?: intArrayOf()

            val file = files.firstOrNull { h ->
                val info = mtpDevice?.getObjectInfo(h)
                info?.name?.equals(fileName, true) == true
            }

            if (file != null) return file
        }

        return -1
    }

    /**
     * Pushes progress only after the folder has gained at least a size-dependent threshold since
     * the last push, and returns the byte count to store as lastSent. For example, a 500 MB folder
     * uses a 15 MB threshold: at 10 MB it returns lastSent unchanged, and at 16 MB it pushes 3%
     * and returns 16 MB.
     */
    private suspend fun updateAdaptiveProgress(
        folderKey: String,
        bytesDone: Long,
        totalBytes: Long,
        lastSent: Long
    ): Long {
        val threshold = when {
            totalBytes < 200 * 1024 * 1024 -> 1 * 1024 * 1024L   // <200MB → update every 1MB
            totalBytes < 1024 * 1024 * 1024 -> 15 * 1024 * 1024L // 200MB–1GB → update every 15MB
            totalBytes < 5L * 1024 * 1024 * 1024 -> 50 * 1024 * 1024L // 1GB–5GB → update every 50MB
            else -> 90 * 1024 * 1024L                            // >5GB → update every 90MB
        }
        if (bytesDone - lastSent < threshold) return lastSent

        val percent = if (totalBytes > 0) (100 * bytesDone / totalBytes).toInt() else 0
        withContext(Dispatchers.Main.immediate) {
            pushProgress(folderKey, percent)
        }

        return bytesDone
    }


    /**
     * Writes to the external storage root plus the normalized folder, overwriting any existing
     * file with the same name. The caller catches the exceptions raised here to decide whether to
     * retry.
     */
    private suspend fun copyFileFromMtp(
        handle: Int,
        totalSizeFromMeta: Long,
        relativeFolderPath: String,
        fileName: String,
        folderKey: String
    ) {
        if (mtpDevice == null) throw IOException("USB lost")
        val conn = MtpManager.connection ?: throw IOException("USB lost")

        val cleanFolderPath = FolderNormalizer.normalize(relativeFolderPath)

        // Create the missing target folders
        val rootDir = Environment.getExternalStorageDirectory()
        val targetDirectory = File(rootDir, cleanFolderPath)
        targetDirectory.mkdirs()

        val targetFile = File(targetDirectory, fileName)

        // The caller's size is used only when querying the device fails or gives nothing
        val safeSize: Long? = try {
            // The size reported by the device takes priority, read as the unsigned 32-bit size so
            // files over 2 GiB keep theirs. The caller's metadata size is used when the device
            // gives no object info or the getObjectInfo call itself throws.
            mtpDevice!!.getObjectInfo(handle)?.compressedSizeLong ?: totalSizeFromMeta
        } catch (e: Throwable) {
            totalSizeFromMeta
        }

        // Sizes from 1 byte up to below 10 MiB are read in one request, and only the bytes
        // received are written. If nothing is received or an exception occurs, the chunked path
        // runs. A size of 0 skips this block, and the loop below then writes an empty file.
        if (safeSize != null && safeSize in 1L until 10L * 1024 * 1024) {
            // Small files are read in one request; on any failure the chunked read below is used
            try {
                val smallBuffer = ByteArray(safeSize.toInt())
                val received = mtpDevice?.getPartialObject(handle, 0, safeSize, smallBuffer) ?: 0L

                if (received > 0) {
                    FileOutputStream(targetFile).use { it.write(smallBuffer, 0, received.toInt()) }
                    enqueueScan(targetFile.absolutePath)

                    // Update progress efficiently
                    val currentFolderBytes =
                        (folderBytesTransferred[folderKey] ?: 0L) + received
                    folderBytesTransferred[folderKey] = currentFolderBytes
                    val totalBytes = folderTotalBytes[folderKey] ?: 1L

                    val lastBytes = lastSentBytesMap.getOrDefault(folderKey, 0L)
                    lastSentBytesMap[folderKey] = updateAdaptiveProgress(
                        folderKey, currentFolderBytes, totalBytes, lastBytes
                    )
                    return
                }
            } catch (e: Exception) {
            }
        }

        // For example, a 1.5 GB file uses 4 MiB chunks, a 500 MB file uses 2 MiB and anything up
        // to 200 MB uses 1 MiB.
        val dynamicChunkSize = when {
            safeSize!! > 1_000_000_000L -> 4 * 1024 * 1024
            safeSize > 200_000_000L -> 2 * 1024 * 1024
            else -> 1024 * 1024
        }

        val chunk =
            ByteArray(dynamicChunkSize) // Dynamic chunk Size

        var offset = 0L

        // Each read starts at the current offset and advances by the count actually returned. The
        // loop stops at the expected size or at the first zero or negative read.
        FileOutputStream(targetFile).use { fos ->
            while (offset < safeSize) {
                val read =
                    mtpDevice?.getPartialObject(
                        handle,
                        offset,
                        chunk.size.toLong(),
                        chunk
                    )
                        ?: 0L
                if (read <= 0) break
                fos.write(chunk, 0, read.toInt())
                offset += read

                val currentFolderBytes =
                    (folderBytesTransferred[folderKey] ?: 0L) + read
                folderBytesTransferred[folderKey] = currentFolderBytes


                // With full 1 MiB reads this yields on every second read, and with 2 or 4 MiB
                // reads on every read.
                if (offset % (2 * 1024 * 1024) == 0L) {
                    yield()
                }

                val totalBytes = folderTotalBytes[folderKey] ?: 1L
                val lastBytes = lastSentBytesMap.getOrDefault(folderKey, 0L)
                lastSentBytesMap[folderKey] = updateAdaptiveProgress(
                    folderKey, currentFolderBytes, totalBytes, lastBytes
                )
            }
        }

        // Queued only after the stream is closed by use, so the file is complete before it is
        // scanned.
        enqueueScan(targetFile.absolutePath)
    }

    private suspend fun reconnectMtpNow() {
        try {
            mtpDevice?.close()
        } catch (_: Exception) {
        }
        delay(200)
        MtpManager.reconnect(this)
        mtpDevice = MtpManager.mtpDevice
        delay(200)
    }


    /**
     * Reconnects only when counter is a nonzero multiple of every. For example, 1000 with the
     * default 500 reconnects, and 0 never does. Any failure is swallowed, leaving mtpDevice as
     * whatever MtpManager now holds.
     */
    private suspend fun reconnectMtpIfNeeded(counter: Int, every: Int = 500) {

        if (counter % every == 0 && counter != 0) {
            try {
                delay(200)
                try {
                    mtpDevice?.close()
                } catch (_: Exception) {
                }

                MtpManager.reconnect(this)
                mtpDevice = MtpManager.mtpDevice
                delay(150)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Batches scans and flushes every 150 paths.
     */
    private fun enqueueScan(path: String) {
        scanQueue.add(path)

        if (scanQueue.size >= 150) {
            flushScans()
        }
    }

    /**
     * Copies the queued paths before clearing the queue, then scans them with no MIME types and no
     * callback. Scan errors are ignored.
     */
    private fun flushScans() {
        if (scanQueue.isNotEmpty()) {
            try {
                val paths = scanQueue.toTypedArray()
                scanQueue.clear()

                MediaScannerConnection.scanFile(
                    this,
                    paths,
                    null,
                    null
                )
            } catch (_: Exception) {
            }
        }
    }


    /**
     * Uses the first successfully copied ".vcf" file in a folder named "Contacts" (any case). It
     * rebuilds the file's local path from its source path relative to "/storage/emulated/0/", and
     * returns quietly when that file does not exist.
     */
    suspend fun importContactsAfterTransfer() {
        val contactFolderKey = successMap.keys.firstOrNull { it.equals("Contacts", true) } ?: return
        val contactFolder = successMap[contactFolderKey] ?: return
        val vcfFile = contactFolder.files.firstOrNull { it.name?.endsWith(".vcf", true) == true } ?: return

        val relativePath = vcfFile.path!!.substringAfter("/storage/emulated/0/")

        val destinationFile = File(Environment.getExternalStorageDirectory(), relativePath)
        if (!destinationFile.exists()) return

        withContext(Dispatchers.IO) {
            Utils.importContactsFromVcf(this@TransferDataProgressPreviewAct, destinationFile)
        }
    }


    /**
     * Waits 2 seconds in lifecycleScope, so nothing happens if the activity is destroyed first. It
     * then copies the run's state into TransferSession, with failedList set only for Partial. With
     * apps selected it starts the installer activity in another package for a result. Otherwise it
     * opens the completion screen with the result's class simple name and finishes.
     */
    fun goToResultScreen(result: TransferResultStatus) {
        lifecycleScope.launch {
            delay(2000) // wait 2 seconds

            TransferSession.successMap = successMap
            TransferSession.folderMap = folderMap
            TransferSession.failedList =  if (result is TransferResultStatus.Partial) result.failedFiles else emptyList()
            TransferSession.totalFileCount = totalFileCount
            TransferSession.successFileCount = successFileCount
            TransferSession.totalSize = totalSize

            val intent: Intent

            if (appsselected) {
                intent = Intent().apply {
                    setClassName(
                        "app.zenderix.apps",
                        "app.zenderix.apps.ui.OnboardingActivity"
                    )
                    putExtra("packages_data", selectedApps)
                    putExtra("comingFrom", false)
                    putExtra("bottomLayoutVisibility", SessionManager.getBoolean(Constants.isFrom_Onboarding))
                }
            } else {
                intent = Intent(this@TransferDataProgressPreviewAct, DataTransferCompletedAct::class.java).apply {
                    putExtra("TRANSFER_STATUS", result::class.java.simpleName)
                }
            }

            if (appsselected) {
                resultLauncher.launch(intent)
            } else {
                startActivity(intent)
                finish()
            }
        }
    }

    /**
     * Cancelling the scope stops an unfinished transfer at its next suspension point.
     */
    override fun onDestroy() {
        super.onDestroy()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        scope.cancel()
    }

}
