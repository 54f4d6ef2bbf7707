package app.zenderix.SwitchtoPunkt.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.LeadingMarginSpan
import android.text.style.LineHeightSpan

/**
 * One step of a list: indented by stepGap, with segmentGap px added below the step's last line.
 * The text keeps its own look unless a subclass changes it in updateDrawState.
 */
open class StepSpan(private val segmentGap: Int, private val stepGap: Int) :
    CharacterStyle(), LeadingMarginSpan, LineHeightSpan {

    /**
     * Empty, so a plain StepSpan keeps the text's own paint. CannotConnectSpan overrides this to
     * set the colour.
     */
    override fun updateDrawState(tp: TextPaint) {
    }

    /**
     * The same indent applies to the first and the wrapped lines, so all lines of a step line up.
     */
    override fun getLeadingMargin(first: Boolean): Int = stepGap

    /**
     * Nothing is drawn, so the margin is blank space with no bullet.
     */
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
            // Both descent and bottom grow, so the extra space falls below the text. For example,
            // a gap of 12 adds 12 px under the step's last line.
            fm.descent += segmentGap
            fm.bottom += segmentGap
        }
    }
}
