/*
 * Lets the user pick the Android device option and routes them to the sending or receiving flow.
 * onCreate copies the onboarding intent extra into SessionManager; the back arrow later reads that
 * stored flag to decide whether to return a result. 500 ms after creation, moveIntroDiagonally
 * centres the intro block and slides it to the top-left. When that ends, viewAnimation anchors the
 * option card below it and fades it in. Tapping the card branches on Utils.isAllowedDevice: either
 * a confirmation dialog leading to ConnectUSBDeviceAct or QRInstallationAct, or SenderActivity
 * directly.
 */
package app.zenderix.SwitchtoPunkt.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.RenderEffect
import android.graphics.Shader
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.View
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.zenderix.SwitchtoPunkt.utils.Constants
import app.zenderix.SwitchtoPunkt.utils.SessionManager
import app.zenderix.SwitchtoPunkt.utils.Utils
import app.zenderix.SwitchtoPunkt.utils.hideSystemBars
import app.zenderix.switchtopunkt.R
import app.zenderix.switchtopunkt.databinding.ActivityOsDeviceSelectionBinding
import app.zenderix.switchtopunkt.databinding.ShowappinstalledconfirmationdialogBinding

class OSDeviceSelectionAct : AppCompatActivity() {

    private lateinit var binding: ActivityOsDeviceSelectionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityOsDeviceSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The intent flag is stored in SessionManager so the back handler here and
        // QRInstallationAct see the same mode. Outside onboarding the progress bar keeps its space
        // (INVISIBLE) while the back row is removed (GONE).
        if (!intent.getBooleanExtra(Constants.isFrom_Onboarding, false)) {
            SessionManager.setBoolean(Constants.isFrom_Onboarding, false)
            binding.progressBar.visibility = View.INVISIBLE
            binding.deviceBackNavigationLyt.visibility = View.GONE
        } else {
            hideSystemBars() // During onboarding process, hidden system bar
            binding.deviceBackNavigationLyt.visibility = View.VISIBLE
            SessionManager.setBoolean(Constants.isFrom_Onboarding, true)
            binding.progressBar.visibility = View.VISIBLE
        }

        // Posting on the intro layout runs the animation only after the view is attached.
        // moveIntroDiagonally posts again to read measured heights.
        binding.identifyIntroductionLayout.postDelayed({
            moveIntroDiagonally()
        }, 500)


        // Allowed devices go through a confirmation dialog whose buttons open either a receiver
        // connection or installation help. Other devices start SenderActivity at once with
        // IS_RECEIVER false.
        binding.constandroid.setOnClickListener {
            if(Utils.isAllowedDevice()){
                showAppInstalledConfirmationDialog()
            }else {
                val senderIntent = Intent(this, SenderActivity::class.java)
                senderIntent.putExtra("IS_RECEIVER", false)
                startActivity(senderIntent)
            }
        }

        // In onboarding mode the caller gets RESULT_OK with data and status extras chosen from the
        // stored isDatatransfered flag. For example, false gives TRANSFER_NOT_COMPLETED and
        // transfer_back. Otherwise the activity finishes without setting a result.
        binding.aphyNavArrowBack.setOnClickListener {
            if (SessionManager.getBoolean(Constants.isFrom_Onboarding, false)) {
                val datatransfered = SessionManager.getBoolean(Constants.isDatatransfered, false)
                val resultIntent = Intent()
                if (datatransfered) {
                    resultIntent.putExtra("data", "TRANSFER_COMPLETED")
                    resultIntent.putExtra("status", "completed")
                } else {
                    resultIntent.putExtra("data", "TRANSFER_NOT_COMPLETED")
                    resultIntent.putExtra("status", "transfer_back")  // if  user selects back and comes from onboarding process.
                }
                setResult(Activity.RESULT_OK, resultIntent)
                finish()

            } else {
                finish()
            }

        }

    }

    /**
     * The dialog is not cancelable, so it closes only through one of its two buttons. Each button
     * dismisses it before starting the next activity, and the dismiss listener then clears the
     * window blur.
     */
    fun showAppInstalledConfirmationDialog() {
        val dialogBinding = ShowappinstalledconfirmationdialogBinding.inflate(layoutInflater)
        val dialog = Dialog(this)
        dialog.setContentView(dialogBinding.root)
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.setCancelable(false)
        val transparentDrawable = ColorDrawable(Color.TRANSPARENT)
        dialog.window?.setBackgroundDrawable(transparentDrawable)
        val screenWidth = resources.displayMetrics.widthPixels
        // The width set here replaces the one set above with 85% of the screen width, e.g. a 1080
        // px wide screen gives 918 px.
        dialog.window?.setLayout((screenWidth * 0.85).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)

        val rootView = window.decorView    // activity window
        // RenderEffect exists only from API 31 (S), so older versions show the dialog without
        // blurring the activity window. The dismiss listener applies the same version check when
        // clearing it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            rootView.setRenderEffect(RenderEffect.createBlurEffect(70f, 70f, Shader.TileMode.CLAMP))
        }

        @Suppress("CheckResult")
        dialogBinding.yesInstalled.setOnClickListener {
            dialog.dismiss()
            // Opens ConnectUSBDeviceAct with IS_RECEIVER true, the opposite role to the
            // SenderActivity branch in onCreate.
            startActivity(Intent(this, ConnectUSBDeviceAct::class.java)
                .putExtra("IS_RECEIVER", true))
        }

        @Suppress("CheckResult")
        dialogBinding.notInstalled.setOnClickListener {
            dialog.dismiss()
            startActivity(Intent(this@OSDeviceSelectionAct, QRInstallationAct::class.java))
        }

        dialog.setOnDismissListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                rootView.setRenderEffect(null) // Remove blur when dialog is dismiss
            }
        }
        dialog.show()
    }

    /**
     * Adds a trailing space to the description and replaces that space with the animated
     * typing-dots drawable, so the dots appear right after the text. Bounds must be set to the
     * intrinsic size before an ImageSpan can draw the drawable.
     */
    private fun showWaveAnimation() {
        val textView: TextView = binding.desc
        val originalText: String = textView.text.toString() + " "
        val typingdots =
            ContextCompat.getDrawable(this, R.drawable.typing_dots) as AnimatedVectorDrawable?
        typingdots!!.setBounds(
            0,
            0,
            typingdots.intrinsicWidth,
            typingdots.intrinsicHeight
        )
        typingdots.start()

        val imageSpan = ImageSpan(typingdots, DynamicDrawableSpan.ALIGN_BOTTOM)
        val spannable = SpannableString(originalText)
        // The span covers only the added space: "Scan" becomes "Scan " (length 5), so the span
        // runs from index 4 to 5.
        spannable.setSpan(
            imageSpan,
            originalText.length - 1,
            originalText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = spannable
    }

    /**
     * Uses the system display density, so with density 2.75, 20.dpToPx() gives 55 px.
     */
    private fun Int.dpToPx(): Float = this.toFloat() * Resources.getSystem().displayMetrics.density


    private fun moveIntroDiagonally() {

        val targetX = 20.dpToPx()


        // Runs in post so the root and intro heights are measured. For example, a 2000 px root and
        // a 400 px intro give initialY 800.
        binding.identifyIntroductionLayout.post {
            val rootHeight = binding.root.height.toFloat()
            val introHeight = binding.identifyIntroductionLayout.height.toFloat()
            // Start vertically centered in the root
            val initialY = rootHeight / 2 - introHeight / 2
            binding.identifyIntroductionLayout.y = initialY
            binding.identifyIntroductionLayout.visibility = View.VISIBLE
            // Animate up to the top, 20dp from the left edge
            binding.identifyIntroductionLayout.animate()
                .x(targetX)
                .y(0f)
                .setDuration(800L)
                .withEndAction {
                    // After animation, update constraints manually
                    val params = binding.constandroid.layoutParams as ConstraintLayout.LayoutParams
                    // The card is re-anchored below the intro only after the 800 ms slide ends.
                    // Reassigning layoutParams triggers a new layout with a 10 dp gap.
                    params.topToBottom = R.id.identify_introduction_layout
                    params.topMargin = 10.dpToPx().toInt()  // spacing below the intro
                    binding.constandroid.layoutParams = params
                    viewAnimation(binding.constandroid)
                }
                .start()
        }
    }
    /**
     * Alpha is set to 0 before the 500 ms delay, so the view takes its place invisibly until the 1
     * s decelerating fade begins.
     */
    private fun viewAnimation(view: View) {
        // Make visible but fully transparent
        view.visibility = View.VISIBLE
        view.alpha = 0f

        view.postDelayed({
            // Fade in animation
            view.animate()
                .alpha(1f)
                .setDuration(1000L) // duration of animation
                .setInterpolator(DecelerateInterpolator())
                .start()
        }, 500L)
    }


}
