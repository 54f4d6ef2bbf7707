/*
 * Robolectric tests for the end of a receive. They cover DataTransferCompletedAct's totals and
 * category grid, DataTransferStatusDetailsAct's folder and app rows with warning icons and a help
 * toggle, and Done inside onboarding. A shared fixture runs a partial transfer: one file is
 * missing and one of two apps is installed. rows and texts read what the screens show as plain
 * strings, so the asserts compare visible text only.
 */
package app.zenderix.SwitchtoPunkt.ui

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.text.format.Formatter
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.zenderix.SwitchtoPunkt.utils.MtpManager
import app.zenderix.SwitchtoPunkt.utils.SessionManager
import app.zenderix.switchtopunkt.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The 2000dp-tall window keeps every grid and list row bound at once; rows needs a view holder for
 * each adapter position.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class CompletedTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Formats sizes as the screens do, so the expected strings follow the test locale's units and
     * rounding.
     */
    private fun size(bytes: Long) = Formatter.formatFileSize(app, bytes)

    @After
    fun notTransferring() {
        // isTransferring is a static flag, so it is reset after each test to keep one run from
        // affecting the next.
        TransferDataProgressPreviewAct.isTransferring = false
    }

    /**
     * 3 of 4 files copied (DCIM/Camera/gone.jpg is missing) and 1 of 2 apps installed; the
     * contacts permission was granted before.
     */
    private fun partialTransferWithApps(): Intent = runTransfer(
        oldPhoneSelected(
            linkedMapOf(
                "DCIM/Camera/a.jpg" to ByteArray(3000),
                "Download/b.txt" to ByteArray(500),
                "Contacts/contacts.vcf" to VCARD
            ),
            missing = listOf("DCIM/Camera/gone.jpg"),
            apps = linkedMapOf("com.alpha" to "Alpha", "com.charlie" to "Charlie")
        ).also { shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS) },
        installed = mapOf("com.alpha" to 1)
    ).second

    /** Each row of a list as its texts, joined by "|". */
    private fun rows(list: RecyclerView): List<String> {
        // Idles first so pending adapter work has bound the rows; a position with no holder fails
        // on the non-null assertion.
        shadowOf(Looper.getMainLooper()).idle()
        return (0 until list.adapter!!.itemCount).map { pos ->
            val row = list.findViewHolderForAdapterPosition(pos)!!.itemView
            texts(row).joinToString("|")
        }
    }

    /**
     * Walks the tree depth first. Invisible or gone subtrees add nothing. A nested RecyclerView
     * adds one entry per row, already joined by "|".
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is RecyclerView -> rows(v)
        v is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun completedShowsTheFiguresAndOpensDetails() {
        val act = Robolectric.buildActivity(DataTransferCompletedAct::class.java, partialTransferWithApps()).setup().get()
        // The total counts the missing gone.jpg, which the details screen shows as 5 bytes (DCIM
        // 3005 total, 3000 copied): 3000 + 500 + vCard + 5.
        val total = 3000L + 500 + VCARD.size + 5
        // Files and apps are counted together: 3 copied files plus 1 installed app make 4, out of
        // 4 files plus 2 apps, which make 6.
        assertEquals("4/6", act.findViewById<TextView>(R.id.totalItems).text.toString())
        // The size text has its space replaced by a line break, putting the number and the unit on
        // separate lines.
        assertEquals(size(total).replace(" ", "\n"), act.findViewById<TextView>(R.id.progressText).text.toString())
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.tvsomefilesnot).visibility)
        // Both the warning text and its icon show because one file and one app were not
        // transferred.
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.ivsomefileswarning).visibility)

        // Advances 1.5 s so the Done button becomes visible before the grid is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.btnDataCompleted).visibility)
        val grid = act.findViewById<RecyclerView>(R.id.dataTransferCompleteRecyclerView)
        val shown = rows(grid)
        assertEquals("Media & Files", shown[0])
        // The two folder rows are compared as a set, so their order is not fixed; each row reads
        // name, size and a count.
        assertEquals(
            setOf("DCIM|${size(3000)}|1/1", "Download|${size(500)}|1/1"),
            shown.subList(1, 3).toSet()
        )
        assertEquals(
            listOf("Other Personal Data", "Contacts|${size(VCARD.size.toLong())}|1/1", "Apps|${size(2)}|1/1"),
            shown.subList(3, 6)
        )

        act.findViewById<View>(R.id.view_details).performClick()
        var next = shadowOf(app).nextStartedActivity
        assertEquals(DataTransferStatusDetailsAct::class.java.name, next.component!!.className)
        // The default true in getBooleanExtra means a missing extra would also fail this check.
        assertFalse(next.getBooleanExtra("showOnlyApps", true))

        // A folder card at position 1 starts nothing, while the Apps card at position 5 opens
        // details limited to apps.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.foldercard).performClick()
        assertNull(shadowOf(app).nextStartedActivity)
        grid.findViewHolderForAdapterPosition(5)!!.itemView.findViewById<View>(R.id.foldercard).performClick()
        next = shadowOf(app).nextStartedActivity
        assertEquals(DataTransferStatusDetailsAct::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("showOnlyApps", false))
    }

    @Test
    fun detailsShowARowPerFolderTheAppsAndTheHelp() {
        partialTransferWithApps()
        val start = Intent(app, DataTransferStatusDetailsAct::class.java).putExtra("showOnlyApps", false)
        val act = Robolectric.buildActivity(DataTransferStatusDetailsAct::class.java, start).setup().get()
        // The details screen counts 3 against the same 6, one fewer than the 4 on the completed
        // screen.
        assertEquals("3", act.findViewById<TextView>(R.id.completedItems).text.toString())
        assertEquals("/6", act.findViewById<TextView>(R.id.totalItems).text.toString())
        // Copied bytes leave out the missing file's 5 bytes, unlike the completed screen's total.
        val copied = 3000L + 500 + VCARD.size
        assertEquals(size(copied).replace(" ", "\n"), act.findViewById<TextView>(R.id.progressText).text.toString())

        // Splits a formatted size at its space, because the rows print copied and total numbers
        // before one shared unit, for example DCIM's 3000 over 3005.
        fun num(b: Long) = size(b).substringBefore(" ")
        fun unit(b: Long) = size(b).substringAfter(" ")
        val list = act.findViewById<RecyclerView>(R.id.dataTransferCompleteRecyclerView)
        // Expected order is Apps, then the folders alphabetically; the Apps row also lists each
        // app with its own status.
        assertEquals(
            listOf(
                "Apps|1/|2|Apps transferred|0/0 B|Apps|Alpha|Transferred|Charlie|Not transferred",
                "Contacts|1/|1|Files transferred|${num(VCARD.size.toLong())}/${num(VCARD.size.toLong())} ${unit(VCARD.size.toLong())}",
                "DCIM|1/|2|Files transferred|${num(3000)}/${num(3005)} ${unit(3000)}",
                "Download|1/|1|Files transferred|${num(500)}/${num(500)} ${unit(500)}"
            ),
            rows(list)
        )
        val warnings = (0 until 4).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.status_ic).visibility
        }
        // Warning icons show only on rows with a failure: Apps, for Charlie, and DCIM, for
        // gone.jpg.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE), warnings)

        val answer = act.findViewById<View>(R.id.answer_lyt)
        assertEquals(View.GONE, answer.visibility)
        // Each click on the arrow flips the help answer between shown and gone.
        act.findViewById<View>(R.id.problem_down_arrow).performClick()
        assertEquals(View.VISIBLE, answer.visibility)
        act.findViewById<View>(R.id.problem_down_arrow).performClick()
        assertEquals(View.GONE, answer.visibility)
        act.findViewById<View>(R.id.data_transfer_details_done).performClick()
        assertTrue(act.isFinishing)

        // Intent(start) copies the first intent and overrides showOnlyApps, leaving only the Apps
        // row.
        val appsOnly = Robolectric.buildActivity(
            DataTransferStatusDetailsAct::class.java, Intent(start).putExtra("showOnlyApps", true)
        ).setup().get()
        assertEquals(
            listOf("Apps|1/|2|Apps transferred|0/0 B|Apps|Alpha|Transferred|Charlie|Not transferred"),
            rows(appsOnly.findViewById(R.id.dataTransferCompleteRecyclerView))
        )
    }

    @Test
    fun doneInsideOnboardingClosesMtpAndHandsOverToTheOnboardingApp() {
        // Outside onboarding Done calls exitProcess(0), which would end this JVM: only this branch runs.
        val (_, completed) = runTransfer(oldPhoneSelected(mapOf("Download/b.txt" to ByteArray(5)), onboarding = true))
        val act = Robolectric.buildActivity(DataTransferCompletedAct::class.java, completed).setup().get()
        // Inside onboarding the back navigation row shows, and with no missing file the warning
        // text stays hidden.
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.device_back_navigation_lyt).visibility)
        assertEquals(View.GONE, act.findViewById<View>(R.id.tvsomefilesnot).visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))

        act.findViewById<View>(R.id.btnDataCompleted).performClick()
        // Done clears both MtpManager fields before handing over.
        assertNull(MtpManager.mtpDevice)
        assertNull(MtpManager.connection)
        assertTrue(act.isFinishing)
        val next = shadowOf(app).nextStartedActivity
        // Hands over to an activity in another package, named by class. isDataTransfer is passed
        // as the string "true", and NEW_TASK is set.
        assertEquals("app.zenderix.onboarding.FinishActivity", next.component!!.className)
        assertEquals("true", next.getStringExtra("isDataTransfer"))
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // The datatransfered flag is stored in SessionManager for later screens to read.
        assertTrue(SessionManager.getBoolean("datatransfered"))
    }
}
