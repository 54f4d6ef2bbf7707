/*
 * Gets the old phone ready for a transfer. onCreate lists three fixed kinds of data (contacts,
 * files, apps), and the agree button requests read and write contacts access. The permission
 * callback always calls prepareDataForNewDevice, whatever the user answered. That method does its
 * file writes on the IO dispatcher in a coroutine tied to the activity's lifecycle. Back on the
 * main thread it swaps the title for a "stay on the app" message and removes the agree button.
 */
package app.zenderix.SwitchtoPunkt.ui

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import app.zenderix.SwitchtoPunkt.adapters.UsagePermissionAdapter
import app.zenderix.SwitchtoPunkt.model.PermissionModel
import app.zenderix.SwitchtoPunkt.utils.Utils
import app.zenderix.switchtopunkt.R
import app.zenderix.switchtopunkt.databinding.ActivityUsagePermissionBinding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Old phone side: lists what will be shared, and on agree writes the files the new phone reads
 * over MTP (contacts vCard, apps metadata, metadata.json).
 */
class SenderActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any listener or coroutine reads it.
     */
    private lateinit var binding: ActivityUsagePermissionBinding

    // Runs whatever the answer; without contacts permission only the contacts export is skipped.
    private val contactsPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            prepareDataForNewDevice()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUsagePermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Pads the root by the system bar insets so content is not drawn under the status or
        // navigation bar; the insets are returned unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // Display only: each row gets just an icon, a title and a description, in this order, and
        // no permission state.
        val permissionList = listOf(
            PermissionModel(
                R.drawable.ic_permission_contacts,
                getString(R.string.permission_contacts_title),
                getString(R.string.permission_contacts_desc)
            ),
            PermissionModel(
                R.drawable.ic_permission_files,
                getString(R.string.permission_files_title),
                getString(R.string.permission_files_desc)
            ),
            PermissionModel(
                R.drawable.ic_permission_apps,
                getString(R.string.permission_apps_title),
                getString(R.string.permission_apps_desc)
            )
        )

        binding.permissionsRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.permissionsRecyclerView.adapter = UsagePermissionAdapter(permissionList, this)

        // Both contacts permissions are requested in one call; if both are already granted the
        // result arrives without a dialog, and the callback still runs the export.
        binding.usageAgree.setOnClickListener {
            contactsPermissionLauncher.launch(
                arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
            )
        }
    }

    private fun prepareDataForNewDevice() {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // Checks the current grant state instead of the callback's result map, so a grant
                // made earlier also counts and a denial skips only this export.
                if (Utils.hasContactsPermissions(this@SenderActivity)) {
                    Utils.exportContactsToContactsFolder(this@SenderActivity)
                }
                // The apps metadata is written whether or not the contacts export ran.
                Utils.saveAppsMetadata(this@SenderActivity)
                // Written last so metadata.json lists the contacts file exported above.
                Utils.createMetadata(this@SenderActivity)
            }
            // This phone is ready; the user stays here while the new phone reads it.
            binding.Title.text = getString(R.string.go_to_connect_to_new_device_and_stay_on_the_app)
            // With the button gone, this screen has no way to start the writes a second time.
            binding.usageAgree.visibility = View.GONE
        }
    }
}
