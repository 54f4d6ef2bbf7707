/*
 * Stands in for: the new phone's USB service behind android.hardware.usb.UsbManager, where
 * Robolectric's own ShadowUsbManager (extended here, all its test calls kept) lacks two things the
 * app relies on:
 *  - requestPermission(device, pendingIntent): the system's "Allow access to <device>?" dialog. The
 *    request waits for an answer given by Cable.answerPermission; a device already allowed gets its
 *    answer at once, as on a phone.
 *  - openDevice(device): null for a device no longer plugged in or not allowed (the USB service
 *    refuses and UsbManager returns null), otherwise a connection.
 */
package stubs;

import android.app.PendingIntent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbManager;

@Implements(UsbManager.class)
public class ShadowPhoneUsbManager extends ShadowUsbManager {

  /** One asked and not yet answered permission: the device and the app's PendingIntent. */
  static final class Request {
    final UsbDevice device;
    final PendingIntent answerTo;

    Request(UsbDevice device, PendingIntent answerTo) {
      this.device = device;
      this.answerTo = answerTo;
    }
  }

  private static final List<Request> waiting = new ArrayList<>();

  @Implementation
  protected void requestPermission(UsbDevice device, PendingIntent pi) {
    if (hasPermission(device)) {
      Cable.sendAnswer(new Request(device, pi), true);
      return;
    }
    synchronized (waiting) {
      waiting.add(new Request(device, pi));
    }
  }

  @Implementation
  @Override
  protected UsbDeviceConnection openDevice(UsbDevice device) {
    if (device == null || !getDeviceList().containsKey(device.getDeviceName())) return null;
    if (!hasPermission(device)) return null;
    return super.openDevice(device);
  }

  /** Grants the app's package access to the device, as the dialog's "Allow" does. */
  void allow(UsbDevice device) {
    grantPermission(device);
  }

  /** Takes the unanswered requests (all of them, or only those for one device). */
  static List<Request> takeWaiting(UsbDevice onlyFor) {
    synchronized (waiting) {
      List<Request> out = new ArrayList<>();
      for (Request r : new ArrayList<>(waiting)) {
        if (onlyFor == null || r.device.getDeviceName().equals(onlyFor.getDeviceName())) {
          out.add(r);
          waiting.remove(r);
        }
      }
      return out;
    }
  }

  static int waitingCount() {
    synchronized (waiting) {
      return waiting.size();
    }
  }

  static void clearWaiting() {
    synchronized (waiting) {
      waiting.clear();
    }
  }
}
