/*
 * Runs a foreground, bound service that keeps one MTP session open to the first attached USB
 * device and lets bound clients copy metadata.json off it. onCreate and onStartCommand either open
 * the session on a new thread when permission is already held or request permission. usbReceiver
 * opens the session when permission is granted, requests permission when a device is attached, and
 * closes the session when a device is detached. openSession and closeSession are synchronized and
 * share mtpDevice, connection and usbDevice. getMetadataFile walks each storage depth-first and
 * imports the first matching file into the app's downloads folder.
 */
package app.zenderix.SwitchtoPunkt.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbManager
import android.mtp.MtpConstants
import android.mtp.MtpDevice
import android.os.Binder
import android.os.Build
import android.os.Environment
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import app.zenderix.switchtopunkt.R
import java.io.File

class MtpTransferService : Service() {

    /**
     * Handed to every client by onBind; getService gives them this instance so they can call
     * isConnected and getMetadataFile.
     */
    private val binder = LocalBinder()
    /**
     * Non-null only once openSession has found storages; isConnected and getMetadataFile read it
     * without taking the lock.
     */
    var mtpDevice: MtpDevice? = null
    private var connection: UsbDeviceConnection? = null
    private var usbDevice: UsbDevice? = null

    /**
     * Lazy, so getSystemService runs on first use, once the service has a context.
     */
    private val usbManager: UsbManager by lazy {
        getSystemService(Context.USB_SERVICE) as UsbManager
    }

    inner class LocalBinder : Binder() {
        fun getService(): MtpTransferService = this@MtpTransferService
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onCreate() {
        super.onCreate()
        // Goes foreground first, before the session setup below starts.
        startForegroundService()
        registerUsbReceiver()
        // Only the first listed device is tried; with none attached, nothing happens until the
        // receiver sees an attach.
        val device = usbManager.deviceList.values.firstOrNull()
        if (device != null) {
            if (usbManager.hasPermission(device)) {
                Log.d("USB", "Device already connected, opening session directly")
                // openSession sleeps while polling, so it gets a thread of its own.
                Thread { openSession(device) }.start()
            } else {
                Log.d("USB", "Device connected but no permission, requesting…")
                requestPermission(device)
            }
        }
    }

    /**
     * Unregisters the receiver that onCreate registered, then releases the MTP device and
     * connection.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(usbReceiver)
        closeSession()
    }

    private fun startForegroundService() {
        // IMPORTANCE_LOW keeps the ongoing notification silent.
        val channel = NotificationChannel(
            CHANNEL_ID,
            "MTP Session",
            NotificationManager.IMPORTANCE_LOW
        )
        val manager = getSystemService(NotificationManager::class.java)
        manager.createNotificationChannel(channel)

        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("MTP Connection Active")
            .setContentText("Managing USB transfer session")
            .setSmallIcon(R.drawable.logoblack)
            .build()

        // Notification id 1 is the one shown for as long as the service stays in the foreground.
        startForeground(1, notification)
    }

    private fun registerUsbReceiver() {
        val filter = IntentFilter().apply {
            addAction(ACTION_USB_PERMISSION)
            addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
            addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        }
        // Exported so that system broadcasts for attach, detach and permission results reach the
        // receiver.
        registerReceiver(usbReceiver, filter, Context.RECEIVER_EXPORTED)
    }

    /**
     * Repeats the device check from onCreate on each start request, so another start retries
     * opening or asking; START_STICKY asks the system to recreate the service if it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val device = usbManager.deviceList.values.firstOrNull()
        if (device != null) {
            if (usbManager.hasPermission(device)) {
                Thread { openSession(device) }.start()
            } else {
                requestPermission(device)
            }
        }
        return START_STICKY
    }

    private fun requestPermission(device: UsbDevice) {
        // Request code 0 and a fixed action mean every request shares one PendingIntent. It is
        // mutable so the system can add the device and the granted flag to the broadcast.
        val pendingIntent = PendingIntent.getBroadcast(
            this, 0,
            Intent(ACTION_USB_PERMISSION).setPackage(packageName),
            PendingIntent.FLAG_MUTABLE
        )
        // The answer arrives at usbReceiver as an ACTION_USB_PERMISSION broadcast.
        usbManager.requestPermission(device, pendingIntent)
    }

    /**
     * Calls from onCreate, onStartCommand and the receiver run one at a time; each call first
     * tears down any existing session.
     */
    @Synchronized
    private fun openSession(device: UsbDevice) {
        closeSession()
        usbDevice = device

        // A null connection leaves the session closed, though usbDevice has already been set.
        val conn = usbManager.openDevice(device) ?: return
        val mtp = MtpDevice(device)

        // Nothing else holds the connection yet, so it is closed here when open fails.
        if (!mtp.open(conn)) {
            conn.close()
            return
        }

        // Storages may take a while to show up after opening (e.g. while the device is locked)
        var storages: IntArray? = null
        // Polls up to 12 times, one second apart, so this can block the calling thread for about
        // 12 seconds; callers run it on a thread of its own, never on the main thread.
        var retries = 12
        // Post-decrement checks 12 down to 1, so storageIds is read 12 times, with a sleep after
        // each empty read, including the last.
        while (retries-- > 0) {
            storages = mtp.storageIds
            if (storages != null && storages.isNotEmpty()) break
            Thread.sleep(1000)
        }

        if (storages == null || storages.isEmpty()) {
            Log.e("MTP", "No storage IDs found — device may be in PTP/locked")
            mtp.close()
            conn.close()
            return
        }

        // Both fields are assigned only after storages exist, so isConnected is true only for a
        // session that has storage.
        connection = conn
        mtpDevice = mtp
        Log.i("MTP", "MTP session established with ${storages.size} storages")
    }

    /**
     * The null-safe calls make this a no-op when no session is open; the device is closed before
     * the connection it runs on.
     */
    @Synchronized
    private fun closeSession() {
        mtpDevice?.close()
        connection?.close()
        mtpDevice = null
        connection = null
        usbDevice = null
    }

    fun isConnected(): Boolean = mtpDevice != null && connection != null


    /**
     * Returns null with no session or no storage list; storages are searched in order, and the
     * first hit wins.
     */
    fun getMetadataFile(context: Context): File? {
        val mtp = mtpDevice ?: return null
        val storages = mtp.storageIds ?: return null

        for (sid in storages) {
            val file = findFileRecursive(context, mtp, sid, 0, "metadata.json")
            if (file != null) return file
        }
        return null
    }

    /**
     * depth only sets the log indent; the recursion into folders has no depth limit.
     */
    private fun findFileRecursive(context: Context, mtp: MtpDevice,sid: Int,parent: Int,targetName: String,depth: Int = 0): File? {
        val indent = " ".repeat(depth * 2)
        var handles: IntArray? = null

        // Up to three reads, with a one-second sleep after each null, so a parent that never
        // answers costs about 3 seconds.
        for (retry in 0..2) {
            handles = mtp.getObjectHandles(sid, 0, parent)
            if (handles != null) {
                if (retry > 0) Log.d("MTP", "$indent  Children appeared for parent=$parent on retry=$retry")
                break
            }
            Log.w("MTP", "$indent    \uFE0F No children for parent=$parent (attempt=$retry) → retrying…")
            Thread.sleep(1000)
        }

        if (handles == null) {
            Log.e("MTP", "$indent   No children for parent=$parent after retries")
            return null
        }

        for (handle in handles) {
            val info = mtp.getObjectInfo(handle) ?: continue
            Log.d("MTP", "$indent➡\uFE0F Found: ${info.name} (format=${info.format}) parent=$parent")

            // Matching ignores case and is checked before the folder test, so an object named like
            // the target is imported even if it is a folder.
            if (info.name.equals(targetName, true)) {
                val outFile = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), targetName)
                // Removes an earlier copy so the returned file comes only from this import.
                if (outFile.exists()) outFile.delete()

                // A failed import returns null at once, without searching the remaining handles.
                return if (mtp.importFile(handle, outFile.absolutePath)) {
                    Log.i("MTP", "$indent  Imported $targetName from handle=$handle → ${outFile.absolutePath}")
                    outFile
                } else {
                    Log.e("MTP", "$indent   Failed to import $targetName at handle=$handle")
                    null
                }
            }

            // Handle folders recursively
            if (info.format == MtpConstants.FORMAT_ASSOCIATION) {
                // Descends depth-first, and a hit in a subfolder ends the whole search.
                val found = findFileRecursive(context, mtp, sid, handle, targetName, depth + 1)
                if (found != null) return found
            }
        }
        return null
    }


    companion object {
        private const val CHANNEL_ID = "MtpSessionService"
        /**
         * Must match the Intent action built in requestPermission and the receiver's filter.
         */
        const val ACTION_USB_PERMISSION = "app.zenderix.switchtopunkt.USB_PERMISSION"
    }

    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val action = intent?.action ?: return
            when (action) {
                ACTION_USB_PERMISSION -> {
                    val granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
                    // API 33 and above use the typed getParcelableExtra; older versions fall back
                    // to the deprecated one.
                    val device = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        intent.getParcelableExtra(UsbManager.EXTRA_DEVICE, UsbDevice::class.java)
                    else
                        @Suppress("DEPRECATION") intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                    // A denied request or a missing device extra leaves the session closed.
                    if (granted && device != null) Thread { openSession(device) }.start()
                }

                UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                    val device = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        intent.getParcelableExtra(UsbManager.EXTRA_DEVICE, UsbDevice::class.java)
                    else
                        @Suppress("DEPRECATION") intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)

                    // Every attach triggers a permission request, and the result comes back
                    // through the ACTION_USB_PERMISSION branch.
                    device?.let { requestPermission(it) }
                }

                UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                    // Closes whatever session is open, whichever device detached; it waits on the
                    // lock while openSession is polling.
                    closeSession()
                }
            }
        }
    }

}
