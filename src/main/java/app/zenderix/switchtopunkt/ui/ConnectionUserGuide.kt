/*
 * Shows a fixed list of connection tips as bulleted, indented paragraphs, and the okay button
 * closes the screen. Each tip is appended to one builder, followed by a blank line, and two
 * paragraph spans are attached to the range just added before the result is put in the text view.
 */
package app.zenderix.SwitchtoPunkt.ui

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.BulletSpan
import android.text.style.LeadingMarginSpan

import androidx.appcompat.app.AppCompatActivity

import app.zenderix.switchtopunkt.databinding.ConnectionuserguidelayoutBinding

class ConnectionUserGuide : AppCompatActivity() {

    private lateinit var binding: ConnectionuserguidelayoutBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ConnectionuserguidelayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnOkay.setOnClickListener {
            finish()
        }

        val items = listOf("Ensure the MobileSwitch app is installed on your old device. If not, download it from the Play Store.",
            "Check that both devices have sufficient battery especially the receiver device (MC03).",
            "If using a connector, confirm it's plugged into this (new) device, not the old one.",
            "If you're using an iPhone or iPad, please return to the start and follow specific instructions.",
            "If the connection fails, tap the back button and retry the process.")

        val bulletText = SpannableStringBuilder()

        // All sizes here are in pixels, not dp.
        val bulletRadius = 20
        val bulletGapWidth = 15
        val bulletColor = Color.WHITE
        // The indents add up: the BulletSpan reserves 2 × 20 + 15 = 55 px and this span adds 50
        // px, so the text starts 105 px in.
        val indentSpacing = 50  // Indent each item

        for (item in items) {
            // Taking the length before appending marks where this item starts. If the first tip
            // has length L, its spans cover 0 to L + 2, and the next tip starts at L + 2.
            val start = bulletText.length
            bulletText.append("$item\n\n") // add spacing between items

            // Apply BulletSpan with spacing
            bulletText.setSpan(
                BulletSpan(bulletGapWidth, bulletColor, bulletRadius),
                start,
                bulletText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Apply LeadingMarginSpan for extra indentation
            bulletText.setSpan(
                LeadingMarginSpan.Standard(indentSpacing),
                start,
                bulletText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        binding.bulletText.text = bulletText
    }
}
