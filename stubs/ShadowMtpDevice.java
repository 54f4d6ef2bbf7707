/*
 * Stands in for: the old phone seen over MTP, i.e. android.mtp.MtpDevice talking over the USB cable
 * to the sender phone's MTP server. Robolectric has no USB stack and no MTP, so this shadow serves a
 * folder on this disk as the old phone's one storage ("Internal shared storage").
 *
 * The folder: system property phone.mtp.folder, or setFolder(File). Maker and model in the device
 * info: phone.mtp.maker / phone.mtp.model (default Google / Pixel 7), or setDeviceInfo(maker, model).
 * A session opens only while the cable is plugged (the device is in the USB manager's list) and the
 * folder exists; a missing folder is a phone with MTP off (open fails). After Cable.unplug every
 * session opened before is dead: lists and infos come back null, reads throw, imports fail.
 * Handles stay the same for the same file while the folder is the same. setLocked(true) is the old
 * phone's screen lock: its session lists no storage until it is unlocked.
 */
package stubs;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.mtp.MtpConstants;
import android.mtp.MtpDevice;
import android.mtp.MtpDeviceInfo;
import android.mtp.MtpObjectInfo;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(MtpDevice.class)
public class ShadowMtpDevice {
  public static final String FOLDER_PROPERTY = "phone.mtp.folder";
  public static final String MAKER_PROPERTY = "phone.mtp.maker";
  public static final String MODEL_PROPERTY = "phone.mtp.model";

  /** The id Android's MTP server gives the primary storage. */
  public static final int STORAGE_ID = 0x00010001;

  private static final Object LOCK = new Object();
  private static File folderOverride;
  private static String makerOverride;
  private static String modelOverride;
  /** Bumped at every unplug: a session opened in an earlier epoch is dead. */
  private static int epoch;
  /** Handle table of the folder {@link #tableRoot}: path relative to the root, "/"-separated. */
  private static File tableRoot;
  private static final Map<String, Integer> handleByPath = new HashMap<>();
  private static final Map<Integer, String> pathByHandle = new HashMap<>();
  private static int nextHandle = 1;
  private static boolean locked;

  @RealObject private MtpDevice realDevice;
  private UsbDeviceConnection connection;
  private boolean opened;
  private int openedEpoch;

  // ---- settings (tests and Phone.install call these) ----

  /** Names the folder served as the old phone's storage; null falls back to phone.mtp.folder. */
  public static void setFolder(File folder) {
    synchronized (LOCK) {
      folderOverride = folder;
    }
  }

  /** The maker and model the old phone reports in its device info; null falls back to settings. */
  public static void setDeviceInfo(String maker, String model) {
    synchronized (LOCK) {
      makerOverride = maker;
      modelOverride = model;
    }
  }

  /** Locks or unlocks the old phone's screen: a locked phone shows no storage over MTP. */
  public static void setLocked(boolean isLocked) {
    synchronized (LOCK) {
      locked = isLocked;
    }
  }

  /** The folder now served, or null when none is named. */
  public static File folder() {
    synchronized (LOCK) {
      if (folderOverride != null) return folderOverride;
      String p = System.getProperty(FOLDER_PROPERTY);
      return p == null || p.isEmpty() ? null : new File(p);
    }
  }

  public static String maker() {
    synchronized (LOCK) {
      return makerOverride != null ? makerOverride : System.getProperty(MAKER_PROPERTY, "Google");
    }
  }

  public static String model() {
    synchronized (LOCK) {
      return modelOverride != null ? modelOverride : System.getProperty(MODEL_PROPERTY, "Pixel 7");
    }
  }

  /** The cable was pulled: every open session dies. */
  static void endSessions() {
    synchronized (LOCK) {
      epoch++;
    }
  }

  /** Forgets folder, device info and handles (Phone.install calls it). */
  static void reset() {
    synchronized (LOCK) {
      folderOverride = null;
      makerOverride = null;
      modelOverride = null;
      epoch++;
      tableRoot = null;
      handleByPath.clear();
      pathByHandle.clear();
      nextHandle = 1;
      locked = false;
    }
  }

  // ---- MtpDevice ----

  @Implementation
  protected boolean open(UsbDeviceConnection connection) {
    if (connection == null) throw new NullPointerException("connection");
    boolean ok;
    synchronized (LOCK) {
      ok = attached() && root() != null;
      if (ok) {
        this.connection = connection;
        opened = true;
        openedEpoch = epoch;
      }
    }
    // As MtpDevice does: a failed open closes the connection it was given.
    if (!ok) connection.close();
    return ok;
  }

  @Implementation
  protected void close() {
    UsbDeviceConnection c;
    synchronized (LOCK) {
      opened = false;
      c = connection;
      connection = null;
    }
    if (c != null) c.close();
  }

  @Implementation
  protected MtpDeviceInfo getDeviceInfo() {
    synchronized (LOCK) {
      if (!alive()) return null;
      MtpDeviceInfo info = ReflectionHelpers.callConstructor(MtpDeviceInfo.class);
      ReflectionHelpers.setField(info, "mManufacturer", maker());
      ReflectionHelpers.setField(info, "mModel", model());
      ReflectionHelpers.setField(info, "mVersion", "1.0");
      // The serial is a hash of maker and model, so two old phones with the same maker and model
      // report the same serial; a real device reports its own serial.
      ReflectionHelpers.setField(
          info, "mSerialNumber", Integer.toHexString((maker() + " " + model()).hashCode()));
      // Only these operations are listed. Android's MTP server also lists others, among them
      // SendObjectInfo, SendObject and GetPartialObject64, so a check for one of those finds it
      // missing here.
      ReflectionHelpers.setField(
          info,
          "mOperationsSupported",
          new int[] {
            MtpConstants.OPERATION_GET_DEVICE_INFO,
            MtpConstants.OPERATION_OPEN_SESSION,
            MtpConstants.OPERATION_CLOSE_SESSION,
            MtpConstants.OPERATION_GET_STORAGE_I_DS,
            MtpConstants.OPERATION_GET_OBJECT_HANDLES,
            MtpConstants.OPERATION_GET_OBJECT_INFO,
            MtpConstants.OPERATION_GET_OBJECT,
            MtpConstants.OPERATION_DELETE_OBJECT,
            MtpConstants.OPERATION_GET_PARTIAL_OBJECT
          });
      // No events or device properties are listed, unlike Android's MTP server, which lists events
      // such as ObjectAdded and StoreAdded and properties such as the device's friendly name.
      ReflectionHelpers.setField(info, "mEventsSupported", new int[0]);
      ReflectionHelpers.setField(info, "mDevicePropertySupported", new int[0]);
      return info;
    }
  }

  @Implementation
  protected int[] getStorageIds() {
    synchronized (LOCK) {
      if (!alive()) return null;
      return locked ? new int[0] : new int[] {STORAGE_ID};
    }
  }

  @Implementation
  protected int[] getObjectHandles(int storageId, int format, int objectHandle) {
    synchronized (LOCK) {
      if (!alive()) return null;
      if (storageId != STORAGE_ID && storageId != 0xFFFFFFFF) return null;
      // Android's MTP server takes both 0 and 0xFFFFFFFF as the storage root.
      File dir = objectHandle == 0 || objectHandle == 0xFFFFFFFF ? root() : fileOf(objectHandle);
      if (dir == null || !dir.isDirectory()) return null;
      File[] children = dir.listFiles();
      if (children == null) return null;
      Arrays.sort(children);
      List<Integer> out = new ArrayList<>();
      for (File child : children) {
        if (format != 0 && formatOf(child) != format) continue;
        out.add(handleOf(child));
      }
      int[] handles = new int[out.size()];
      for (int i = 0; i < handles.length; i++) handles[i] = out.get(i);
      return handles;
    }
  }

  @Implementation
  protected MtpObjectInfo getObjectInfo(int objectHandle) {
    synchronized (LOCK) {
      if (!alive()) return null;
      File f = fileOf(objectHandle);
      if (f == null) return null;
      File parent = f.getParentFile();
      boolean folder = f.isDirectory();
      MtpObjectInfo.Builder b =
          new MtpObjectInfo.Builder()
              .setObjectHandle(objectHandle)
              .setStorageId(STORAGE_ID)
              .setFormat(formatOf(f))
              .setParent(parent == null || parent.equals(root()) ? 0 : handleOf(parent))
              .setName(f.getName())
              .setCompressedSize(folder ? 0 : Math.min(f.length(), 0xFFFFFFFFL))
              .setDateCreated(f.lastModified())
              .setDateModified(f.lastModified());
      if (folder) b.setAssociationType(MtpConstants.ASSOCIATION_TYPE_GENERIC_FOLDER);
      return b.build();
    }
  }

  @Implementation
  protected long getPartialObject(int objectHandle, long offset, long size, byte[] buffer)
      throws IOException {
    if (offset < 0 || offset > 0xFFFFFFFFL) throw new IllegalArgumentException("Offset is out of range");
    if (size < 0 || size > 0xFFFFFFFFL) throw new IllegalArgumentException("Size is out of range");
    if (buffer.length < size) throw new IllegalArgumentException("Destination buffer is too small");
    File f;
    synchronized (LOCK) {
      f = alive() ? fileOf(objectHandle) : null;
    }
    if (f == null || !f.isFile()) throw new IOException("Failed to read data.");
    try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
      if (offset >= in.length()) return 0;
      in.seek(offset);
      int want = (int) Math.min(size, in.length() - offset);
      int done = 0;
      while (done < want) {
        int r = in.read(buffer, done, want - done);
        if (r < 0) break;
        done += r;
      }
      return done;
    }
  }

  @Implementation
  protected boolean importFile(int objectHandle, String destPath) {
    File f;
    synchronized (LOCK) {
      f = alive() ? fileOf(objectHandle) : null;
    }
    if (f == null || !f.isFile()) return false;
    File dest = new File(destPath);
    File destDir = dest.getAbsoluteFile().getParentFile();
    if (destDir == null || !destDir.isDirectory()) return false;
    try {
      Files.copy(f.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  @Implementation
  protected boolean deleteObject(int objectHandle) {
    synchronized (LOCK) {
      if (!alive()) return false;
      File f = fileOf(objectHandle);
      if (f == null) return false;
      if (!deleteTree(f)) return false;
      String rel = pathByHandle.get(objectHandle);
      Iterator<Map.Entry<String, Integer>> it = handleByPath.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry<String, Integer> e = it.next();
        if (e.getKey().equals(rel) || e.getKey().startsWith(rel + "/")) {
          pathByHandle.remove(e.getValue());
          it.remove();
        }
      }
      return true;
    }
  }

  // ---- helpers (called under LOCK) ----

  private boolean attached() {
    UsbManager usb = RuntimeEnvironment.getApplication().getSystemService(UsbManager.class);
    return usb != null && usb.getDeviceList().containsKey(realDevice.getDeviceName());
  }

  private boolean alive() {
    return opened && openedEpoch == epoch && attached() && root() != null;
  }

  /** The served folder when it exists, with the handle table switched to it. */
  private static File root() {
    File f = folder();
    if (f == null || !f.isDirectory()) return null;
    File abs = f.getAbsoluteFile();
    if (!abs.equals(tableRoot)) {
      tableRoot = abs;
      handleByPath.clear();
      pathByHandle.clear();
      nextHandle = 1;
    }
    return abs;
  }

  private static String relative(File f) {
    String rootPath = tableRoot.getPath();
    String p = f.getAbsolutePath();
    return p.equals(rootPath) ? "" : p.substring(rootPath.length() + 1).replace(File.separatorChar, '/');
  }

  private static int handleOf(File f) {
    String rel = relative(f);
    Integer h = handleByPath.get(rel);
    if (h == null) {
      h = nextHandle++;
      handleByPath.put(rel, h);
      pathByHandle.put(h, rel);
    }
    return h;
  }

  private static File fileOf(int handle) {
    File root = root();
    String rel = root == null ? null : pathByHandle.get(handle);
    if (rel == null) return null;
    File f = new File(root, rel);
    return f.exists() ? f : null;
  }

  private static boolean deleteTree(File f) {
    File[] kids = f.isDirectory() ? f.listFiles() : null;
    if (kids != null) {
      for (File k : kids) {
        if (!deleteTree(k)) return false;
      }
    }
    return f.delete();
  }

  /** MTP object format of a file, from its extension as Android's MTP server does. */
  static int formatOf(File f) {
    if (f.isDirectory()) return MtpConstants.FORMAT_ASSOCIATION;
    String name = f.getName();
    int dot = name.lastIndexOf('.');
    String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    switch (ext) {
      case "jpg":
      case "jpeg":
        return MtpConstants.FORMAT_EXIF_JPEG;
      case "png":
        return MtpConstants.FORMAT_PNG;
      case "gif":
        return MtpConstants.FORMAT_GIF;
      case "bmp":
        return MtpConstants.FORMAT_BMP;
      case "heic":
      case "heif":
        return MtpConstants.FORMAT_HEIF;
      case "dng":
        return MtpConstants.FORMAT_DNG;
      case "mp3":
        return MtpConstants.FORMAT_MP3;
      case "wav":
        return MtpConstants.FORMAT_WAV;
      case "ogg":
        return MtpConstants.FORMAT_OGG;
      case "aac":
      case "m4a":
        return MtpConstants.FORMAT_AAC;
      case "flac":
        return MtpConstants.FORMAT_FLAC;
      case "mp4":
        return MtpConstants.FORMAT_MP4_CONTAINER;
      case "3gp":
        return MtpConstants.FORMAT_3GP_CONTAINER;
      case "avi":
        return MtpConstants.FORMAT_AVI;
      case "txt":
        return MtpConstants.FORMAT_TEXT;
      case "htm":
      case "html":
        return MtpConstants.FORMAT_HTML;
      case "xml":
        return MtpConstants.FORMAT_XML_DOCUMENT;
      case "doc":
      case "docx":
        return MtpConstants.FORMAT_MS_WORD_DOCUMENT;
      case "xls":
      case "xlsx":
        return MtpConstants.FORMAT_MS_EXCEL_SPREADSHEET;
      case "ppt":
      case "pptx":
        return MtpConstants.FORMAT_MS_POWERPOINT_PRESENTATION;
      default:
        return MtpConstants.FORMAT_UNDEFINED;
    }
  }
}
