/*
 * Shows a fixed remote page inside an in-app WebView with JavaScript and DOM storage turned on. A
 * back button finishes the activity, and system bar insets are applied as padding on the root
 * view.
 */
package app.zenderix.SwitchtoPunkt.ui

import android.os.Bundle
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.zenderix.switchtopunkt.R
import app.zenderix.switchtopunkt.databinding.ActivityPrivacyPolicyBinding

class PrivacyPolicyAct : AppCompatActivity() {

    private lateinit var binding: ActivityPrivacyPolicyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPrivacyPolicyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Pads the root by the system bar insets so content is not drawn under the status or
        // navigation bars. Returning the insets passes them on to child views.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }


        binding.ivprivacyback.setOnClickListener{
            finish()
        }

        try {
            val settings = binding.webView.settings
            settings.javaScriptEnabled = true  //load js
            settings.domStorageEnabled = true  // enable DOM storage
            binding.webView.webViewClient = WebViewClient()  // open in our webview instead of our default web browser
            // Because a WebViewClient is set above, links followed from this page also open in the
            // same WebView.
            binding.webView.loadUrl("https://www.vendor.example/en/eula/")
        }catch (e: Exception){
        }

    }
}
