package app.zenderix.SwitchtoPunkt.ui

import android.text.TextPaint
import android.text.style.UpdateAppearance

/**
 * One troubleshooting step: drawn in textColor, indented by stepGap, with gap px added below the
 * step's last line.
 */
class CannotConnectSpan(
    gap: Int,
    stepGap: Int,
    private val textColor: Int
) : StepSpan(gap, stepGap), UpdateAppearance {

    /**
     * Only the colour is set, so this span changes appearance but never the text's size or line
     * metrics.
     */
    override fun updateDrawState(tp: TextPaint) {
        tp.color = textColor
    }
}
