/*
 * Stands in for: the USB cable between the two phones and the USB host stack of the new phone.
 * plug() makes the old phone appear as a UsbDevice with one MTP interface (class 6, still image,
 * PTP/MTP) in Robolectric's USB manager, allowed for this app or not, and sends
 * ACTION_USB_DEVICE_ATTACHED; unplug() removes it, ends every MTP session on it and sends
 * ACTION_USB_DEVICE_DETACHED. answerPermission() is the user's answer in the system's USB permission
 * dialog. The broadcasts are queued on the main looper, as on a phone: idle the looper to deliver.
 */
package stubs;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

public final class Cable {
  /** Google's USB vendor id, and the product id its phones use in MTP mode. */
  public static final int VENDOR_ID = 0x18d1;
  public static final int PRODUCT_ID = 0x4ee1;

  private static UsbDevice plugged;
  private static int plugCount;

  private Cable() {}

  /**
   * Plugs the old phone in. With {@code permission} the app may use it already (the user ticked
   * "always open this app" before); without it the app has to ask. Returns the device.
   */
  public static synchronized UsbDevice plug(Context context, boolean permission) {
    if (plugged != null) unplug(context);
    plugCount++;
    String maker = ShadowMtpDevice.maker();
    String model = ShadowMtpDevice.model();
    UsbInterface mtp =
        new UsbInterface(0, 0, "MTP", UsbConstants.USB_CLASS_STILL_IMAGE, 1, 1);
    UsbConfiguration config = new UsbConfiguration(1, "MTP", 0x80, 250);
    config.setInterfaces(new Parcelable[] {mtp});
    // The serial comes from maker and model only, so two phones of the same model share one,
    // unlike real hardware.
    String serial = Integer.toHexString((maker + model).hashCode());
    UsbDevice device =
        new UsbDevice.Builder(
                String.format("/dev/bus/usb/001/%03d", plugCount + 1),
                VENDOR_ID,
                PRODUCT_ID,
                0, // class given per interface
                0,
                0,
                maker,
                model,
                "4.04",
                new UsbConfiguration[] {config},
                serial,
                false,
                false,
                false,
                false,
                false)
            .build(
                new IUsbSerialReader.Stub() {
                  @Override
                  public String getSerial(String packageName) {
                    return serial;
                  }
                });
    usb(context).addOrUpdateUsbDevice(device, permission);
    plugged = device;
    context
        .getApplicationContext()
        .sendBroadcast(
            new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED)
                .putExtra(UsbManager.EXTRA_DEVICE, device));
    return device;
  }

  /** Pulls the cable: the device leaves the list, MTP sessions on it die, DETACHED is sent. */
  public static synchronized void unplug(Context context) {
    UsbDevice device = plugged;
    if (device == null) return;
    plugged = null;
    ShadowMtpDevice.endSessions();
    ShadowPhoneUsbManager.takeWaiting(device);
    usb(context).removeUsbDevice(device);
    context
        .getApplicationContext()
        .sendBroadcast(
            new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED)
                .putExtra(UsbManager.EXTRA_DEVICE, device));
  }

  /** The device plugged in now, or null. */
  public static synchronized UsbDevice device() {
    return plugged;
  }

  /** Whether the app asked for USB permission and the dialog waits for an answer. */
  public static boolean permissionAsked() {
    return ShadowPhoneUsbManager.waitingCount() > 0;
  }

  /**
   * The user's answer in the USB permission dialog: "Allow" grants the app the device; either way
   * each waiting request's PendingIntent is sent with EXTRA_DEVICE and EXTRA_PERMISSION_GRANTED
   * (an immutable PendingIntent gets no extras, as on a phone). Returns how many requests it
   * answered.
   */
  public static int answerPermission(boolean allow) {
    List<ShadowPhoneUsbManager.Request> requests = ShadowPhoneUsbManager.takeWaiting(null);
    for (ShadowPhoneUsbManager.Request r : requests) {
      if (allow) usb(RuntimeEnvironment.getApplication()).allow(r.device);
      sendAnswer(r, allow);
    }
    return requests.size();
  }

  /**
   * The same answer, with the dialog covering {@code screen} meanwhile: the screen is paused while
   * the dialog shows and resumed when it closes, as the system dialog does on a phone.
   */
  public static int answerPermission(boolean allow, ActivityController<? extends Activity> screen) {
    screen.pause();
    int n = answerPermission(allow);
    screen.resume();
    return n;
  }

  static void sendAnswer(ShadowPhoneUsbManager.Request r, boolean granted) {
    Intent fillIn =
        new Intent()
            .putExtra(UsbManager.EXTRA_DEVICE, r.device)
            .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted);
    try {
      r.answerTo.send(RuntimeEnvironment.getApplication(), 0, fillIn);
    } catch (PendingIntent.CanceledException e) {
      // The app cancelled its PendingIntent: nobody is told, as on a phone.
    }
  }

  static synchronized void reset() {
    plugged = null;
    ShadowPhoneUsbManager.clearWaiting();
  }

  private static ShadowPhoneUsbManager usb(Context context) {
    UsbManager manager = context.getApplicationContext().getSystemService(UsbManager.class);
    Object shadow = Shadow.extract(manager);
    if (!(shadow instanceof ShadowPhoneUsbManager)) {
      throw new IllegalStateException(
          "stubs.ShadowPhoneUsbManager is not registered: add it to shadows= in"
              + " robolectric.properties");
    }
    return (ShadowPhoneUsbManager) shadow;
  }
}
