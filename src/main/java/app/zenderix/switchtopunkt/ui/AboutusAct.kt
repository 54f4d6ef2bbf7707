/*
 * Builds the about screen and wires its navigation. The root view is padded by the system bar
 * insets, the back button goes through the back dispatcher, and the terms button opens the terms
 * screen. The version label shows the build's version name with a "v" prefix. One match of a word
 * inside a longer resource string becomes a gold, non-underlined link that opens the web view
 * screen.
 */
package app.zenderix.SwitchtoPunkt.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.view.WindowInsetsCompat.Type.systemBars

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat

import app.zenderix.switchtopunkt.BuildConfig
import app.zenderix.switchtopunkt.R
import app.zenderix.switchtopunkt.databinding.ActivityAboutUsBinding

class AboutusAct : AppCompatActivity() {

    private lateinit var binding: ActivityAboutUsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAboutUsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Each side is padded by the matching bar size, and the insets are returned unconsumed so
        // child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        
        binding.backBtn.setOnClickListener {
            // Going through the dispatcher runs any registered back callbacks first, and otherwise
            // finishes the activity.
            onBackPressedDispatcher.onBackPressed()
        }

        binding.termsAndConditionsBtn.setOnClickListener {
            startActivity(Intent(this, AgreeTermsAndConditionAct::class.java))
        }

        binding.versionCode.text = "v${BuildConfig.VERSION_NAME}"

        val fullText = getString(R.string.mobileswitch_and_the_mobileswitch_logo_are_trademarks_of_punkt_all_rights_reserved)
        val wordToMakeClickable = getString(R.string.punkt)
        val spannable = SpannableString(fullText)

        // Locate the third occurrence of the word
        var count = 0
        // The search starts at -1 so the first indexOf call begins at offset 0.
        var start = -1
        do {
            // Searching from start + 1 skips the match just found. For the word "ab" in "ab x ab y
            // ab", the matches are 0, 5 and 10, so the loop stops at count 3 with start 10.
            start = fullText.indexOf(wordToMakeClickable, start + 1)
            if (start != -1) {
                count++
            }
        } while (start != -1 && count < 3)

        // In the example above, end is 12, which is exclusive, so the span covers exactly the
        // word.
        val end = start + wordToMakeClickable.length

        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(this@AboutusAct, WebViewAct::class.java))
            }

            override fun updateDrawState(ds: TextPaint) {
                // The super call applies the default link colour and underline, which the next two
                // lines then replace.
                super.updateDrawState(ds)
                ds.color = this@AboutusAct.getColor(R.color.gold)
                ds.isUnderlineText = false
            }
        }

        // Exclusive-exclusive bounds keep text inserted at either edge outside the link.
        spannable.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.aboutUsDesc.text = spannable
        // Without LinkMovementMethod, taps never reach the ClickableSpan.
        binding.aboutUsDesc.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the selection colour that would otherwise flash when the
        // link is pressed.
        binding.aboutUsDesc.highlightColor = Color.TRANSPARENT
    }
}
