/*
 * Shows a popup menu anchored to a view, inflated from the sender device options menu. Its items
 * open the privacy policy or about screen, started from the Context the function is called on.
 */
package app.zenderix.SwitchtoPunkt.utils

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.PopupMenu
import app.zenderix.SwitchtoPunkt.ui.AboutusAct
import app.zenderix.SwitchtoPunkt.ui.PrivacyPolicyAct
import app.zenderix.switchtopunkt.R

fun Context.showSenderDeviceMenu(anchor: View) {
    PopupMenu(this, anchor).apply {
        menuInflater.inflate(R.menu.sender_device_options_menu, this.menu)
        // Returning true marks a click as handled. Any other item id returns false and is left to
        // default handling.
        setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_privacy -> {
                    // Handle Privacy Policy
                    val intent = Intent(this@showSenderDeviceMenu, PrivacyPolicyAct::class.java)
                    startActivity(intent)
                    true
                }

                R.id.menu_about -> {
                    val intent = Intent(this@showSenderDeviceMenu, AboutusAct::class.java)
                    startActivity(intent)
                    true
                }

                else -> false
            }
        }
    }.show()
}
