/*
 * Shows the data scanning layout. No listeners or insets handling are attached.
 */
package app.zenderix.SwitchtoPunkt.ui

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import app.zenderix.switchtopunkt.databinding.DatascanninglayoutBinding

class DataScanningAct : AppCompatActivity() {
    private lateinit var binding: DatascanninglayoutBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DatascanninglayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
