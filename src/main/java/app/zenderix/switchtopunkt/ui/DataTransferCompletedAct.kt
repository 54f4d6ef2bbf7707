/*
 * Shows the end-of-transfer screen. It reads file counts, sizes and per-folder results from
 * TransferSession, groups them into sections for a three-column grid, and animates a circular ring
 * up to the success percentage. onCreate runs its setup steps in a fixed order. A SessionManager
 * flag, read in several places, decides whether the back bar is shown, whether the system bars are
 * hidden, and where the done button leads. A repeating dots animation is posted on dotsHandler and
 * removed in onDestroy.
 */
package app.zenderix.SwitchtoPunkt.ui

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.Formatter
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.WindowInsetsCompat
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.zenderix.SwitchtoPunkt.adapters.TransferStatusAdapter
import app.zenderix.SwitchtoPunkt.model.FileItem
import app.zenderix.SwitchtoPunkt.model.FolderData
import app.zenderix.SwitchtoPunkt.model.TransferSession
import app.zenderix.SwitchtoPunkt.utils.Constants
import app.zenderix.SwitchtoPunkt.utils.MtpManager
import app.zenderix.SwitchtoPunkt.utils.SessionManager
import app.zenderix.SwitchtoPunkt.utils.hideSystemBars
import app.zenderix.switchtopunkt.R
import app.zenderix.switchtopunkt.databinding.ActivityDataTransferCompletedBinding
import java.io.File
import kotlin.system.exitProcess

class DataTransferCompletedAct : AppCompatActivity(), TransferStatusAdapter.OnFolderClickListener {
    private lateinit var binding: ActivityDataTransferCompletedBinding
    private lateinit var adapter: TransferStatusAdapter
    /**
     * Main-looper handler, so posted runnables may touch views; start and stop share it so the
     * single pending loop can be removed.
     */
    val dotsHandler = Handler(Looper.getMainLooper())
    /**
     * The dots loop that is currently posted, kept so it can be cancelled; null when no loop is
     * pending.
     */
    private var dotsRunnable: Runnable? = null

    /**
     * Keys are folder paths; filled from TransferSession in loadAndPrepareData, or left empty when
     * the session holds none.
     */
    private var successMap: Map<String, FolderData> = mapOf()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDataTransferCompletedBinding.inflate(layoutInflater)
        setContentView(binding.root)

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


        // setupRecycler must run before loadAndPrepareData, which hands its data to the lateinit
        // adapter created there.
        setupWindowInsets()
        setupRecycler()
        loadAndPrepareData()
        // updateTransferStats sets the final progress at once; animateProgressDone then replays it
        // from 0.
        updateTransferStats()
        animateProgressDone()
        setupButtons()

        showWaveAnimation()

        binding.viewDetails.setOnClickListener {

            val intent = Intent(
                    this,
                    DataTransferStatusDetailsAct::class.java
                )

                // false asks the details screen for the full view, unlike onFolderClicked, which
                // sends true for Apps only.
                intent.putExtra("showOnlyApps", false)
            startActivity(intent)
        }
    }



    private fun setupWindowInsets() {
        // Pads the root view by the system bar insets so content stays clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // Repeats the flag check from onCreate with the same effect on the back bar and system
        // bars.
        if (SessionManager.getBoolean(Constants.isFrom_Onboarding)) {
            SessionManager.setBoolean(Constants.isFrom_Onboarding, true)
            hideSystemBars()
            binding.deviceBackNavigationLyt.visibility = View.VISIBLE
        } else
            binding.deviceBackNavigationLyt.visibility = View.GONE

    }

    private fun setupRecycler() {
        adapter = TransferStatusAdapter(this, this)
        // Header rows span all 3 columns; every other item takes one cell, so each section's items
        // wrap three to a row.
        val layoutManager = GridLayoutManager(this, 3)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                if (adapter.getItemViewType(position) == TransferStatusAdapter.TYPE_HEADER) 3 else 1
        }
        binding.dataTransferCompleteRecyclerView.layoutManager = layoutManager
        binding.dataTransferCompleteRecyclerView.adapter = adapter
    }

    private fun loadAndPrepareData() {
        successMap = TransferSession.successMap ?: mutableMapOf()

        val dataMap = mutableMapOf<String, MutableList<FileItem>>()
        // Created up front so Contacts and Apps entries always have a list to join, even when the
        // map has none.
        dataMap["Other Personal Data"] = mutableListOf()

        val mediaFolders = listOf("Images", "Videos", "Audio")
        val documentFolders = listOf("Documents", "Downloads", "APK")

        for ((path, folder) in successMap) {
            // Sections are keyed by the last path segment, e.g. "/storage/x/Images" becomes
            // "Images".
            val name = File(path).name
            val files = folder.files

            when {
                // Contacts and Apps match case-insensitively and become one summary entry each,
                // sized by the folder total.
                name.equals("Contacts", true) -> {
                    dataMap["Other Personal Data"]?.add(
                        FileItem(
                            name = "Contacts",
                            path = path,
                            size = folder.totalSize,
                            selected = true,
                            fileCount = files.size,
                            transferSuccess = true
                        )
                    )
                }

                name.equals("Apps", true) -> {
                    dataMap["Other Personal Data"]?.add(
                        FileItem(
                            name = "Apps",
                            path = path,
                            size = folder.totalSize,
                            selected = true,
                            fileCount = files.size,
                            transferSuccess = true
                        )
                    )
                }

                // Media and document names match case-sensitively; two paths ending in the same
                // name, such as two Images folders, are merged into one section.
                mediaFolders.contains(name) || documentFolders.contains(name) -> {
                    if (!dataMap.containsKey(name)) {
                        dataMap[name] = mutableListOf()
                    }
                    // Adds copies of the files with selected set to true.
                    dataMap[name]?.addAll(files.map { it.copy(selected = true) })
                }

                else -> {
                    // Any other folder replaces an earlier section with the same name instead of
                    // merging into it.
                    dataMap[name] = files.map { it.copy(selected = true) }.toMutableList()
                }
            }
        }

        val installedApps = TransferSession.installedAppsList
        if (!installedApps.isNullOrEmpty()) {
            // Add an "Apps" entry to "Other Personal Data" if none was added from the success map
            if (dataMap["Other Personal Data"]?.none { it.name == "Apps" } == true) {
                // In this entry both size and fileCount hold the number of apps, not a byte size.
                dataMap["Other Personal Data"]?.add(
                    FileItem(
                        name = "Apps",
                        path = "/Apps",
                        size = installedApps.size.toLong(),
                        selected = true,
                        fileCount = installedApps.size,
                        transferSuccess = true
                    )
                )
            }
        }

        adapter.setCompletedData(dataMap)
    }

    private fun updateTransferStats() {
        val totalFiles = TransferSession.totalFileCount
        val successFiles = TransferSession.successFileCount
        val totalSize = TransferSession.totalSize

        // Shows successes over the total, e.g. "42/50".
        binding.totalItems.text = "$successFiles/$totalFiles"
        val formatted = Formatter.formatFileSize(this, totalSize)
        // The formatted size is split at the first space into number and unit, e.g. "1.5 GB"
        // becomes "1.5" above "GB"; with no space the whole string stays on the first line.
        val parts = formatted.split(" ")
        binding.progressText.text = "${parts.getOrNull(0) ?: formatted}\n${parts.getOrNull(1) ?: ""}"

        binding.circularProgress.max = 100
        binding.circularProgress.progress =
            if (totalFiles > 0) (successFiles * 100) / totalFiles else 0

        // The warning shows whenever the two counts differ.
        if (successFiles == totalFiles) {
            binding.ivsomefileswarning.visibility = View.GONE
            binding.tvsomefilesnot.visibility = View.GONE
        } else {
            binding.ivsomefileswarning.visibility = View.VISIBLE
            binding.tvsomefilesnot.visibility = View.VISIBLE
        }
    }


    private fun animateProgressDone() {
        val total = TransferSession.totalFileCount
        val success = TransferSession.successFileCount
        // Same percentage formula as updateTransferStats.
        val target = if (total > 0) (success * 100) / total else 0

        ObjectAnimator.ofInt(binding.circularProgress, "progress", 0, target).apply {
            // 15 ms per percent, at least 800 ms: 84% runs 1260 ms, 40% is raised from 600 to 800
            // ms, and 100% runs 1500 ms.
            duration = (target * 15L).coerceAtLeast(800L)
            interpolator = DecelerateInterpolator()
            start()
        }

        // After 1.5 s the progress view gives way to the success views and the done button,
        // whether or not the animator has finished.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.constdataprogress.progressview.visibility = View.GONE
            binding.constdatasuccess.visibility = View.VISIBLE
            binding.btnDataCompleted.visibility = View.VISIBLE
        }, 1500)
    }


    private fun setupButtons() {
        binding.btnDataCompleted.setOnClickListener {
            // The connection is closed before either branch runs.
            MtpManager.closeConnection()
            if (!SessionManager.getBoolean(Constants.isFrom_Onboarding)) {
                // Outside onboarding, all activities are finished and the process ends with status
                // 0.
                finishAffinity()
                exitProcess(0)
            } else {
                finishAffinity()
                // From onboarding, an explicit component in another package is opened in a new,
                // cleared task; the extra is the string "true", and isDatatransfered is set before
                // launch.
                val intent = Intent().apply {
                    setClassName("app.zenderix.onboarding", "app.zenderix.onboarding.FinishActivity")
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    putExtra("isDataTransfer", "true")
                    SessionManager.setBoolean(Constants.isDatatransfered, true)
                }
                startActivity(intent)
            }
        }
        binding.aphyNavArrowBack.setOnClickListener {
            // Finishes only this activity.
            finish()
        }

    }

    private fun showWaveAnimation() {
        val tv = findViewById<TextView>(R.id.animationText)
        val dots = findViewById<ImageView>(R.id.dotsImage)

        // Waits for the first pre-draw, when the text has a layout and line count, and removes
        // itself first so it runs once.
        tv.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                tv.viewTreeObserver.removeOnPreDrawListener(this)

                // Returning true lets drawing go on; since the listener is already removed, the
                // dots are not placed on this path.
                val layout = tv.layout ?: return true
                if (tv.lineCount == 0) return true

                val line = tv.lineCount - 1
                // Offset of the last character of the final line; the dots are placed after its
                // trailing edge.
                val lineEnd = layout.getLineEnd(line) - 1
                // Negative only when the last line has no characters.
                if (lineEnd < 0) return true

                // Position just after the last character, in the layout's own coordinates.
                val x = layout.getPrimaryHorizontal(lineEnd + 1)
                val y = layout.getLineBaseline(line).toFloat()
                val dotH = dots.height.toFloat()
                val horizGap = spToPx(2f)

                // Place the dots just after the last character of the text, centred on its baseline
                val targetX = tv.x + tv.totalPaddingLeft + x + horizGap
                // Subtracting half the dot height centres the dots on the baseline, and 4% of the
                // height nudges them down, e.g. dotH 20 gives -10 + 0.8.
                val targetY = tv.y + tv.totalPaddingTop + y - dotH / 2f +(dotH * 0.04f)

                dots.x = targetX
                dots.y = targetY
                dots.visibility = ImageView.VISIBLE

                startDotLoopAnimation(dots)
                return true
            }
        })

    }

    /**
     * The result is truncated to whole pixels, e.g. 2 sp at a scale of 2.0 gives 4 px.
     */
    fun spToPx(sp: Float): Int =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics
        ).toInt()

    private fun startDotLoopAnimation(dots: ImageView) {
        // The drawable is restarted every 900 ms.
        val frameDuration = 900L
        // If the image is not an AnimatedVectorDrawable, no loop is started.
        val drawable = dots.drawable as? AnimatedVectorDrawable ?: return
        // Clears any earlier loop so that repeated calls cannot stack runnables.
        stopDotLoopAnimation()
        dotsRunnable = object : Runnable {
            override fun run() {

                drawable.start()
                dotsHandler.postDelayed(this, frameDuration)
            }
        }
        // The first run is immediate; each run then reposts itself.
        dotsHandler.post(dotsRunnable!!)
    }

    private fun stopDotLoopAnimation() {
        dotsRunnable?.let { dotsHandler.removeCallbacks(it) }
        dotsRunnable = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the self-reposting runnable so it stops once the activity is destroyed.
        stopDotLoopAnimation()
    }

    override fun onFolderClicked(folderName: String) {
        // Only Apps opens the details screen; clicks on other folders do nothing.
        if (folderName.equals("Apps", ignoreCase = true)) {
            val intent = Intent(this, DataTransferStatusDetailsAct::class.java)

            intent.putExtra("showOnlyApps", true)
            startActivity(intent)
        }
    }

}
