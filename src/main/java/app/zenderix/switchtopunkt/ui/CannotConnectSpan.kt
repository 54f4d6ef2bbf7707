package app.zenderix.SwitchtoPunkt.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.LeadingMarginSpan
import android.text.style.LineHeightSpan
import android.text.style.UpdateAppearance

/**
 * One troubleshooting step: drawn in textColor, indented by stepGap, with gap px added below the
 * step's last line.
 */
class CannotConnectSpan(
    private val gap: Int,
    private val stepGap: Int,
    private val textColor: Int
) : CharacterStyle(), UpdateAppearance, LeadingMarginSpan, LineHeightSpan {

    override fun updateDrawState(tp: TextPaint) {
        tp.color = textColor
    }

    override fun getLeadingMargin(first: Boolean): Int = stepGap

    override fun drawLeadingMargin(
        c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout
    ) {
    }

    override fun chooseHeight(
        text: CharSequence, start: Int, end: Int, spanstartv: Int, lineHeight: Int,
        fm: Paint.FontMetricsInt
    ) {
        // Only the line holding the end of the span grows, so wrapped lines stay tight.
        if (end >= (text as Spanned).getSpanEnd(this)) {
            fm.descent += gap
            fm.bottom += gap
        }
    }
}
