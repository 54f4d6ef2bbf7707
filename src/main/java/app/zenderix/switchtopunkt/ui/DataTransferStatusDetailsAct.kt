/*
 * Shows the outcome of a data transfer. It reads folder, success and app-install data from the
 * shared TransferSession, turns it into per-category rows for a non-scrolling RecyclerView, and
 * animates a circular progress ring with the overall file completion. onCreate and onResume both
 * run loadSessionData, then buildFolderRows, then the progress update, because rows and totals are
 * computed from the fields loadSessionData sets. The "showOnlyApps" intent extra limits the list
 * to a single Apps row. makeBullet styles two help tips inside a collapsible answer section.
 */
package app.zenderix.SwitchtoPunkt.ui

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.format.Formatter
import android.text.style.BulletSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.content.Context
import android.view.View
import androidx.core.view.WindowInsetsCompat
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import app.zenderix.SwitchtoPunkt.adapters.DataTransferDetailsAdapter
import app.zenderix.SwitchtoPunkt.model.FileItem
import app.zenderix.SwitchtoPunkt.model.FolderData
import app.zenderix.SwitchtoPunkt.model.FolderStatusRow
import app.zenderix.SwitchtoPunkt.model.InstallStatus
import app.zenderix.SwitchtoPunkt.model.TransferSession
import app.zenderix.switchtopunkt.R
import app.zenderix.switchtopunkt.databinding.DataTransferDetailsBinding

class DataTransferStatusDetailsAct : AppCompatActivity() {

    private lateinit var adapter: DataTransferDetailsAdapter
    private lateinit var binding: DataTransferDetailsBinding
    /**
     * This one list instance is handed to the adapter, then cleared and refilled in place by
     * buildFolderRows, so the adapter and the activity share it.
     */
    private val folderRows = mutableListOf<FolderStatusRow>()
    private lateinit var folderMap: Map<String, List<FileItem>>
    /**
     * Keyed by the same folder names as folderMap; each entry's files are the ones that
     * transferred successfully.
     */
    private lateinit var successMap: HashMap<String, FolderData>
    private lateinit var appsList: List<InstallStatus>
    private var showOnlyApps = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataTransferDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Pads the root by the system bar insets so content is not drawn under them; the insets
        // are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(
                left = systemBars.left,
                top = systemBars.top,
                right = systemBars.right,
                bottom = systemBars.bottom
            )
            insets
        }

        showOnlyApps = intent.getBooleanExtra("showOnlyApps", false)
        // Must run before buildFolderRows and the adapter creation, since both read the lateinit
        // fields and would throw if those were unset.
        loadSessionData()
        buildFolderRows()

        // The list never scrolls by itself and takes no part in nested scrolling;
        // setHasFixedSize(false) lets its size change when rows change.
        binding.dataTransferCompleteRecyclerView.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean = false
        }
        binding.dataTransferCompleteRecyclerView.isNestedScrollingEnabled = false
        binding.dataTransferCompleteRecyclerView.setHasFixedSize(false)

        adapter = DataTransferDetailsAdapter(folderRows, appsList)
        binding.dataTransferCompleteRecyclerView.adapter = adapter

        binding.point1.text = makeBullet(
            this,
            getString(R.string.enable_google_services_in_onboarding_or_apps_settings),
            getString(R.string.google_services)
        )
        binding.point2.text = makeBullet(
            this,
            getString(R.string.download_the_missing_apps_from_the_google_play_store),
            getString(R.string.google_play_store)
        )

        // Toggles the answer section and swaps the arrow icon to match its new state.
        binding.problemDownArrow.setOnClickListener {
            if (binding.answerLyt.isVisible) {
                binding.answerLyt.visibility = View.GONE
                binding.problemDownArrow.setImageDrawable(
                    ContextCompat.getDrawable(this, R.drawable.down_arrow_ic)
                )
            } else {
                binding.answerLyt.visibility = View.VISIBLE
                binding.problemDownArrow.setImageDrawable(
                    ContextCompat.getDrawable(this, R.drawable.up_arrow_white)
                )
            }
        }

        updateAndAnimateProgress()

        binding.dataTransferDetailsDone.setOnClickListener {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads because TransferSession may have changed while paused; on first start this
        // repeats the work onCreate just did.
        loadSessionData()
        buildFolderRows()
        adapter.update(folderRows)
        updateAndAnimateProgress()
    }

    private fun loadSessionData() {
        folderMap = TransferSession.folderMap ?: emptyMap()
        // If the stored map is null or not a HashMap, the cast yields null and an empty map is
        // used, so every folder shows zero successes.
        successMap = (TransferSession.successMap as? HashMap<String, FolderData>) ?: hashMapOf()
        appsList = TransferSession.installedAppsList ?: emptyList()
    }

    private fun buildFolderRows() {
        folderRows.clear()
        showOnlyApps = intent.getBooleanExtra("showOnlyApps", false)

        if (showOnlyApps) {
            if (appsList.isNotEmpty()) {
                // An app counts as installed only when its count is exactly 1. For example, counts
                // 1, 0, 1 give an Apps row of 2/3. Sizes are 0 because apps carry no byte size
                // here.
                val successCount = appsList.count { it.count == 1 }
                val totalCount = appsList.size
                folderRows.add(
                    FolderStatusRow(
                        "Apps",
                        successCount,
                        totalCount,
                        0L,
                        0L
                    )
                )
            }
            // In apps-only mode no folder rows are added, and an empty appsList leaves the list
            // empty.
            return
        }

        if (appsList.isNotEmpty()) {
            val successCount = appsList.count { it.count == 1 }
            val totalCount = appsList.size
            folderRows.add(
                FolderStatusRow(
                    "Apps",
                    successCount,
                    totalCount,
                    0L,
                    0L
                )
            )
        }

        // The Apps row comes only from appsList, so any folder keyed "Apps" in any letter case is
        // dropped so it never shows twice.
        val filteredFolderMap = folderMap.filterKeys { !it.equals("Apps", ignoreCase = true) }
        // Sorted ignoring case, e.g. "music", "Documents", "Pictures" become Documents, music,
        // Pictures. Keys that differ only in case are treated as one key.
        val filteredSortedMap = filteredFolderMap.toSortedMap(String.CASE_INSENSITIVE_ORDER)
        filteredSortedMap.forEach { (folder, files) ->
            val totalCount = files.size
            val totalSize = files.sumOf { it.size }
            // A folder missing from successMap shows 0 successes and 0 bytes.
            val success = successMap[folder]?.files ?: emptyList()
            val successCount = success.size
            val successSize = success.sumOf { it.size }
            folderRows.add(
                FolderStatusRow(
                    folder,
                    successCount,
                    totalCount,
                    successSize,
                    totalSize
                )
            )
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateAndAnimateProgress() {
        // Totals come straight from the maps, not from folderRows. Apps are therefore never
        // counted, any "Apps" folder key is included, and apps-only mode still shows file totals.
        // For example, 45 of 60 files gives 75 percent.
        val totalSuccessCount = successMap.values.sumOf { it.files.size }
        val totalCount = folderMap.values.sumOf { it.size }
        // Sums only the bytes of successful files, so the size label shows what arrived, not what
        // was planned.
        val totalSize = successMap.values.sumOf { it.files.sumOf { file -> file.size } }
        val percent = if (totalCount > 0) (totalSuccessCount.toFloat() / totalCount * 100).toInt() else 0

        binding.completedItems.text = totalSuccessCount.toString()
        binding.totalItems.text = "/$totalCount"
        val sizeFormatted = Formatter.formatFileSize(this, totalSize)
        // Splits a formatted size such as "1.5 MB" into number and unit for two lines; with no
        // space, the whole string goes on the first line and the unit is empty.
        val sizeParts = sizeFormatted.split(" ")
        val numberPart = sizeParts.getOrNull(0) ?: sizeFormatted
        val unitPart = sizeParts.getOrNull(1) ?: ""
        binding.progressText.text = "$numberPart\n$unitPart"

        binding.circularProgress.max = 100
        // Always animates up from 0, so each onResume replays the fill.
        val animator = ObjectAnimator.ofInt(binding.circularProgress, "progress", 0, percent)
        // 15 ms per percent with an 800 ms floor: 75 percent gives 1125 ms, and 30 percent gives
        // 450, which is raised to 800.
        animator.duration = (percent * 15L).coerceAtLeast(800L)
        animator.interpolator = DecelerateInterpolator()
        animator.start()
    }

    fun makeBullet(
        context: Context,
        fullText: String,
        boldWord: String,
        gap: Int = 40,
    ): CharSequence {
        val spannable = SpannableStringBuilder(fullText)

        // Only the first occurrence of boldWord is styled; if it is absent, the text stays plain.
        val startIndex = fullText.indexOf(boldWord)
        if (startIndex >= 0) {
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                startIndex,
                startIndex + boldWord.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                ForegroundColorSpan(Color.WHITE),
                startIndex,
                startIndex + boldWord.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // The BulletSpan constructor taking a color and radius needs API 28, so older devices show
        // the text with no bullet at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val bulletColor = ContextCompat.getColor(context, R.color.newlightgrey)
            spannable.setSpan(
                BulletSpan(gap, bulletColor, 12),
                0,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannable
    }
}
