package app.zenderix.SwitchtoPunkt.ui

import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

/**
 * Places the dots image just after the last character of textView on the first draw pass, then
 * starts the activity's dot loop. It removes itself first, so it runs once; each early return
 * leaves the dots hidden with no retry.
 */
class DotsPreDrawListener(
    private val textView: TextView,
    private val dotsImage: ImageView,
    private val activity: ConnectUSBDeviceAct
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        // This is removed before any early return, so a later draw pass never moves the dots, even
        // when this pass could not place them.
        textView.viewTreeObserver.removeOnPreDrawListener(this)

        // The layout is null until the text has been measured. Returning true still lets this
        // frame draw.
        val layout = textView.layout ?: return true

        if (textView.lineCount == 0) return true
        val lastLine = textView.lineCount - 1
        // getLineEnd is exclusive, so minus one is the last character. For an empty text this
        // gives -1, which the next check catches.
        val lastCharIndex = layout.getLineEnd(lastLine) - 1

        if (lastCharIndex < 0) return true

        // The trailing edge of the last character, where the text ends.
        val xInLine = layout.getPrimaryHorizontal(lastCharIndex + 1)
        val baseline = layout.getLineBaseline(lastLine).toFloat()

        val dotsHeight = dotsImage.height.toFloat()

        // 2sp right of the last character, centred on the baseline and nudged down by 4% of the
        // dots' height.
        dotsImage.x = textView.x + textView.totalPaddingLeft + xInLine + activity.spToPx(2f)
        dotsImage.y = textView.y + textView.totalPaddingTop + baseline - dotsHeight / 2f + dotsHeight * 0.04f
        dotsImage.visibility = View.VISIBLE

        // The loop starts only after the dots are positioned and visible.
        activity.startDotLoopAnimation(dotsImage)

        // True lets this frame draw; false would cancel it.
        return true
    }
}
