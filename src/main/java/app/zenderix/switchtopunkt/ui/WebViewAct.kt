/*
 * Hosts one full-screen WebView. onCreate pads the root by the system bar insets, turns on
 * JavaScript and DOM storage, keeps navigation inside the view, and loads a single fixed page.
 */
package app.zenderix.SwitchtoPunkt.ui

import android.os.Bundle
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.zenderix.switchtopunkt.R
import app.zenderix.switchtopunkt.databinding.WebviewlayoutBinding

/**
 * Shows the maker's site, opened from the trademark link on the About screen.
 */
class WebViewAct : AppCompatActivity() {

    private lateinit var binding: WebviewlayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WebviewlayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        try {
            val settings = binding.webView.settings
            settings.javaScriptEnabled = true
            // DOM storage gives the page localStorage and sessionStorage.
            settings.domStorageEnabled = true
            // Links inside the page load in this WebView instead of an external browser.
            binding.webView.webViewClient = WebViewClient()
            // If any setup or loading step throws, the screen stays open with whatever the WebView
            // already shows.
            binding.webView.loadUrl("https://www.vendor.example/")
        } catch (e: Exception) {
        }
    }
}
