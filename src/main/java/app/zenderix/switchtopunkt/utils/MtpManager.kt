/*
 * Keeps one shared USB/MTP session in a singleton: findMtpDevice picks a device by USB class, and
 * the open, ensure and reopen methods build a UsbDeviceConnection plus an MtpDevice and store them
 * in the shared fields. Most health checks treat the session as usable only when reading
 * storageIds gives a non-empty array, and rebuild it otherwise. hasSenderMetadata walks a
 * storage's Download folder and copies metadata.json into the cache directory to inspect it. The
 * aoa methods send Android Open Accessory control requests in the order protocol query,
 * identification strings, start. usbManager must be set by init or findMtpDevice before
 * tryOpenMtpDevice, ensureMtpReady (when usbDevice is already set) or reopen, which read the
 * lateinit field directly.
 */
package app.zenderix.SwitchtoPunkt.utils

import android.content.Context
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbManager
import android.mtp.MtpConstants
import android.mtp.MtpDevice
import android.util.Log

import java.io.File
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

object MtpManager {

    /**
     * Reading this before init or findMtpDevice has run throws
     * UninitializedPropertyAccessException; reopenMtpSessionIfPossible is the only method that
     * checks isInitialized first.
     */
    lateinit var usbManager: UsbManager
    /**
     * usbDevice survives closeConnection, so the reopen helpers can rebuild a session for the same
     * device; connection and mtpDevice are set and cleared as a pair.
     */
    var usbDevice: UsbDevice? = null
    var connection: UsbDeviceConnection? = null
    var mtpDevice: MtpDevice? = null

    const val ACTION_USB_PERMISSION = "app.zenderix.switchtopunkt.USB_PERMISSION"

    /**
     * The search runs only when no device is remembered yet, and its result reaches usbDevice as a
     * side effect of findMtpDevice.
     */
    fun init(context: Context) {
        usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        if (usbDevice == null) {
            // Locate an MTP-capable device up front
            findMtpDevice(context)
        }
    }

    /**
     * Returns the first device, in deviceList iteration order, whose device class is still-image
     * or misc, or a per-interface composite device with any interface of those classes. For
     * example, a phone with device class 0 whose interface 0 has class 6 matches. Any match is
     * stored in usbDevice, but a miss leaves the earlier usbDevice unchanged.
     */
    fun findMtpDevice(context: Context): UsbDevice? {
        usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        val deviceList = usbManager.deviceList ?: return null
        for (device in deviceList.values) {
            if (device.deviceClass == UsbConstants.USB_CLASS_PER_INTERFACE) {
                // Composite device; scan interfaces
                for (i in 0 until device.interfaceCount) {
                    val iface = device.getInterface(i)
                    if (iface.interfaceClass == UsbConstants.USB_CLASS_STILL_IMAGE ||
                        iface.interfaceClass == UsbConstants.USB_CLASS_MISC) {
                        usbDevice = device
                        return device
                    }
                }
            } else if (device.deviceClass == UsbConstants.USB_CLASS_STILL_IMAGE ||
                device.deviceClass == UsbConstants.USB_CLASS_MISC) {
                usbDevice = device
                return device
            }
        }
        return null
    }

    /**
     * Builds its own UsbManager from the context, so it works before init, and returns null
     * without permission. On success it overwrites all three session fields. Every exception is
     * logged and turned into null.
     */
    fun tryOpenMtpDeviceSafe(context: Context, device: UsbDevice): MtpDevice? {
        val manager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        if (!manager.hasPermission(device)) {
            Log.w("MTP", "Permission not granted for ${device.deviceName}")
            return null
        }

        return try {
            // A null connection returns null from the whole function, not just from the try block.
            val conn = manager.openDevice(device) ?: return null
            val mtp = MtpDevice(device)
            if (mtp.open(conn)) {
                usbDevice = device
                connection = conn
                mtpDevice = mtp
                Log.i("MTP", "Opened MTP connection to ${device.deviceName}")
                mtp
            } else {
                conn.close()
                Log.w("MTP", "mtp.open(conn) failed for ${device.deviceName}")
                null
            }
        } catch (e: Exception) {
            Log.e("MTP", "Exception opening device: ${e.message}", e)
            null
        }
    }

    /**
     * The default argument is read when the call is made, so a plain call reuses the remembered
     * device. No permission check happens here, and exceptions reach the caller.
     */
    fun tryOpenMtpDevice(device: UsbDevice? = usbDevice): MtpDevice? {
        if (device == null) return null
        val conn = usbManager.openDevice(device) ?: return null
        val mtp = MtpDevice(device)
        return if (mtp.open(conn)) {
            connection = conn
            usbDevice = device
            mtpDevice = mtp
            mtp
        } else {
            conn.close()
            null
        }
    }

    /**
     * The new session is opened before the old one is closed, so a failed attempt leaves the
     * previous session fields untouched. It returns false when there is no manager from either the
     * field or the context, or when no device is remembered.
     */
    fun reopenMtpSessionIfPossible(context: Context? = null): Boolean {
        return try {
            val manager = if (::usbManager.isInitialized) usbManager
                else (context?.getSystemService(Context.USB_SERVICE) as? UsbManager)
            val device = usbDevice ?: return false
            val conn = manager?.openDevice(device) ?: return false

            val mtp = MtpDevice(device)
            // The previous mtpDevice and connection are closed before the new ones replace them.
            if (mtp.open(conn)) {
                closeConnection()
                mtpDevice = mtp
                connection = conn
                Log.i("AOA_FLOW", " MTP session reopened successfully")
                true
            } else {
                conn.close()
                Log.e("AOA_FLOW", " Failed to reopen MTP session")
                false
            }
        } catch (e: Exception) {
            Log.e("AOA_FLOW", "reopenMtpSessionIfPossible() failed: ${e.message}", e)
            false
        }
    }

    /**
     * Runs on the IO dispatcher. An existing session with storages is reused. Otherwise a new
     * session is opened and storageIds is polled up to maxRetries times with 1 s between tries.
     * With the default 5, a device that never reports storage costs about 5 s, because the delay
     * also follows the last attempt. With maxRetries 0 the method returns false even though the
     * new session stays stored.
     */
    suspend fun ensureMtpReady(context: Context, maxRetries: Int = 5): Boolean = withContext(Dispatchers.IO) {
        if (mtpDevice != null) {
            try {
                val ids = mtpDevice?.storageIds
                if (ids != null && ids.isNotEmpty()) {
                    Log.d("MTP_CONNECT", "Existing MTP session valid (${ids.size} storages)")
                    return@withContext true
                }
            } catch (e: Exception) {
                Log.w("MTP_CONNECT", "Existing session invalid: ${e.message}")
            }
        }
        // findMtpDevice also sets usbManager, so the permission check below only relies on init
        // having run when usbDevice was already remembered.
        val device = usbDevice ?: findMtpDevice(context)
        if (device == null) {
            Log.e("MTP_CONNECT", "No MTP device found")
            return@withContext false
        }
        if (!usbManager.hasPermission(device)) {
            Log.w("MTP_CONNECT", "No permission for ${device.deviceName}")
            return@withContext false
        }

        try {
            val conn = usbManager.openDevice(device)
            val mtp = MtpDevice(device)
            // Failing here closes only the new connection; mtpDevice and connection keep whatever
            // they held before. On success the old session is closed before it is replaced.
            if (!mtp.open(conn)) {
                conn.close()
                Log.e("MTP_CONNECT", "Failed to open ${device.deviceName}")
                return@withContext false
            }
            closeConnection()
            mtpDevice = mtp
            connection = conn
            usbDevice = device
            Log.i("MTP_CONNECT", "Opened new MTP session with ${device.deviceName}")
            // return@withContext leaves the whole IO block, not only the current repeat iteration.
            repeat(maxRetries) { i ->
                val ids = mtpDevice?.storageIds
                if (ids != null && ids.isNotEmpty()) {
                    Log.i("MTP_CONNECT", "Storage ready after ${i + 1} attempt(s)")
                    return@withContext true
                }
                Log.d("MTP_CONNECT", "Waiting for storage (attempt ${i + 1})")
                delay(1000)
            }
            Log.e("MTP_CONNECT", "No MTP storage found after retries")
        } catch (e: Exception) {
            Log.e("MTP_CONNECT", "ensureMtpReady failed: ${e.message}", e)
        }
        // Reached after exhausting the retries or after any caught exception.
        false
    }

    /**
     * A session counts as live only when both objects exist and report at least one storage. Any
     * other state, or an exception from storageIds, falls back to reopenMtpSessionIfPossible,
     * whose result is returned.
     */
    fun ensureActiveConnection(context: Context): Boolean {
        return try {
            if (mtpDevice != null && connection != null) {
                val ids = mtpDevice!!.storageIds
                if (ids != null && ids.isNotEmpty()) {
                    return true
                }
            }
            Log.w("MTP_SESSION", " MTP invalid, reopening...")
            reopenMtpSessionIfPossible(context)
        } catch (e: Exception) {
            Log.e("MTP_SESSION", "ensureActiveConnection() failed: ${e.message}", e)
            reopenMtpSessionIfPossible(context)
        }
    }

    /**
     * Each close has its own try, so a failure closing the MtpDevice still lets the connection
     * close. Both fields are nulled even if closing threw.
     */
    fun closeConnection() {
        try { mtpDevice?.close() } catch (_: Throwable) {}
        try { connection?.close() } catch (_: Throwable) {}
        mtpDevice = null
        connection = null
    }


    @Suppress("DEPRECATION")
    fun hasSenderMetadata(mtpDevice: MtpDevice, context: Context): Boolean {
        val storageIds = mtpDevice.storageIds ?: return false
        val tmp = File(context.cacheDir, "metadata.json")

        // Remove any stale local copy
        if (tmp.exists()) tmp.delete()

        for (storageId in storageIds) {
            val downloadHandle = findDownloadFolderHandle(mtpDevice, storageId) ?: continue

            // Format 0 asks for every format; passing the Download handle as parent limits the
            // listing to that folder's children.
            val handles = mtpDevice.getObjectHandles(storageId, 0, downloadHandle) ?: continue

            for (handle in handles) {
                val info = mtpDevice.getObjectInfo(handle) ?: continue
                if (info.name.equals("metadata.json", ignoreCase = true)) {

                    // Copy metadata.json out of MTP to a local file
                    if (copyMtpFileToLocal(mtpDevice, handle, info.compressedSize, tmp) &&
                        tmp.exists() && tmp.length() > 0L) {
                        try {
                            val text = tmp.readText()
                            if (text.isNotBlank() &&
                                text.contains("\"totalSize\"") &&
                                text.contains("\"files\"")) return true
                        } catch (_: Exception) {}

                        // file copied but content invalid
                        return false
                    }
                }
            }
        }

        // No usable metadata.json found
        return false
    }

    @Suppress("DEPRECATION")
    fun findDownloadFolderHandle(mtpDevice: MtpDevice, storageId: Int): Int? {
        val rootHandles = mtpDevice.getObjectHandles(storageId, 0, 0) ?: return null
        for (handle in rootHandles) {
            val info = mtpDevice.getObjectInfo(handle) ?: continue
            if (info.name.equals("Download", ignoreCase = true)) return handle
        }
        return null
    }

    @Suppress("DEPRECATION")
    fun copyMtpFileToLocal(mtpDevice: MtpDevice, handle: Int, totalSize: Int, targetFile: File) = try {
        targetFile.outputStream().use { os ->
            val buf = ByteArray(1024 * 1024)
            var offset = 0L
            while (offset < totalSize) {
                val r = mtpDevice.getPartialObject(handle, offset, buf.size.toLong(), buf)
                if (r <= 0) break
                os.write(buf, 0, r.toInt())
                offset += r
            }
        }
        true
    } catch (e: Exception) {
        Log.e("MTP_COPY", "copyMtpFileToLocal failed: ${e.message}")
        false
    }


    /**
     * Closes only the MtpDevice and opens a new one on the still-stored UsbDeviceConnection, so it
     * needs both usbDevice and connection. The usbManager read sits outside the try, so an
     * uninitialized manager throws to the caller.
     */
    fun reopen(): Boolean {
        try {
            Log.d("MTP_CONNECT", " Reopening MTP session...")
            mtpDevice?.close()
        } catch (e: Exception) {
            Log.w("MTP_CONNECT", "Error closing old session: ${e.message}")
        }

        val dev = usbDevice
        val conn = connection
        val manager = usbManager
        if (dev == null || conn == null || manager == null) return false

        return try {
            val mtp = MtpDevice(dev)
            if (mtp.open(conn)) {
                mtpDevice = mtp
                true
            } else false
        } catch (_: Exception) {
            false
        }
    }

    @Suppress("DEPRECATION")
    private fun findHandleByPathAndNameInternal(
        mtp: MtpDevice,
        storageId: Int,
        fullPath: String
    ): Int? {
        val name = fullPath.substringAfterLast('/')
        val parentPath = fullPath.substringBeforeLast('/', missingDelimiterValue = "")

        // Resolve parent folder path (if any)
        var parentHandle = 0
        if (parentPath.isNotEmpty()) {
            val parts = parentPath.split('/').filter { it.isNotEmpty() }
            for (part in parts) {
                // The listing from getObjectHandles for the current parent is searched for the
                // next folder segment.
                val children = mtp.getObjectHandles(storageId, 0, parentHandle) ?: continue
                var next: Int? = null
                for (h2 in children) {
                    val info2 = mtp.getObjectInfo(h2) ?: continue
                    if (info2.name.equals(part, ignoreCase = true) &&
                        info2.format == MtpConstants.FORMAT_ASSOCIATION
                    ) { next = h2; break }
                }
                if (next == null) return null
                parentHandle = next
            }
        }

        // Find exact file name
        val children = mtp.getObjectHandles(storageId, 0, parentHandle) ?: return null
        for (h in children) {
            val info = mtp.getObjectInfo(h) ?: continue
            if (info.name.equals(name, ignoreCase = true)) return h
        }
        return null
    }

    /**
     * Sends the Open Accessory get-protocol request (51) and decodes the 2-byte little-endian
     * reply; bytes 0x02, 0x00 give 2. Any transfer that does not return exactly 2 bytes, including
     * an error of -1, yields 0.
     */
    fun aoaGetProtocol(connection: UsbDeviceConnection): Int {
        val buff = ByteArray(2)
        val len = connection.controlTransfer(
            /* requestType = */ REQUEST_TYPE_VENDOR_IN,
            /* request     = */ REQ_GET_PROTOCOL,
            /* value       = */ 0,
            /* index       = */ 0,
            /* buffer      = */ buff,
            /* length      = */ buff.size,
            /* timeout     = */ 1000
        )
        if (len != 2) return 0
        val lo = buff[0].toInt() and 0xFF
        val hi = buff[1].toInt() and 0xFF
        return (hi shl 8) or lo  // little-endian
    }

    /**
     * Open Accessory request codes for get-protocol, send-string and start-accessory.
     */
    private const val REQ_GET_PROTOCOL = 51
    private const val REQ_SEND_IDENT   = 52
    private const val REQ_START        = 53

    // UsbConstants.USB_TYPE_VENDOR | UsbConstants.USB_DIR_OUT
    private const val REQUEST_TYPE_VENDOR_OUT = UsbConstants.USB_TYPE_VENDOR or UsbConstants.USB_DIR_OUT // 0x40
    // UsbConstants.USB_TYPE_VENDOR or UsbConstants.USB_DIR_IN
    private const val REQUEST_TYPE_VENDOR_IN = UsbConstants.USB_TYPE_VENDOR or UsbConstants.USB_DIR_IN // 0xC0

    /**
     * The index selects which identification string is sent. The UTF-8 bytes go out as-is, and any
     * non-negative transfer result counts as success.
     */
    private fun aoaSendString(connection: UsbDeviceConnection, index: Int, value: String): Boolean {
        val bytes = value.toByteArray(Charsets.UTF_8)
        val ret = connection.controlTransfer(
            /* requestType = */ REQUEST_TYPE_VENDOR_OUT,
            /* request     = */ REQ_SEND_IDENT,
            /* value       = */ 0,
            /* index       = */ index,
            /* buffer      = */ bytes,     // payload
            /* length      = */ bytes.size,
            /* timeout     = */ 1000
        )
        Log.d("AOA", "sendString[$index] \"$value\" -> $ret")
        return ret >= 0
    }


    /**
     * Because of &&, the strings are sent for indices 0 to 5 in order and stop at the first
     * failure. The strings before the failure have already reached the device.
     */
    fun aoaSendIdentify(
        connection: UsbDeviceConnection,
        manufacturer: String,
        model: String,
        description: String,
        version: String,
        uri: String,
        serial: String
    ): Boolean {
        val ok =
            aoaSendString(connection, 0, manufacturer) &&
                    aoaSendString(connection, 1, model) &&
                    aoaSendString(connection, 2, description) &&
                    aoaSendString(connection, 3, version) &&
                    aoaSendString(connection, 4, uri) &&
                    aoaSendString(connection, 5, serial)

        if (!ok) {
            Log.e("AOA", " Failed to send one or more AOA strings")
        } else {
            Log.i("AOA", " AOA identification sequence sent successfully")
        }
        return ok
    }


    /**
     * Blocks the calling thread for 300 ms plus up to a 1000 ms transfer timeout. An interrupt
     * during the sleep is swallowed and the request is still sent. Success requires a result of
     * exactly 0.
     */
    fun aoaStart(connection: UsbDeviceConnection): Boolean {
        try {
            Thread.sleep(300)
        } catch (_: InterruptedException) {}
        val ret = connection.controlTransfer(
            REQUEST_TYPE_VENDOR_OUT, REQ_START,
            0, 0,
            null, 0, 1000
        )
        Log.i("AOA", "AOA_START_ACCESSORY → result=$ret")
        return ret == 0
    }

    /**
     * Only checks that the session objects exist, not that storage is readable. A new pair is
     * opened and stored only when either object is missing, and it needs permission for the
     * remembered device.
     */
    fun ensureActiveSession(context: Context): Boolean {
        val manager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        val dev = usbDevice ?: return false
        if (!manager.hasPermission(dev)) return false
        if (mtpDevice == null || connection == null) {
            val conn = manager.openDevice(dev) ?: return false
            val mtp = MtpDevice(dev)
            // On failure the opened connection is closed and not stored.
            if (!mtp.open(conn)) {
                conn.close()
                return false
            }
            this.connection = conn
            this.mtpDevice = mtp
        }
        return true
    }

    /** Close and reopen USB + MTP connections */
    @Throws(IOException::class)
    suspend fun reconnect(appContext: Context) {
        // Close previous handles
        try { mtpDevice?.close() } catch (_: Exception) {}
        try { connection?.close() } catch (_: Exception) {}
        mtpDevice = null
        connection = null

        // Picks the first device with non-zero vendor and product IDs that has permission, without
        // checking its class and without updating usbDevice.
        val manager = appContext.getSystemService(Context.USB_SERVICE) as UsbManager
        val device = manager.deviceList.values.firstOrNull {
            it.vendorId != 0 && it.productId != 0 && manager.hasPermission(it)
        } ?: throw IOException("No USB device found for reconnect")

        val conn = manager.openDevice(device) ?: throw IOException("Failed to reopen USB device connection")
        // The connection is stored before the MTP open, so callers catching the IOException below
        // still find the new connection in the field.
        connection = conn

        val dev = MtpDevice(device)
        mtpDevice = dev
        if (!dev.open(conn)) throw IOException("Failed to reopen MTP session")

        // small settle delay
        delay(100)
    }

    /**
     * True whenever storageIds is non-null, even if empty, which is looser than the non-empty
     * check the ensure methods use. Any exception reads as not connected.
     */
    val isMtpConnected: Boolean
        get() = try {
            mtpDevice?.storageIds != null
        } catch (_: Exception) {
            false
        }



}
