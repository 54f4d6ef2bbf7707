package app.zenderix.SwitchtoPunkt.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.zenderix.SwitchtoPunkt.utils.PresenceManager
import app.zenderix.SwitchtoPunkt.utils.Utils
import app.zenderix.switchtopunkt.databinding.ActivitySplashBinding

class SplashActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySplashBinding
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Allowed devices clean up old metadata; other devices write their presence file.
        if(Utils.isAllowedDevice()){
            Utils.cleanupOldMetadata(this)
        }else{
            PresenceManager.updatePresenceFile(this)
        }

        // After a fixed 2 s the splash opens WelcomeRestoreAct and finishes itself, so back does
        // not return to the splash. Leaving the splash earlier cancels it (onDestroy).
        handler.postDelayed({
            startActivity(Intent(this, WelcomeRestoreAct::class.java))
            finish()
        }, 2000)

    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }


}
