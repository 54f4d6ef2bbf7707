/*
 * Welcome screen with four exits. The menu icon opens the device menu, the agree text opens the
 * terms screen, Continue opens transfer data selection, and Skip closes this screen. Continue is
 * disabled at start and then follows the checkbox, so it works only while the box is checked. A
 * stored onboarding flag, read at the end of onCreate, decides whether the progress bar shows and
 * the system bars are hidden.
 */
package app.zenderix.SwitchtoPunkt.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat

import app.zenderix.SwitchtoPunkt.utils.Constants
import app.zenderix.SwitchtoPunkt.utils.SessionManager
import app.zenderix.SwitchtoPunkt.utils.hideSystemBars
import app.zenderix.SwitchtoPunkt.utils.showSenderDeviceMenu
import app.zenderix.switchtopunkt.R
import app.zenderix.switchtopunkt.databinding.RestorelayoutBinding

/**
 * Welcome screen opened by the splash. Continue stays disabled until the terms box is checked.
 */
class WelcomeRestoreAct : AppCompatActivity() {

    private lateinit var binding: RestorelayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RestorelayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        binding.menuIcon.setOnClickListener {
            showSenderDeviceMenu(it)
        }

        binding.tvagreetext.setOnClickListener {
            startActivity(Intent(this, AgreeTermsAndConditionAct::class.java))
        }

        // Set before the listener is attached; from then on each check or uncheck turns Continue
        // on or off.
        binding.continueButton.isEnabled = false
        binding.agreeTermsCheckBox.setOnCheckedChangeListener { _, isChecked ->
            binding.continueButton.isEnabled = isChecked
        }

        binding.continueButton.setOnClickListener {
            startActivity(Intent(this, TransferDataSelectionActivity::class.java))
        }

        // finish closes only this activity; any activity below it in the task stays.
        binding.skipButton.setOnClickListener {
            finish()
        }

        // Onboarding entry shows the progress bar and hides the system bars; any other entry
        // clears the flag.
        if (SessionManager.getBoolean(Constants.isFrom_Onboarding)) {
            // Each branch writes back the value just read, so the flag stays as it was and a
            // missing key becomes an explicit false.
            SessionManager.setBoolean(Constants.isFrom_Onboarding, true)
            binding.progressBar.visibility = View.VISIBLE
            hideSystemBars()
        } else {
            SessionManager.setBoolean(Constants.isFrom_Onboarding, false)
            // INVISIBLE rather than GONE keeps the bar's space in the layout.
            binding.progressBar.visibility = View.INVISIBLE
        }
    }
}
