/*
 * A screen that only offers a way back. The on-screen back button and the system back gesture both
 * route to one private method, which finishes the activity.
 */
package app.zenderix.SwitchtoPunkt.ui

import android.os.Bundle

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import app.zenderix.switchtopunkt.R
import app.zenderix.switchtopunkt.databinding.ActivityConnectionLostBinding

class ConnectionLostAct : AppCompatActivity() {
    private lateinit var binding: ActivityConnectionLostBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityConnectionLostBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        binding.btnback.setOnClickListener {
            backFunctionality()
        }

        // Passing this activity as the lifecycle owner removes the callback when the activity is
        // destroyed. The true argument enables it right away, so it takes the place of the default
        // back handling.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                backFunctionality()
            }
        })
    }

    /**
     * Both back paths share this method, so changing it changes both.
     */
    private fun backFunctionality(){
        finish()
    }
}
