/*
 * Shows the terms page inside a WebView once the root view has been padded for the system bars.
 * JavaScript and DOM storage are enabled before the page loads. Setting a plain WebViewClient
 * makes link navigation load inside this WebView instead of handing it to an external browser.
 */
package app.zenderix.SwitchtoPunkt.ui

import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import app.zenderix.switchtopunkt.R
import app.zenderix.switchtopunkt.databinding.ActivityAgreeTermsAndConditionsBinding

class AgreeTermsAndConditionAct : AppCompatActivity() {
    private lateinit var binding: ActivityAgreeTermsAndConditionsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAgreeTermsAndConditionsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        try {
            val webSettings: WebSettings = binding.webView.settings
            webSettings.javaScriptEnabled = true
            webSettings.domStorageEnabled = true
            // The client must be set before loadUrl so that redirects from the first load also
            // stay in the view.
            binding.webView.webViewClient = WebViewClient()

            binding.webView.loadUrl("https://www.company.example/pages/eula")
        } catch (e: Exception) {

        }

    }
}
