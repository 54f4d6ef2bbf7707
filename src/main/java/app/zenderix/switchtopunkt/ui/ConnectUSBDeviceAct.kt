/*
 * Connects to a phone plugged in over USB as an MTP device, pulls a metadata.json file (and, when
 * present, apps_metadata.json) from a top-level Download or Downloads folder, and opens
 * DataPreviewAct with the imported file's path. A broadcast receiver registered in onCreate
 * handles permission answers, attach and detach broadcasts, while onCreate and onResume also probe
 * the devices already plugged in; most of these paths end in handleUsbDevice, which either asks
 * for permission or opens MTP on a single background executor. On success the open device and
 * connection are stored in MtpManager's shared fields, which the Next button, the detach check and
 * the metadata search all read. connectionState and targetDevice are written on the main thread;
 * background work posts its results back with runOnUiThread or a main-looper Handler.
 */
package app.zenderix.SwitchtoPunkt.ui

import android.app.Dialog
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.graphics.Color
import android.graphics.RenderEffect
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.ColorDrawable
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.mtp.MtpConstants
import android.mtp.MtpDevice
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle

import app.zenderix.SwitchtoPunkt.utils.Constants
import app.zenderix.SwitchtoPunkt.utils.MtpManager
import app.zenderix.SwitchtoPunkt.utils.SessionManager
import app.zenderix.SwitchtoPunkt.utils.Utils
import app.zenderix.SwitchtoPunkt.utils.hideSystemBars
import app.zenderix.switchtopunkt.R
import app.zenderix.switchtopunkt.databinding.ConnectUsbDeviceLayoutBinding
import app.zenderix.switchtopunkt.databinding.ConnectionuserguidelayoutBinding

import java.io.File
import java.util.concurrent.Executors

class ConnectUSBDeviceAct : AppCompatActivity() {

    /**
     * Assigned in onCreate; every UI method reads it, so none of them may run before onCreate has
     * inflated the layout.
     */
    private lateinit var binding: ConnectUsbDeviceLayoutBinding

    /**
     * Lazy, so the system service is fetched on first use, after the activity has a context; the
     * receiver, onResume, the Next button and handleUsbDevice all share this one instance.
     */
    private val usbManager by lazy {
        getSystemService(Context.USB_SERVICE) as UsbManager
    }

    /**
     * The device this screen is working with. Attach broadcasts, onResume and handleUsbDevice set
     * it; a confirmed detach, an empty device list in onResume and the Next button's failure paths
     * clear it. When it is null the Next button falls back to MtpManager.usbDevice.
     */
    private var targetDevice: UsbDevice? = null
    private var aoaGracePeriodUntil = 0L

    /**
     * Of these states, only CONNECTED is ever tested: handleUsbDevice returns early when already
     * CONNECTED, and the delayed detach check acts only when CONNECTED. The other values mark
     * progress but change no branch.
     */
    private enum class ConnectionState {
        DISCONNECTED,
        PERMISSION_REQUESTED,
        CONNECTING_MTP,
        CONNECTING_AOA,
        CONNECTED,
        DISCONNECTING
    }

    /**
     * Written only on the main thread: the receiver, lifecycle callbacks and click handlers run
     * there, and the executor's success and failure paths post back with runOnUiThread before
     * changing it.
     */
    private var connectionState = ConnectionState.DISCONNECTED

    /**
     * One worker thread, so the MTP open in handleUsbDevice and the metadata search run one after
     * the other in submission order, never at the same time. onDestroy shuts it down.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Keys from getDeviceKey for devices whose permission broadcast came back granted.
     */
    private val grantedDevices = mutableSetOf<String>()
    /** Devices this screen has asked USB permission for, so onResume does not ask twice. */
    private val askedDevices = mutableSetOf<String>()
    private val PRIORITY_FOLDERS = listOf("Download", "Downloads", "DCIM", "Pictures", "Movies", "Documents", "Music")

    private var isReceiver = false

    companion object {
        /**
         * Used both as the receiver's filter action and as the action of every permission
         * PendingIntent; each intent is limited to this package with setPackage.
         */
        private const val ACTION_USB_PERMISSION = "app.zenderix.switchtopunkt.USB_PERMISSION"
        private const val MTP_RETRY_ATTEMPTS = 3
        private const val MTP_RETRY_INTERVAL_MS = 800L

    }

    /**
     * At most one delayed detach check is pending. A new detach broadcast replaces it, and
     * handleUsbDevice and onPause remove it.
     */
    private var pendingDetachRunnable: Runnable? = null
    /**
     * Bound to the main looper, so the detach check runs on the same thread as the state changes
     * it reads.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Registered in onCreate and unregistered in onDestroy, so it also receives broadcasts while
     * the screen is paused or stopped.
     */
    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {

                ACTION_USB_PERMISSION -> {
                    // A missing extra counts as a denial, because the default is false.
                    val granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
                    // API 33 and later use the typed getParcelableExtra; older releases use the
                    // untyped overload.
                    val device: UsbDevice? =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                            intent.getParcelableExtra(UsbManager.EXTRA_DEVICE, UsbDevice::class.java)
                        else
                            intent.getParcelableExtra(UsbManager.EXTRA_DEVICE)

                    // A permission broadcast without a device is ignored and leaves the state as
                    // it was.
                    if (device != null) {
                        if (granted) {
                            grantedDevices.add(getDeviceKey(device))
                            handleUsbDevice(device)
                        } else {
                            Toast.makeText(this@ConnectUSBDeviceAct, "USB permission denied", Toast.LENGTH_SHORT).show()
                            // After a denial nothing retries on its own; a later attach, resume or
                            // Next press can start again.
                            connectionState = ConnectionState.DISCONNECTED
                        }
                    }
                }

                UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                    val device: UsbDevice? =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                            intent.getParcelableExtra(UsbManager.EXTRA_DEVICE, UsbDevice::class.java)
                        else
                            intent.getParcelableExtra(UsbManager.EXTRA_DEVICE)

                    // The detached device is matched to the target by vendor and product id only,
                    // not by device name, and any detach is ignored while
                    // TransferDataProgressPreviewAct reports a transfer in progress.
                    targetDevice?.let { target ->
                        if (device != null &&
                            device.vendorId == target.vendorId &&
                            device.productId == target.productId &&
                            !TransferDataProgressPreviewAct.isTransferring) {

                            Log.d("USB_FLOW", "Detach broadcast received → scheduling validation")

                            // Cancelling the earlier check means a burst of detach broadcasts
                            // leads to one check, timed from the last broadcast.
                            pendingDetachRunnable?.let { mainHandler.removeCallbacks(it) }

                            // The check runs on the main thread after the delay and cleans up only
                            // when all three tests fail: the state is CONNECTED,
                            // MtpManager.ensureActiveConnection returns false, and no device with
                            // the target's vendor and product id is still listed.
                            pendingDetachRunnable = Runnable {

                                // Ignore if not connected
                                if (connectionState != ConnectionState.CONNECTED) {
                                    Log.d("USB_FLOW", "Ignore detach — not connected")
                                    return@Runnable
                                }

                                val mtpAlive = MtpManager.ensureActiveConnection(this@ConnectUSBDeviceAct)
                                if (mtpAlive) {
                                    Log.d("USB_FLOW", "False detach — MTP still active")
                                    return@Runnable
                                }

                                // Reads targetDevice when the check runs, not the target captured
                                // when the broadcast arrived; a null target matches no device, so
                                // the detach is then confirmed.
                                val stillPresent = usbManager.deviceList.values.any {
                                    it.vendorId == targetDevice?.vendorId &&
                                            it.productId == targetDevice?.productId
                                }

                                if (stillPresent) {
                                    Log.d("USB_FLOW", "False detach — USB device still present")
                                    return@Runnable
                                }
                                // The connection is closed before the shared references are
                                // cleared, so the device is released before MtpManager loses its
                                // handle on it.
                                Log.d("USB_FLOW", "Confirmed REAL USB detach → cleaning up")
                                MtpManager.closeConnection()
                                MtpManager.usbDevice = null
                                MtpManager.mtpDevice = null

                                targetDevice = null
                                connectionState = ConnectionState.DISCONNECTED

                                resetDisconnectedUI()

                                // The flag is set before ConnectionLostAct starts; onResume reads
                                // it, and a successful connection in handleUsbDevice sets it back
                                // to false.
                                SessionManager.setBoolean(Constants.CONNECTION_LOST_HANDLED, true)
                                startActivity(Intent(this@ConnectUSBDeviceAct, ConnectionLostAct::class.java))
                            }

                            // 3500 ms gives a device that drops off the bus briefly time to come
                            // back before the connection is torn down.
                            mainHandler.postDelayed(pendingDetachRunnable!!, 3500)
                        }
                    }
                }
                UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                    val device: UsbDevice? =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                            intent.getParcelableExtra(UsbManager.EXTRA_DEVICE, UsbDevice::class.java)
                        else
                            intent.getParcelableExtra(UsbManager.EXTRA_DEVICE)

                    // Any attached device becomes the target, whatever its class; whether it
                    // speaks MTP is only learned when handleUsbDevice tries to open it.
                    device?.let {
                        targetDevice = it
                        if (!usbManager.hasPermission(it)) {
                            // The broadcast is limited to this package and mutable, so the system
                            // can add the device and the answer; request code 0 is used everywhere,
                            // so every permission request shares one PendingIntent.
                            val permissionIntent = PendingIntent.getBroadcast(
                                this@ConnectUSBDeviceAct, 0, Intent(ACTION_USB_PERMISSION).setPackage(packageName),
                                PendingIntent.FLAG_MUTABLE
                            )
                            // The key is recorded before the dialog appears, so the onResume that
                            // follows the dialog sees it as already asked.
                            askedDevices.add(getDeviceKey(it))
                            usbManager.requestPermission(it, permissionIntent)
                        } else {
                            // With permission already held, the device is connected at once.
                            handleUsbDevice(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on every return to the foreground, including right after onCreate and after the USB
     * permission dialog closes.
     */
    override fun onResume() {
        super.onResume()

        val list = usbManager.deviceList
        // With no USB device at all, the connection and shared MtpManager fields are cleared even
        // if they were set, and the disconnected layout is shown again.
        if (list.isEmpty()) {
            Log.d("USB_FLOW", "No USB → reset UI + clear session")

            // Reset UI
            MtpManager.closeConnection()
            MtpManager.usbDevice = null
            MtpManager.mtpDevice = null
            targetDevice = null
            connectionState = ConnectionState.DISCONNECTED
            resetDisconnectedUI()

            // The flag is set by a confirmed detach and cleared by a successful connection.
            if (SessionManager.getBoolean(Constants.CONNECTION_LOST_HANDLED, false)) {
                Log.d("USB_FLOW", "Connection lost already handled → skip")
                return
            }
        } else {
            // At least one USB device exists → try auto-connect
            val device = list.values.firstOrNull()
            device?.let {
                targetDevice = it

                if (!usbManager.hasPermission(it)) {
                    // Closing the permission dialog resumes this screen: a device already asked
                    // for, whether its answer is still on the way or was a denial, is not asked
                    // again. Plugged in again, it comes back under a new device name.
                    if (getDeviceKey(it) in askedDevices) return
                    askedDevices.add(getDeviceKey(it))
                    Log.d("USB_FLOW", "Request permission from onResume")
                    val permissionIntent = PendingIntent.getBroadcast(
                        this, 0,
                        Intent(ACTION_USB_PERMISSION).setPackage(packageName),
                        PendingIntent.FLAG_MUTABLE
                    )
                    usbManager.requestPermission(it, permissionIntent)
                    // The answer arrives in usbReceiver as an ACTION_USB_PERMISSION broadcast.
                    connectionState = ConnectionState.PERMISSION_REQUESTED
                    return
                }

                // handleUsbDevice returns early when the state is already CONNECTED and
                // MtpManager.mtpDevice is set, so returning to this screen does not reopen a live
                // connection.
                handleUsbDevice(it)
            }
        }
    }


    /**
     * A new intent that carries a USB device is passed to handleUsbDevice; one without the extra
     * is ignored.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val device = intent?.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
        device?.let { handleUsbDevice(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = ConnectUsbDeviceLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        isReceiver = intent.getBooleanExtra("IS_RECEIVER", false)

        // This is the first MtpManager call on this screen, made before findMtpDevice and before
        // any connection is opened.
        MtpManager.init(this)

        val filter = IntentFilter().apply {
            addAction(ACTION_USB_PERMISSION)
            addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
            addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // RECEIVER_NOT_EXPORTED keeps other apps from sending these actions to this receiver.
            registerReceiver(usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            @Suppress("DEPRECATION")
            registerReceiver(usbReceiver, filter)
        }

        // Edge-to-edge padding
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The root is padded by the system bar insets, and the insets are returned unconsumed
            // so child views still receive them.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // A device already plugged in is connected at startup; onResume follows right after and
        // may call handleUsbDevice for the same device, in which case the single executor runs the
        // two opens one after the other.
        MtpManager.findMtpDevice(this)?.let { handleUsbDevice(it) }

        // The checks run in order: a device is known, a device with its vendor and product id is
        // still listed, permission is held, and the open MTP device answers with at least one
        // storage id. Only when all pass does the metadata search start.
        binding.btnNext.setOnClickListener {

            val device = targetDevice ?: MtpManager.usbDevice

            if (device == null) {
                Toast.makeText(this, getString(R.string.no_usb_device_connected), Toast.LENGTH_SHORT).show()

                MtpManager.closeConnection()
                MtpManager.mtpDevice = null
                MtpManager.usbDevice = null
                targetDevice = null

                connectionState = ConnectionState.DISCONNECTED
                return@setOnClickListener
            }

            // Matching by vendor and product id lets a device that came back under a new device
            // name still count as present.
            val connectedUsb = usbManager.deviceList.values.find {
                it.vendorId == device.vendorId && it.productId == device.productId
            }

            if (connectedUsb == null) {
                Toast.makeText(this, getString(R.string.no_usb_device_connected), Toast.LENGTH_SHORT).show()

                MtpManager.closeConnection()
                MtpManager.mtpDevice = null
                MtpManager.usbDevice = null
                targetDevice = null

                connectionState = ConnectionState.DISCONNECTED
                return@setOnClickListener
            }

            // This request neither records the device in askedDevices nor changes connectionState,
            // unlike the other permission requests.
            if (!usbManager.hasPermission(device)) {
                val permissionIntent = PendingIntent.getBroadcast(
                    this,
                    0,
                    Intent(ACTION_USB_PERMISSION).setPackage(packageName),
                    PendingIntent.FLAG_IMMUTABLE
                )

                usbManager.requestPermission(device, permissionIntent)

                Toast.makeText(this, "Requesting USB permission…", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Reading storage ids on the main thread serves as a liveness probe; an exception
            // counts as inactive.
            val mtp = MtpManager.mtpDevice

            val mtpActive =
                try {
                    mtp != null && mtp.storageIds?.isNotEmpty() == true
                } catch (e: Exception) {
                    false
                }

            // An inactive MTP session resets the layout and state but leaves MtpManager's fields
            // and targetDevice as they were.
            if (!mtpActive) {
                Toast.makeText(
                    this,
                    getString(R.string.please_enable_file_transfer_mtp_on_sender_device),
                    Toast.LENGTH_LONG
                ).show()

                resetDisconnectedUI()
                connectionState = ConnectionState.DISCONNECTED
                return@setOnClickListener
            }
            metadataCheckAvailabilityAndOpenPreview()
        }

        // Coming from onboarding shows the progress bar, the back button and the back navigation
        // row and hides the system bars; otherwise those views are hidden.
        if (SessionManager.getBoolean(Constants.isFrom_Onboarding, false)) {
            SessionManager.setBoolean(Constants.isFrom_Onboarding, true)
            binding.progressBar.visibility = View.VISIBLE
            binding.backBtn.visibility = View.VISIBLE
            hideSystemBars()
            binding.deviceBackNavigationLyt.visibility = View.VISIBLE
        } else {
            binding.deviceBackNavigationLyt.visibility = View.GONE
            SessionManager.setBoolean(Constants.isFrom_Onboarding, false)
            binding.progressBar.visibility = View.INVISIBLE
            binding.backBtn.visibility = View.GONE
        }

        binding.backBtn.setOnClickListener {
            finish()
        }

        binding.aphyNavArrowBack.setOnClickListener {
            finish()
        }

        // The intro animation starts 500 ms after creation; moveIntroDiagonally posts again on the
        // text view so its height is measured before use.
        binding.getConnectedText.postDelayed({ moveIntroDiagonally() }, 500)

        binding.tvcannotconnect.setOnClickListener {
            showCannotConnectDialog()
        }

        // Devices that fail Utils.isAllowedDevice never see the how-to layout, and
        // showContinueButtonStatus hides their buttons as well.
        if (!Utils.isAllowedDevice()) {
            binding.howToStartNotConnectedLyt.visibility = View.GONE
        }
    }

    /**
     * TypedValue scales by the display's font density and toInt truncates: 6 sp at a scale of
     * 2.625 gives 15.75, returned as 15.
     */
    fun spToPx(sp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            sp,
            resources.displayMetrics
        ).toInt()
    }


    /**
     * The dialog cannot be cancelled by back or an outside tap, so only the OK button closes it;
     * on API 31 and later the activity window is blurred while it is open.
     */
    fun showCannotConnectDialog() {

        val dialogBinding = ConnectionuserguidelayoutBinding.inflate(layoutInflater)
        val dialog = Dialog(this)
        dialog.setContentView(dialogBinding.root)

        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.setCancelable(false)
        // A transparent window background lets the dialog layout's own background show without the
        // default frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Blur the activity behind the dialog
        val root = window.decorView

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The blur is applied to this activity's decor view; the dialog has its own window, so
            // it stays sharp.
            root.setRenderEffect(RenderEffect.createBlurEffect(10f, 10f, Shader.TileMode.CLAMP))
        }

        val list = listOf(
            resources.getString(R.string.cannotconnect0),
            resources.getString(R.string.cannotconnect1),
            resources.getString(R.string.cannotconnect2),
            resources.getString(R.string.cannotconnect3),
            resources.getString(R.string.cannotconnect4),
            resources.getString(R.string.cannotconnect5),
            resources.getString(R.string.cannotconnect6)
        )

        val ssb = SpannableStringBuilder()

        val stepGap = spToPx(6f)
        val segmentGap = spToPx(12f)
        val grayColor = dialogBinding.bulletText.resources.getColor(R.color.grey_73, null)

        // Each span covers one step and its newline; for example a first step "A" gets a span from
        // 0 to 2 and the next span starts at 2, so spans never overlap.
        list.forEach { step ->
            val start = ssb.length
            ssb.append("$step\n")

            ssb.setSpan(
                CannotConnectSpan(gap = segmentGap, stepGap = stepGap, textColor = grayColor),
                start,
                ssb.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        dialogBinding.bulletText.text = ssb
        dialogBinding.btnOkay.setOnClickListener {
            dialog.dismiss()
        }

        // Clearing the render effect on dismiss removes the blur whichever way the dialog closes.
        dialog.setOnDismissListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                root.setRenderEffect(null)
            }
        }

        dialog.show()
    }


    /**
     * Decides between asking for permission and opening MTP; the open, storage check and
     * publishing to MtpManager happen on the executor, and every outcome posts its state change
     * back to the main thread.
     */
    private fun handleUsbDevice(device: UsbDevice) {

        // Both conditions must hold: a CONNECTED state without a stored MtpDevice still goes on to
        // open a new connection.
        if (connectionState == ConnectionState.CONNECTED && MtpManager.mtpDevice != null) {
            Log.d("USB_FLOW", "Already connected")
            return
        }

        // A connection attempt is under way, so a pending detach check must not tear it down.
        pendingDetachRunnable?.let { mainHandler.removeCallbacks(it) }

        targetDevice = device

        // requestUsbPermissionSafely does nothing unless the activity is RESUMED, but the state is
        // set to PERMISSION_REQUESTED either way.
        if (!usbManager.hasPermission(device)) {
            Log.w("USB_FLOW", "Permission NOT granted → request")
            requestUsbPermissionSafely(device)
            connectionState = ConnectionState.PERMISSION_REQUESTED
            return
        }

        // The state is set on the main thread here, and the failure paths below set it back there
        // too.
        connectionState = ConnectionState.CONNECTING_MTP

        //  Open MTP on background thread
        executor.execute {

            // Always close existing BEFORE opening
            MtpManager.closeConnection()

            // A null result means the device could not be opened, so nothing else is tried.
            val usbConnection = usbManager.openDevice(device)
            if (usbConnection == null) {
                Log.e("USB_FLOW", "openDevice FAILED")
                runOnUiThread {
                    resetDisconnectedUI()
                    Toast.makeText(this, "USB permission required", Toast.LENGTH_SHORT).show()
                    connectionState = ConnectionState.DISCONNECTED
                }
                return@execute
            }

            // Open failures come back either as false or as an exception; both end up in the same
            // failure branch.
            val mtpDevice = MtpDevice(device)

            var opened = false
            try {
                opened = mtpDevice.open(usbConnection)
            } catch (e: Exception) {
                Log.e("USB_FLOW", "MTP open crash", e)
            }

            if (!opened) {
                Log.e("USB_FLOW", "MTP OPEN FAILED")
                // The UsbDeviceConnection opened above is closed here, because no MtpDevice holds
                // it.
                usbConnection.close()
                runOnUiThread {
                    resetDisconnectedUI()
                    Toast.makeText(this, getString(R.string.please_enable_file_transfer_mtp_on_sender_device), Toast.LENGTH_LONG).show()
                    connectionState = ConnectionState.DISCONNECTED
                }
                return@execute
            }

            //  Validate storage AFTER open
            val storages = try { mtpDevice.storageIds } catch (_: Exception) { null }
            if (storages == null || storages.isEmpty()) {

                Log.e("USB_FLOW", "NO STORAGE IDS")

                mtpDevice.close()
                usbConnection.close()

                runOnUiThread {
                    resetDisconnectedUI()
                    Toast.makeText(this, getString(R.string.please_enable_file_transfer_mtp_on_sender_device), Toast.LENGTH_LONG).show()
                    connectionState = ConnectionState.DISCONNECTED
                }
                return@execute
            }

            // SUCCESS → store globally
            MtpManager.mtpDevice = mtpDevice
            MtpManager.usbDevice = device
            MtpManager.connection = usbConnection

            runOnUiThread {
                // Clearing the flag lets a later connection loss be handled again.
                SessionManager.setBoolean(Constants.CONNECTION_LOST_HANDLED, false)
                connectionState = ConnectionState.CONNECTED
                onMtpConnectionSuccess()
            }
        }
    }



    /**
     * The executor's success post has already set CONNECTED, so the assignment after the UI update
     * leaves it unchanged.
     */
    private fun onMtpConnectionSuccess() {
        showConnectionSuccessUI()
        connectionState = ConnectionState.CONNECTED
    }

    private fun isTrashOrHiddenJunk(name: String): Boolean {
        // Matching is by lowercase substring, so "MyTrashBin" is junk because it contains "trash",
        // while "Photos" is not. A name made only of characters that are neither letters nor
        // digits, such as "..." or "___", is also junk; ".nomedia" is not, since it has letters.
        val lower = name.lowercase()

        val systemTrash = listOf(
            ".trash",
            "trash",
            "recycle bin",
            "recyclebin",
            ".recyclebin",
            ".trash-1000",
            ".thumbnails",
            "trash files",
            "lost+found"
        )

        if (systemTrash.any { lower.contains(it) }) return true
        if (name.startsWith(".") && !name.equals(".nomedia", true)) {
            if (name.all { !it.isLetterOrDigit() }) return true
        }
        if (name.all { !it.isLetterOrDigit() }) return true
        return false
    }

    private fun findFolderRecursiveSafe(
        mtp: MtpDevice,
        sid: Int,
        parent: Int,
        targetFolder: String,
        depth: Int = 0
    ): Int? {
        // Depths 0 to 3 are searched, four folder levels in all, and a deeper match is never
        // found.
        if (depth > 3) return null

        // Only folders are listed; a null handle array ends this branch.
        val handles = mtp.getObjectHandles(sid, MtpConstants.FORMAT_ASSOCIATION, parent) ?: return null

        for (h in handles) {
            val info = mtp.getObjectInfo(h) ?: continue
            val name = info.name ?: continue

            // The search is depth-first: each folder's name is tested, then its subtree is
            // searched before the next sibling, and the first case-insensitive match wins.
            if (name.equals(targetFolder, ignoreCase = true)) return h

            val deep = findFolderRecursiveSafe(mtp, sid, h, targetFolder, depth + 1)
            if (deep != null) return deep
        }
        return null
    }


    private fun showConnectionSuccessUI() {

        // The views switch at once, but the header text is filled 500 ms later from the stored
        // device's info. With manufacturer "Maker" and model "M1" it reads the usb_connected text
        // in bold, a newline, then the to text followed by " Maker M1"; with no device info the
        // name is empty.
        Handler(mainLooper).postDelayed({
            val mtpDevice = MtpManager.mtpDevice
            val deviceInfo = mtpDevice?.deviceInfo
            val senderInfo = deviceInfo?.let {
                "${it.manufacturer} ${it.model}"
            } ?: ""

            val ssb = SpannableStringBuilder()
            val part1 = getString(R.string.usb_connected)
            ssb.append("$part1\n")
            // The bold span covers only the first line and its newline, and EXCLUSIVE_EXCLUSIVE
            // keeps the text appended after it plain.
            ssb.setSpan(StyleSpan(Typeface.BOLD), 0, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            val part2 = getString(R.string.to)
            ssb.append("$part2 $senderInfo")
            binding.tvsuccesstxt.text = ssb
        }, 500)


        binding.getConnectedText.visibility = GONE
        binding.tvconnecttext.visibility = GONE
        binding.ivusbdisconnected.visibility = GONE
        binding.tvcannotconnect.visibility = GONE
        binding.constconnectionsuccess.visibility = VISIBLE
        binding.constbuttons.visibility = VISIBLE

        // getText keeps any styling in the string resources, which getString would drop.
        val stepsList = listOf(
            resources.getText(R.string.open_the_switch_to_punkt_app_on_your_old_device),
            resources.getText(R.string.allow_all_required_permissions),
            resources.getText(R.string.go_to_connect_to_new_device_and_stay_on_the_app)
        )

        val ssb = SpannableStringBuilder()
        val stepGap = spToPx(6f)
        val segmentGap = spToPx(12f)

        stepsList.forEach { step ->
            val start = ssb.length
            ssb.append(step)
            val end = ssb.length

            // Here each span covers only the step text; the blank line is appended outside it,
            // unlike the dialog, whose spans include the newline.
            ssb.setSpan(
                StepSpan(segmentGap, stepGap),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            ssb.append("\n\n")
        }

        binding.bulletstepsconnected.text = ssb
        // Called last, so it overrides the VISIBLE just set on the buttons for devices that fail
        // Utils.isAllowedDevice.
        showContinueButtonStatus()
    }


    private fun showContinueButtonStatus() {
        if (Utils.isAllowedDevice()) {
            binding.constbuttons.visibility = VISIBLE
        } else {
            binding.constbuttons.visibility = GONE
        }
    }

    /**
     * The intro text starts centred vertically and slides to the top-left corner over 800 ms. Once
     * it arrives, the disconnected layout is attached below it with a 20 dp margin, and both info
     * layouts fade in.
     */
    private fun moveIntroDiagonally() {
        val endX = dpToPx(0)

        binding.introText.post {
            // Inside post the views are measured: with a root 2000 px high and text 200 px high,
            // startY is 1000 - 100 = 900.
            val centerY = binding.root.height / 2f
            val startY = centerY - binding.introText.height / 2f

            binding.introText.y = startY
            binding.introText.visibility = VISIBLE

            binding.introText.animate()
                .x(endX)
                .y(0f)
                .setDuration(800)
                .withEndAction {
                    val params = binding.usbdisconnectedlyt.layoutParams as ConstraintLayout.LayoutParams
                    params.topToBottom = R.id.intro_text
                    // At a density of 3.0 this gives 60f, stored as 60 px.
                    params.topMargin = dpToPx(20).toInt()
                    binding.usbdisconnectedlyt.layoutParams = params
                    viewAnimation(binding.usbdisconnectedlyt)
                    viewAnimation(binding.howToStartNotConnectedLyt)
                    showContinueButtonStatus()
                }
                .start()
        }
    }

    /**
     * The view becomes visible at alpha 0, so it takes its place in the layout unseen, then fades
     * in over 1000 ms after a 500 ms delay.
     */
    private fun viewAnimation(viewToAnimate: View) {
        viewToAnimate.visibility = VISIBLE
        viewToAnimate.alpha = 0f
        viewToAnimate.postDelayed({
            viewToAnimate.animate()
                .alpha(1f)
                .setDuration(1000)
                .setInterpolator(DecelerateInterpolator())
                .start()
        }, 500)
    }

    /**
     * Uses the system's display metrics rather than this activity's resources; 20 dp at a density
     * of 2.75 gives 55.0 px.
     */
    private fun dpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density


    /**
     * metadataCheckAvailabilityAndOpenPreview calls this each time a search starts, and each call
     * adds another DotsPreDrawListener to the same text view.
     */
    private fun setupDotsAnimation() {
        val animationText = findViewById<TextView>(R.id.animationText)
        val dotsImage = findViewById<ImageView>(R.id.dotsImage)

        animationText.viewTreeObserver.addOnPreDrawListener(
            DotsPreDrawListener(animationText, dotsImage, this)
        )
    }

    private fun dp(v: Float): Float = v * resources.displayMetrics.density

    val dotsHandler = Handler(Looper.getMainLooper())
    private var dotsRunnable: Runnable? = null

    /**
     * Does nothing unless the drawable is an AnimatedVectorDrawable; any earlier loop is stopped
     * first so only one DotsLoopRunnable is posted at a time.
     */
    fun startDotLoopAnimation(dotsImage: ImageView) {
        val avd = dotsImage.drawable as? AnimatedVectorDrawable ?: return

        stopDotLoopAnimation()

        dotsRunnable = DotsLoopRunnable(avd, this)
        dotsHandler.post(dotsRunnable!!)
    }

    private fun stopDotLoopAnimation() {
        dotsRunnable?.let { dotsHandler.removeCallbacks(it) }
        dotsRunnable = null
    }


    /**
     * The progress view replaces the success view and the Next button, so the search cannot be
     * started twice from the button. The search runs on the executor, queued after any MTP open
     * still in progress, and its result is posted to the main thread.
     */
    private fun metadataCheckAvailabilityAndOpenPreview() {

        Log.d("METADATA_FLOW", "▶ Starting metadataCheckAvailabilityAndOpenPreview()")

        binding.constprogressView.visibility = VISIBLE
        binding.constconnectionsuccess.visibility = GONE
        binding.getConnectedText.visibility = GONE
        binding.btnNext.visibility = GONE

        setupDotsAnimation()

        executor.execute {

            try {
                val metadataFile = getMetadataFile(this@ConnectUSBDeviceAct)

                // Back to UI thread
                Handler(Looper.getMainLooper()).post {

                    // Stop progress
                    binding.constprogressView.visibility = GONE

                    // Restore UI buttons
                    binding.btnNext.visibility = VISIBLE
                    binding.constconnectionsuccess.visibility = VISIBLE

                    // A null, missing or empty file keeps the user on this screen with a hint; the
                    // views are already restored, so Next can be pressed again.
                    if (metadataFile == null || !metadataFile.exists() || metadataFile.length() <= 0) {
                        Log.e("METADATA_FLOW", " Metadata NOT FOUND → show toast")

                        Toast.makeText(
                            this@ConnectUSBDeviceAct,
                            getString(R.string.launch_the_switch_to_punkt),
                            Toast.LENGTH_SHORT
                        ).show()
                        return@post
                    }

                    Log.d("METADATA_FLOW", " Metadata found → opening preview")

                    val intent = Intent(this@ConnectUSBDeviceAct, DataPreviewAct::class.java)
                    // The preview receives the absolute path of the copy in this app's external
                    // Downloads directory.
                    intent.putExtra("METADATA_PATH", metadataFile.absolutePath)
                    startActivity(intent)
                }

            } catch (e: Throwable) {
                Log.e("METADATA_FLOW", "Unexpected error checking metadata", e)

                Handler(Looper.getMainLooper()).post {
                    binding.constprogressView.visibility = GONE
                    binding.constconnectionsuccess.visibility = VISIBLE
                    binding.btnNext.visibility = VISIBLE

                    Toast.makeText(
                        this@ConnectUSBDeviceAct,
                        "Error while checking device (see logs)",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }


    /**
     * Makes up to two full searches and returns the first non-null result. It sleeps 300 ms after
     * each failed attempt, including the last, so a complete failure costs at least 600 ms plus
     * MTP time; because it sleeps and does MTP I/O it runs on the executor.
     */
    fun getMetadataFile(context: Context): File? {

        val maxFolderRetry = 2

        for (attempt in 1..maxFolderRetry) {
            try {
                Log.d("METADATA_FLOW", "getMetadataFile: attempt $attempt/$maxFolderRetry")

                val file = getMetadataFileInternal(context)

                if (file != null) {
                    return file
                }
            } catch (e: Throwable) {
                Log.w("METADATA_FLOW", "getMetadataFile attempt $attempt failed: ${e.message}", e)
            }

            // An interrupt during the pause is swallowed, and the next attempt still runs.
            try { Thread.sleep(300) } catch (_: InterruptedException) {}
        }

        Log.w("METADATA_FLOW", "getMetadataFile: all $maxFolderRetry attempts failed — returning null")
        return null
    }


    /**
     * Looks only in top-level Download or Downloads folders of each storage and at their direct
     * children, not deeper.
     */
    private fun getMetadataFileInternal(context: Context): File? {

        val mtp = MtpManager.mtpDevice
        if (mtp == null) {
            Log.e("METADATA_FLOW", "MtpDevice is NULL — cannot search metadata.json")
            return null
        }

        // Get storages (retry few times)
        var sids: IntArray? = null
        // At most two reads are made: attempts goes from 2 to 1 to 0, and a 200 ms pause follows
        // each read that gave nothing, so giving up costs about 400 ms.
        var attempts = 2
        while (attempts-- > 0 && (sids == null || sids.isEmpty())) {
            try {
                sids = mtp.storageIds
            } catch (e: Throwable) {
                Log.w("METADATA_FLOW", "storageIds failed: ${e.message}")
                sids = null
            }
            if (sids == null || sids.isEmpty()) {
                Thread.sleep(200)
            }
        }

        if (sids == null || sids.isEmpty()) {
            Log.e("METADATA_FLOW", "No storage IDs available")
            return null
        }

        Log.d("METADATA_FLOW", "Scanning ${sids.size} storages for metadata...")

        var metadataFile: File? = null
        var appsMetadataFound = false

        // 1) SEARCH: metadata.json + apps_metadata.json
        for (sid in sids) {

            // Format 0 and parent 0 list objects of every format at the storage root.
            val rootHandles = try { mtp.getObjectHandles(sid, 0, 0) } catch (_: Throwable) {
                null
            } ?: continue

            for (rootHandle in rootHandles) {

                val info = try { mtp.getObjectInfo(rootHandle) } catch (_: Throwable) { null }
                // Root objects that are not folders are skipped.
                if (info == null || info.format != MtpConstants.FORMAT_ASSOCIATION) continue

                val name = info.name

                if (!name.equals("Download", true) && !name.equals("Downloads", true))
                    continue

                // Only the folder's direct children are listed; nothing deeper is searched.
                val subhandles = try { mtp.getObjectHandles(sid, 0, rootHandle) }
                catch (_: Throwable) { null } ?: continue

                for (subHandle in subhandles) {
                    val subInfo = try { mtp.getObjectInfo(subHandle) } catch (_: Throwable) { null }
                    if (subInfo == null) continue

                    // Check metadata.json
                    if (subInfo.name.equals("metadata.json", true)) {
                        // Each import goes to one fixed file name in this app's external Downloads
                        // directory; the old copy is deleted first so a failed import cannot leave
                        // stale content behind.
                        val outFile = File(
                            context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                            "metadata.json"
                        )
                        outFile.parentFile?.mkdirs()
                        if (outFile.exists()) outFile.delete()

                        val ok = try {
                            mtp.importFile(subHandle, outFile.absolutePath)
                        } catch (e: Throwable) {
                            Log.w("METADATA_FLOW", "import metadata.json failed: ${e.message}")
                            false
                        }

                        // Only a non-empty import counts. The phone's copy is then deleted, with
                        // failures ignored, so a later search finds metadata.json only if it is
                        // written again. The loop does not stop at the first match: a
                        // metadata.json in another Download folder or storage replaces the local
                        // copy.
                        if (ok && outFile.length() > 0) {
                            metadataFile = outFile
                            Log.i("METADATA_FLOW", "metadata.json imported (${outFile.length()} bytes)")
                            try { mtp.deleteObject(subHandle) } catch (_: Throwable) {}
                        }
                    }

                    // Check Apps → apps_metadata.json
                    if (!appsMetadataFound &&
                        subInfo.name.equals("Apps", true) &&
                        subInfo.format == MtpConstants.FORMAT_ASSOCIATION
                    ) {
                        val appsFile = importAppsMetadata(mtp, sid, subHandle, context)
                        if (appsFile != null) appsMetadataFound = true
                    }
                }
            }
        }

        // 2) metadata.json found without apps_metadata.json → retry once

        if (metadataFile != null && !appsMetadataFound) {

            Log.w("METADATA_FLOW", "Apps metadata missing → retrying once...")

            Thread.sleep(600)

            val retryFile = retryImportApps(context, mtp, sids)
            appsMetadataFound = retryFile != null

            if (appsMetadataFound)
                Log.i("METADATA_FLOW", "Retry SUCCESS: apps_metadata.json imported")
            else
                Log.w("METADATA_FLOW", "Retry FAILED: apps_metadata.json still missing")
        }

        // The result depends only on metadata.json; a missing apps_metadata.json does not cause a
        // null return.
        if (metadataFile != null && metadataFile.exists() && metadataFile.length() > 0) {
            Log.i("METADATA_FLOW", "DONE: metadata.json imported, apps=$appsMetadataFound")
            return metadataFile
        }

        Log.e("METADATA_FLOW", "metadata.json NOT FOUND")
        return null
    }


    /**
    Imports ONLY apps_metadata.json inside "Apps" folder
     */
    private fun importAppsMetadata(
        mtp: MtpDevice,
        sid: Int,
        appsFolderHandle: Int,
        context: Context
    ): File? {

        // Only direct children of the Apps folder are listed. The first matching name whose import
        // is non-empty is returned, and the phone's copy is not deleted, unlike metadata.json.
        val handles = try { mtp.getObjectHandles(sid, 0, appsFolderHandle) }
        catch (_: Throwable) { null } ?: return null

        for (h in handles) {
            val info = try { mtp.getObjectInfo(h) } catch (_: Throwable) { null } ?: continue

            if (info.name.equals("apps_metadata.json", true)) {
                val outFile = File(
                    context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                    "apps_metadata.json"
                )

                outFile.parentFile?.mkdirs()
                if (outFile.exists()) outFile.delete()

                val ok = try { mtp.importFile(h, outFile.absolutePath) }
                catch (_: Throwable) { false }

                if (ok && outFile.length() > 0) return outFile
            }
        }

        return null
    }


    /**
    Retry logic:
    Search again inside Download → Apps only
     */
    private fun retryImportApps(
        context: Context,
        mtp: MtpDevice,
        sids: IntArray
    ): File? {

        // Returns as soon as the first Apps folder is found, even when it holds no
        // apps_metadata.json; later Apps folders are not tried, and neither Download nor Apps is
        // checked to be a folder.
        for (sid in sids) {
            val rootHandles = try { mtp.getObjectHandles(sid, 0, 0) }
            catch (_: Throwable) { null } ?: continue

            for (r in rootHandles) {
                val info = try { mtp.getObjectInfo(r) } catch (_: Throwable) { null } ?: continue

                if (!info.name.equals("Download", true) &&
                    !info.name.equals("Downloads", true)) continue

                val sub = try { mtp.getObjectHandles(sid, 0, r) }
                catch (_: Throwable) { null } ?: continue

                for (h in sub) {
                    val subInfo = try { mtp.getObjectInfo(h) } catch (_: Throwable) { null } ?: continue

                    if (subInfo.name.equals("Apps", true)) {
                        return importAppsMetadata(mtp, sid, h, context)
                    }
                }
            }
        }
        return null
    }

    private fun findFileRecursive(
        context: Context,
        mtp: MtpDevice,
        sid: Int,
        parent: Int,
        targetName: String,
        depth: Int = 0
    ): File? {

        // Log lines are indented two spaces per level; depths 0 to 6 are searched, seven levels in
        // all.
        val indent = " ".repeat(depth * 2)
        if (depth > 6) {
            Log.w("METADATA_FLOW", "$indent Max depth reached")
            return null
        }
        var handles: IntArray? = null
        var tries = 2

        // Two reads are made; a 200 ms pause follows any read that left handles null.
        while (tries-- > 0) {
            try {
                handles = mtp.getObjectHandles(sid, 0, parent)
            } catch (_: Exception) {
            }

            if (handles == null) Thread.sleep(200)
        }

        if (handles == null) {
            return null
        }
        for (h in handles) {

            val info = try {
                mtp.getObjectInfo(h)
            } catch (_: Exception) {
                null
            }

            if (info == null) continue

            val name = info.name ?: ""
            val lower = name.lowercase()

            Log.v("METADATA_FLOW", "$indent→ $name [format=${info.format}]")

            // Target file

            if (name.equals(targetName, ignoreCase = true)) {

                // A match, file or folder, is imported under its device-side name, with up to
                // three tries 300 ms apart; only a copy larger than 50 bytes counts. If all three
                // fail, the loop goes on, and a folder with that name is then searched like any
                // other.
                val out = File(
                    context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                    name
                )

                if (out.exists()) out.delete()

                repeat(3) {
                    if (mtp.importFile(h, out.absolutePath) && out.length() > 50) {
                        Log.i("METADATA_FLOW", "$indent Imported $name (${out.length()} bytes)")
                        return out
                    }
                    Thread.sleep(300)
                }
            }

            // Skip junk

            if (info.format == MtpConstants.FORMAT_ASSOCIATION && isTrashOrHiddenJunk(name)) {
                Log.w("METADATA_FLOW", "$indent Skip junk: $name")
                continue
            }

            // Skip Android folder

            if (info.format == MtpConstants.FORMAT_ASSOCIATION && lower == "android") {
                Log.w("METADATA_FLOW", "$indent Skip Android folder")
                continue
            }

            // Skip nested app folders

            if (info.format == MtpConstants.FORMAT_ASSOCIATION && name.count { it == '.' } >= 2) {
                Log.w("METADATA_FLOW", "$indent Skip app folder: $name")
                continue
            }

            // Skip storage loops

            if (info.format == MtpConstants.FORMAT_ASSOCIATION &&
                (lower == "storage" || lower == "emulated" || lower == "0") &&
                depth > 2
            ) {
                Log.w("METADATA_FLOW", "$indent Skip loop: $name")
                continue
            }

            // Recurse into folder

            if (info.format == MtpConstants.FORMAT_ASSOCIATION) {
                val sub = findFileRecursive(context, mtp, sid, h, targetName, depth + 1)
                if (sub != null) return sub
            }
        }
        return null
    }

    private fun handleSender() {
        // Does nothing without a stored MtpDevice. Otherwise it reads deviceInfo on the executor
        // and, while the result is null, retries up to three times with a 500 ms pause before each
        // retry, so up to four reads.
        val mtp = MtpManager.mtpDevice ?: return

        executor.execute {
            var tries = 3
            var info = mtp.deviceInfo
            while (info == null && tries-- > 0) {
                Thread.sleep(500)
                info = mtp.deviceInfo
            }
        }
    }

    private fun getDeviceKey(device: UsbDevice): String {
        // Vendor 4660, product 22136 and device name "/dev/bus/usb/001/002" give
        // "4660:22136:/dev/bus/usb/001/002"; the device name part makes a replugged device count
        // as new.
        return "${device.vendorId}:${device.productId}:${device.deviceName}"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onCreate; shutdown lets queued executor tasks finish but
        // accepts no new ones.
        unregisterReceiver(usbReceiver)
        stopDotLoopAnimation()
        executor.shutdown()
    }

    override fun onPause() {
        super.onPause()
        // A detach check still pending is dropped when the screen pauses; onResume's own
        // device-list check then decides the state.
        pendingDetachRunnable?.let { mainHandler.removeCallbacks(it) }
    }

    /**
     * Changes only views: callers set connectionState and clear shared fields themselves. The
     * buttons are made visible here regardless of Utils.isAllowedDevice.
     */
    private fun resetDisconnectedUI() {
        Log.d("USB_FLOW", "Resetting disconnected UI")

        binding.constconnectionsuccess.visibility = GONE
        binding.constbuttons.visibility = VISIBLE
        binding.getConnectedText.visibility = VISIBLE
        binding.tvconnecttext.visibility = VISIBLE
        binding.ivusbdisconnected.visibility = VISIBLE
        binding.tvcannotconnect.visibility = VISIBLE
        binding.constprogressView.visibility = View.GONE
        binding.tvsuccesstxt.text = ""
    }

    private fun requestUsbPermissionSafely(device: UsbDevice) {


        // Outside RESUMED no request is made and the device is not recorded in askedDevices, so a
        // later onResume can still ask.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            Log.w("USB_FLOW", "Activity not RESUMED → skip permission request")
            return
        }

        runOnUiThread {
            // FLAG_MUTABLE lets the system add the device and the grant result to this broadcast;
            // every request uses code 0, so they share one PendingIntent.
            val permissionIntent = PendingIntent.getBroadcast(
                this,
                0,
                Intent(ACTION_USB_PERMISSION).setPackage(packageName),
                PendingIntent.FLAG_MUTABLE
            )
            Log.d("USB_FLOW", "Requesting USB permission safely")
            askedDevices.add(getDeviceKey(device))
            usbManager.requestPermission(device, permissionIntent)
        }
    }
}
