/*
 * Exercises the onboarding, info and selection screens in Robolectric, each started from the
 * intent the previous screen launched. start builds an activity and flushes the looper, and click
 * and menuItem tap a view or menu entry and flush again. next takes the oldest started intent and
 * checks its target class. The tests assert visibility, enabled state, loaded URLs, spans, stored
 * session flags and activity results. Phone.install runs before every test, and some tests switch
 * to the new-phone setup with Phone.installNewPhone.
 */
package app.zenderix.SwitchtoPunkt.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.BulletSpan
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.zenderix.SwitchtoPunkt.utils.SessionManager
import app.zenderix.switchtopunkt.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import stubs.Phone
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun phone() {
        Phone.install(app)
    }

    /**
     * With the default of 0 this runs only tasks that are already due. A larger value advances the
     * looper clock that far, so delayed posts run too.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * setup drives the activity through create, start, resume and visible, and idle then runs
     * whatever those steps posted.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { idle() }

    /** The intent the app started last, checked to open [cls]. */
    private fun next(cls: Class<*>): Intent {
        // nextStartedActivity removes the intent from the queue, so successive calls check
        // successive starts. If nothing was started, the component access fails.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(cls.name, next.component!!.className)
        return next
    }

    /**
     * This reads the last URL the screen's WebView was asked to load.
     */
    private fun url(a: Activity) = shadowOf(a.findViewById<WebView>(R.id.webView)).lastLoadedUrl

    private fun click(a: Activity, id: Int) {
        // performClick returns true only when a click listener is attached, so a button with no
        // handler fails here.
        assertTrue(a.findViewById<View>(id).performClick())
        idle()
    }

    private fun menuItem(a: Activity, id: Int) {
        click(a, R.id.menuIcon)
        // This relies on the menu icon having just shown a popup menu.
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // performIdentifierAction returns true when the item's action was handled.
        assertTrue(popup.menu.performIdentifierAction(id, 0))
        idle()
    }

    @Test
    fun welcomeContinuesOnlyAfterAgreeingAndOpensTermsAndSkips() {
        val welcome = start(WelcomeRestoreAct::class.java)
        val box = welcome.findViewById<android.widget.CheckBox>(R.id.agree_terms_CheckBox)
        // Continue stays disabled until the checkbox is ticked.
        assertFalse(welcome.findViewById<View>(R.id.continue_button).isEnabled)
        box.performClick()
        assertTrue(welcome.findViewById<View>(R.id.continue_button).isEnabled)
        click(welcome, R.id.continue_button)
        next(TransferDataSelectionActivity::class.java)

        // Tapping the agreement text starts the terms screen, which is then built from that
        // intent.
        click(welcome, R.id.tvagreetext)
        val terms = start(AgreeTermsAndConditionAct::class.java, next(AgreeTermsAndConditionAct::class.java))
        assertEquals("https://www.company.example/pages/eula", url(terms))

        // Unticking disables Continue again, and Skip still finishes the welcome screen.
        box.performClick()
        assertFalse(welcome.findViewById<View>(R.id.continue_button).isEnabled)
        click(welcome, R.id.skip_button)
        assertTrue(welcome.isFinishing)
    }

    @Test
    fun welcomeMenuOpensPrivacyPolicyWhichLoadsAndGoesBack() {
        val welcome = start(WelcomeRestoreAct::class.java)
        menuItem(welcome, R.id.menu_privacy)
        val privacy = start(PrivacyPolicyAct::class.java, next(PrivacyPolicyAct::class.java))
        assertEquals("https://www.vendor.example/en/eula/", url(privacy))
        click(privacy, R.id.ivprivacyback)
        assertTrue(privacy.isFinishing)
    }

    @Test
    fun welcomeMenuOpensAboutWithVersionTermsAndMakersWord() {
        val welcome = start(WelcomeRestoreAct::class.java)
        menuItem(welcome, R.id.menu_about)
        val about = start(AboutusAct::class.java, next(AboutusAct::class.java))
        assertEquals("v1.0.24", about.findViewById<TextView>(R.id.versionCode).text.toString())

        click(about, R.id.terms_and_conditions_btn)
        next(AgreeTermsAndConditionAct::class.java)

        val desc = about.findViewById<TextView>(R.id.aboutUsDesc)
        val text = desc.text as Spanned
        // single() also asserts that there is exactly one clickable span.
        val span = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        val word = about.getString(R.string.punkt)
        var third = -1
        // The search starts at index -1, and each round searches from one past the last hit, so
        // after three rounds third holds the third occurrence of the word. The span must cover
        // exactly that occurrence.
        repeat(3) { third = text.indexOf(word, third + 1) }
        assertEquals(third, text.getSpanStart(span))
        assertEquals(third + word.length, text.getSpanEnd(span))
        // Invoking the span directly starts the web screen.
        span.onClick(desc)
        val web = start(WebViewAct::class.java, next(WebViewAct::class.java))
        assertEquals("https://www.vendor.example/", url(web))

        click(about, R.id.back_btn)
        assertTrue(about.isFinishing)
    }

    @Test
    fun transferSelectionStoresTheRoleAndOpensItsScreen() {
        val selection = start(TransferDataSelectionActivity::class.java)
        // The clock is advanced 4 seconds before the content is checked for visibility.
        idle(4)
        assertEquals(View.VISIBLE, selection.findViewById<View>(R.id.transfer_selection_content).visibility)

        click(selection, R.id.transfer_files)
        next(SenderActivity::class.java)
        // The default is true, so a missing key fails this assertion. The send card must store
        // false.
        assertFalse(SessionManager.getBoolean("issenderorreceiver", true))

        click(selection, R.id.receive_files)
        next(OSDeviceSelectionAct::class.java)
        // The receive card stores true under the same key.
        assertTrue(SessionManager.getBoolean("issenderorreceiver"))
    }

    @Test
    fun androidCardOnTheNewPhoneAsksIfTheAppIsInstalled() {
        // On the new-phone setup, the Android card shows a dialog. The ordinary-phone test below
        // sees no dialog and goes straight to the sender.
        Phone.installNewPhone(app)
        val os = start(OSDeviceSelectionAct::class.java)
        idle(4)
        assertEquals(View.VISIBLE, os.findViewById<View>(R.id.constandroid).visibility)

        click(os, R.id.constandroid)
        var dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<View>(R.id.yes_installed).performClick())
        idle()
        assertFalse(dialog.isShowing)
        // "Yes" closes the dialog and opens the connect screen as the receiver.
        assertTrue(next(ConnectUSBDeviceAct::class.java).getBooleanExtra("IS_RECEIVER", false))

        // A second tap shows a fresh dialog, so the latest dialog is fetched again.
        click(os, R.id.constandroid)
        dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.findViewById<View>(R.id.not_installed).performClick())
        idle()
        val qr = start(QRInstallationAct::class.java, next(QRInstallationAct::class.java))

        val link = qr.findViewById<TextView>(R.id.not_install_desc_link).text as Spanned
        val span = link.getSpans(0, link.length, UnderlineSpan::class.java).single()
        // The only underlined span must cover exactly the link string.
        assertEquals(qr.getString(R.string.link), link.substring(link.getSpanStart(span), link.getSpanEnd(span)))
        click(qr, R.id.installedbtn)
        assertTrue(next(ConnectUSBDeviceAct::class.java).getBooleanExtra("IS_RECEIVER", false))
    }

    @Test
    fun androidCardOnAnOrdinaryPhoneOpensTheSender() {
        val os = start(OSDeviceSelectionAct::class.java)
        click(os, R.id.constandroid)
        assertNull(ShadowDialog.getLatestDialog())
        // The default is true, so an absent extra fails. The sender must be started with
        // IS_RECEIVER false.
        assertFalse(next(SenderActivity::class.java).getBooleanExtra("IS_RECEIVER", true))
    }

    @Test
    fun osSelectionFromOnboardingReturnsTheTransferStateOnBack() {
        val os = start(
            OSDeviceSelectionAct::class.java,
            Intent(app, OSDeviceSelectionAct::class.java).putExtra("isFrom_Onboarding", true)
        )
        // When the screen is opened from onboarding, it shows its back row and stores the flag in
        // the session.
        assertEquals(View.VISIBLE, os.findViewById<View>(R.id.device_back_navigation_lyt).visibility)
        assertTrue(SessionManager.getBoolean("isFrom_Onboarding"))
        click(os, R.id.aphy_nav_arrow_back)
        assertTrue(os.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(os).resultCode)
        // While "datatransfered" is unset, back returns RESULT_OK with the not-completed data and
        // the "transfer_back" status.
        assertEquals("TRANSFER_NOT_COMPLETED", shadowOf(os).resultIntent.getStringExtra("data"))
        assertEquals("transfer_back", shadowOf(os).resultIntent.getStringExtra("status"))

        // Once "datatransfered" is set, a new screen returns the completed data and status
        // instead.
        SessionManager.setBoolean("datatransfered", true)
        val done = start(
            OSDeviceSelectionAct::class.java,
            Intent(app, OSDeviceSelectionAct::class.java).putExtra("isFrom_Onboarding", true)
        )
        click(done, R.id.aphy_nav_arrow_back)
        assertEquals("TRANSFER_COMPLETED", shadowOf(done).resultIntent.getStringExtra("data"))
        assertEquals("completed", shadowOf(done).resultIntent.getStringExtra("status"))
    }

    @Test
    fun guideScanningUsbAndConnectionLostScreensShowTheirContent() {
        val guide = start(ConnectionUserGuide::class.java)
        val bullets = guide.findViewById<TextView>(R.id.bulletText).text as Spanned
        // The guide text must carry five bullet spans.
        assertEquals(5, bullets.getSpans(0, bullets.length, BulletSpan::class.java).size)
        click(guide, R.id.btnOkay)
        assertTrue(guide.isFinishing)

        val scanning = start(DataScanningAct::class.java)
        assertEquals(scanning.getString(R.string.scanning), scanning.findViewById<TextView>(R.id.tvscanning).text.toString())

        val usb = start(USBNotConnectedAct::class.java)
        assertEquals(usb.getString(R.string.no_usb_device_connected), usb.findViewById<TextView>(R.id.textView).text.toString())

        val lost = start(ConnectionLostAct::class.java)
        assertEquals(lost.getString(R.string.connection_lost), lost.findViewById<TextView>(R.id.title).text.toString())
        click(lost, R.id.btnback)
        assertTrue(lost.isFinishing)
        // A fresh instance is needed because the first one is already finishing. Going back
        // through the dispatcher finishes it as well.
        val lostAgain = start(ConnectionLostAct::class.java)
        lostAgain.onBackPressedDispatcher.onBackPressed()
        assertTrue(lostAgain.isFinishing)
    }
}
