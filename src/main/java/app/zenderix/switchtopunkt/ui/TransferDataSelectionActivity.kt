/*
 * Shows a screen where the user picks sending or receiving files. The choice is stored in
 * SessionManager, and the matching next activity opens with a fade. onCreate inflates the layout,
 * keeps the screen on and pads the root by the system-bar insets. It also schedules the intro
 * animation for 500 ms later. The intro block slides from vertical centre to the top, then the
 * content block is anchored below it and faded in.
 */
package app.zenderix.SwitchtoPunkt.ui

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat

import app.zenderix.SwitchtoPunkt.utils.Constants
import app.zenderix.SwitchtoPunkt.utils.SessionManager
import app.zenderix.SwitchtoPunkt.utils.hideSystemBars
import app.zenderix.switchtopunkt.R
import app.zenderix.switchtopunkt.databinding.ActivityTransferDataSelectionBinding

class TransferDataSelectionActivity : AppCompatActivity() {

    private lateinit var binding: ActivityTransferDataSelectionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTransferDataSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Pads the view with id main by the system-bar insets on each side, so content stays out
        // from under the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            v.setPadding(
                insets.getInsets(WindowInsetsCompat.Type.systemBars()).left,
                insets.getInsets(WindowInsetsCompat.Type.systemBars()).top,
                insets.getInsets(WindowInsetsCompat.Type.systemBars()).right,
                insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            )
            insets
        }

        binding.transferSelectionIntoLyt.postDelayed({
            moveIntroDiagonally()
        }, 500)

        binding.aphyNavArrowBack.setOnClickListener {
            finish()
        }
        binding.transferFiles.setOnClickListener {
            // The send path stores false under this key, and the receive button stores true.
            SessionManager.setBoolean(Constants.ISSENDERORRECEIVER, false)
            startActivity(
                Intent(this, SenderActivity::class.java),
                ActivityOptionsCompat.makeCustomAnimation(this, R.anim.fadein, R.anim.fadeout)
                    .toBundle()
            )
        }

        binding.receiveFiles.setOnClickListener {
            SessionManager.setBoolean(Constants.ISSENDERORRECEIVER, true)

            startActivity(
                Intent(this,OSDeviceSelectionAct::class.java),
                ActivityOptionsCompat.makeCustomAnimation(this, R.anim.fadein, R.anim.fadeout)
                    .toBundle()
            )
        }

        // When the onboarding flag is set, the progress bar and back row show and the system bars
        // hide. Otherwise the back row is removed from layout, and the progress bar stays
        // invisible but still takes up space.
        if (SessionManager.getBoolean(Constants.isFrom_Onboarding)) {
            SessionManager.setBoolean(Constants.isFrom_Onboarding, true)
            binding.progressBar.visibility = View.VISIBLE
            hideSystemBars()
            binding.deviceBackNavigationLyt.visibility = View.VISIBLE
        } else {
            binding.deviceBackNavigationLyt.visibility = View.GONE
            SessionManager.setBoolean(Constants.isFrom_Onboarding, false)
            binding.progressBar.visibility = View.INVISIBLE
        }
    }

    /**
     * Uses the system display density, e.g. 20 dp at density 2.75 gives 55 px.
     */
    private fun dpToPx(dp: Int): Float {
        return dp * Resources.getSystem().displayMetrics.density
    }

    private fun moveIntroDiagonally() {
        val endX = dpToPx(20) // final X in px
        val endY = 0f         // final Y position (top of container)

        // Posted so the root and intro heights are read after layout has measured them.
        binding.transferSelectionIntoLyt.post {
            val centerY = binding.root.height / 2f
            // Top edge that centres the block, e.g. a root of 2000 px and a block of 400 px give
            // 1000 - 200 = 800.
            val startY = centerY - binding.transferSelectionIntoLyt.height / 2f

            // Set start Y position (vertically centred)
            binding.transferSelectionIntoLyt.y = startY

            binding.transferSelectionIntoLyt.visibility = View.VISIBLE
            // Runs for 800 ms from the centred start to x = 20 dp, y = 0.
            binding.transferSelectionIntoLyt.animate()
                .x(endX)
                .y(endY)
                .setDuration(800)
                .withEndAction {
                    // ---- After intro animation ends ----

                    // Get params and adjust
                    val params = binding.transferSelectionContent.layoutParams as ConstraintLayout.LayoutParams
                    // Once the slide ends, the content is anchored below the intro block with a 30
                    // dp top margin. Reassigning layoutParams makes the change take effect.
                    params.topToBottom = R.id.transfer_selection_into_lyt
                    params.topMargin = dpToPx(30).toInt()
                    binding.transferSelectionContent.layoutParams = params

                    // Now animate the content
                    viewAnimation(binding.transferSelectionContent)
                }
                .start()
        }
    }

    private fun viewAnimation(view: View) {
        view.apply {
            visibility = View.VISIBLE
            // Visible at zero alpha, so it holds its place but stays unseen until the fade starts
            // 500 ms later. The fade runs 1000 ms and decelerates.
            alpha = 0f
            postDelayed({
                animate()
                    .alpha(1f)
                    .setDuration(1000)
                    .setInterpolator(DecelerateInterpolator())
                    .start()
            }, 500) // extra small delay
        }
    }
}
