/*
 * Shows installation help: a text with an underlined link word and a button that continues to
 * ConnectUSBDeviceAct as receiver. Onboarding mode is read from SessionManager rather than from
 * the intent. That mode controls hidden system bars, the progress bar and the back row. Both back
 * controls just finish the activity.
 */
package app.zenderix.SwitchtoPunkt.ui

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import app.zenderix.SwitchtoPunkt.utils.Constants
import app.zenderix.SwitchtoPunkt.utils.SessionManager
import app.zenderix.SwitchtoPunkt.utils.hideSystemBars
import app.zenderix.switchtopunkt.R
import app.zenderix.switchtopunkt.databinding.QrinstallationlayoutBinding

class QRInstallationAct : AppCompatActivity() {

    private lateinit var binding: QrinstallationlayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = QrinstallationlayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val fullText = this.getString(R.string.downloadlink)
        val linkText = this.getString(R.string.link)
        val spannable = SpannableString(fullText)
        // indexOf returns -1 when the link string is not inside the full text, for example in a
        // translation that words it differently. In that case no underline is applied and the
        // plain text is shown.
        val start = fullText.indexOf(linkText)
        val end = start + linkText.length

        if (start >= 0) {
            spannable.setSpan(
                UnderlineSpan(),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        binding.notInstallDescLink.text = spannable
        // Text direction follows the locale, so right-to-left languages lay out correctly. With no
        // movement method, the underlined part is not clickable.
        binding.notInstallDescLink.textDirection = View.TEXT_DIRECTION_LOCALE
        binding.notInstallDescLink.movementMethod = null

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        intent.getBooleanExtra(Constants.isFrom_Onboarding, false)
        // The stored flag is written by OSDeviceSelectionAct before its dialog can start this
        // screen, so the onboarding mode carries over without an intent extra.
        if (SessionManager.getBoolean(Constants.isFrom_Onboarding, false)) {
            hideSystemBars() // During onboarding process, hidden system bar
            binding.deviceBackNavigationLyt.visibility = View.VISIBLE
            SessionManager.setBoolean(Constants.isFrom_Onboarding, true)
            binding.progressBar.visibility = View.VISIBLE
        } else {
            SessionManager.setBoolean(Constants.isFrom_Onboarding, false)
            // Outside onboarding both the progress bar and the back row stay INVISIBLE and keep
            // their space, whereas OSDeviceSelectionAct removes its back row with GONE.
            binding.progressBar.visibility = View.INVISIBLE
            binding.deviceBackNavigationLyt.visibility = View.INVISIBLE
        }

        // Starts ConnectUSBDeviceAct with IS_RECEIVER true, just like the dialog's yes button.
        // This screen is not finished, so going back returns here.
        binding.installedbtn.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    ConnectUSBDeviceAct::class.java
                ).putExtra("IS_RECEIVER", true)
            )
        }


        binding.backBtn.setOnClickListener {
            finish()
        }
        binding.aphyNavArrowBack.setOnClickListener {
            finish()
        }

    }
}
