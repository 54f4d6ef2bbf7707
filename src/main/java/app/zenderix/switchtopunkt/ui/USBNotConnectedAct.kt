/*
 * Activity that only inflates its view binding and shows it. It sets no listeners or other state,
 * so the layout alone defines the screen.
 */
package app.zenderix.SwitchtoPunkt.ui

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import app.zenderix.switchtopunkt.databinding.ActivityUsbNotConnectedBinding

class USBNotConnectedAct : AppCompatActivity() {
    private lateinit var binding: ActivityUsbNotConnectedBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= ActivityUsbNotConnectedBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
