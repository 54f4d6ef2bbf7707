/*
 * Robolectric tests for DataPreviewAct, reached the way the connect screen reaches it, over a stub
 * old phone built in a temporary folder. The first test checks the storage text, the section rows,
 * single and select-all choices, and what Transfer passes on. Chosen apps go in the intent, chosen
 * files and size go through TransferSession, and the MTP session is reused. The second test
 * reports a huge file size to reach the empty-selection and not-enough-storage toasts, then pulls
 * the cable to check the lost-connection path. TransferSession is cleared before each test because
 * it holds state shared between tests.
 */
package app.zenderix.SwitchtoPunkt.ui

import android.os.Environment
import android.os.Looper
import android.os.StatFs
import android.text.format.Formatter
import android.view.View
import android.widget.TextView
import app.zenderix.SwitchtoPunkt.model.TransferSession
import app.zenderix.SwitchtoPunkt.utils.MtpManager
import app.zenderix.SwitchtoPunkt.utils.SessionManager
import app.zenderix.switchtopunkt.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.Cable
import stubs.Phone
import java.time.Duration
import kotlin.math.pow

/**
 * The 1400dp-tall window keeps every preview row attached, since rows and row read only the list's
 * attached children.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class DataPreviewTest {

    @get:Rule
    val tmp = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun newPhone() {
        Phone.installNewPhone(app)
        TransferSession.clear()
    }

    /** The preview as ConnectUSBDeviceAct opens it, after its ~10 s scan animation. */
    private fun preview(sizeOf: (java.io.File) -> Long = java.io.File::length): DataPreviewAct {
        // sizeOf lets a test change the file sizes the old phone reports.
        val intent = connectAndPressNext(app, oldPhoneFolder(tmp.newFolder(), sizeOf))
        val act = Robolectric.buildActivity(DataPreviewAct::class.java, intent).setup().get()
        waitFor("sections") { act.binding.constpreview.visibility == View.VISIBLE }
        // 12 s covers the scan animation of about 10 s, after which the Transfer button must be
        // visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12))
        assertEquals(View.VISIBLE, act.binding.btntransfer.visibility)
        return act
    }

    /** Row texts as shown: section headers and folder names. */
    private fun rows(act: DataPreviewAct): List<String> {
        val list = act.binding.categoryRecyclerView
        // Section headers are plain TextViews; folder rows are read through folderName.
        return (0 until list.childCount).map {
            val row = list.getChildAt(it)
            (row as? TextView ?: row.findViewById(R.id.folderName)).text.toString()
        }
    }

    /**
     * first throws if no attached row has that name.
     */
    private fun row(act: DataPreviewAct, name: String): View =
        act.binding.categoryRecyclerView.let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }
                .first { (it.findViewById<TextView>(R.id.folderName))?.text == name }
        }

    @Test
    fun showsStorageAndSectionsSelectsAndStartsTransfer() {
        val act = preview()
        // StatFs on the data directory gives the figures the storage text is checked against.
        val fs = StatFs(Environment.getDataDirectory().path)
        val storage = act.binding.tvavailabledata.text.toString()
        assertTrue(storage, Regex("""\d+\.\d [KMGT]?B / \d+\.\d [KMGT]?B""").matches(storage))
        // Free / total of the new phone's storage, in decimal units.
        val (free, total) = storage.split(" / ").map { val (n, u) = it.split(" "); n.toDouble() * 1000.0.pow(listOf("B", "KB", "MB", "GB", "TB").indexOf(u)) }
        // A tolerance of 5% of total absorbs one-decimal rounding and drift in free space; for
        // example "12.3 GB" parses as 12.3 × 1000^3 = 1.23e10 bytes.
        assertEquals(fs.totalBytes.toDouble(), total, fs.totalBytes * 0.05)
        assertEquals(fs.availableBytes.toDouble(), free, fs.totalBytes * 0.05)

        assertEquals(listOf("Media & Files", "DCIM", "Internal Storage", "Other Personal Data", "Contacts", "Apps"), rows(act))

        row(act, "DCIM").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // DCIM's two photos total 5000 bytes, and the selected-size text shows that figure.
        assertEquals(Formatter.formatFileSize(act, 5000), act.binding.tvselecteddatacount.text.toString())
        assertEquals(View.VISIBLE, act.binding.constselectedatasize.visibility)

        act.binding.selectAllCheckBox.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val list = act.binding.categoryRecyclerView
        // Select all ticks the 4 selectable rows (DCIM, Internal Storage, Contacts, Apps); the two
        // headers have no checkbox.
        assertEquals(4, (0 until list.childCount).count { list.getChildAt(it).findViewById<View>(R.id.checkbox)?.visibility == View.VISIBLE })

        val session = MtpManager.mtpDevice
        act.binding.btntransfer.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(TransferDataProgressPreviewAct::class.java.name, next.component!!.className)
        assertEquals(true, next.getBooleanExtra("appsselected", false))
        assertEquals("com.maps", next.getStringExtra("selected_apps"))
        assertEquals("Maps", next.getStringExtra("selected_apps_names"))
        // Selected files keep their paths on the old phone's shared storage, in row order.
        assertEquals(
            listOf("DCIM/Camera/a.jpg", "DCIM/Camera/b.jpg", "notes.txt", "Contacts/contacts.vcf").map { "/storage/emulated/0/$it" },
            TransferSession.selectedFiles!!.map { it.path })
        // 5000 bytes of DCIM plus 170 for notes.txt and the vCard together.
        assertEquals(5170L, TransferSession.selectedSize)
        assertEquals(listOf("com.maps"), TransferSession.installedAppsList!!.map { it.packageName })
        // The transfer goes on over the session the connect screen opened.
        assertSame(session, MtpManager.mtpDevice)
    }

    @Test
    fun transferErrorPaths() {
        // The old phone lists more than this disk holds.
        val act = preview { if (it.name == "a.jpg") 1L shl 60 else it.length() }

        // a.jpg is reported as 1 shl 60 bytes, about 1.15e18, so selecting DCIM cannot fit; first,
        // with nothing selected, Transfer only shows a toast.
        act.binding.btntransfer.performClick()
        assertEquals("Please select at least one folder to transfer", ShadowToast.getTextOfLatestToast())

        row(act, "DCIM").performClick()
        act.binding.btntransfer.performClick()
        assertEquals("Not enough storage available!", ShadowToast.getTextOfLatestToast())
        // Neither refusal starts the next screen.
        assertNull(shadowOf(app).nextStartedActivity)

        // Cable pulled: the connection monitor opens ConnectionLostAct and closes the preview.
        Cable.unplug(app)
        waitFor("connection lost") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(ConnectionLostAct::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(act.isFinishing)
        // Handling the loss also stores connection_lost_handled as true.
        assertTrue(SessionManager.getBoolean("connection_lost_handled"))
    }
}
