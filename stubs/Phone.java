/*
 * Stands in for: the phone the app runs on, the parts Robolectric leaves out. install() makes
 * Robolectric's device into that phone:
 *  - Build.MANUFACTURER / Build.MODEL: system properties phone.maker / phone.model, default an
 *    ordinary phone ("Google" / "Pixel 7"); the new phone of Utils.allowedDevices is Punkt / MC03;
 *  - the contacts provider (PhoneContactsProvider) and MediaStore Downloads (PhoneMediaStore);
 *  - storage figures: StatFs for the data and external storage folders report this disk's real
 *    total and free space (Robolectric's StatFs reports zero for unregistered paths);
 *  - a fresh cable (nothing plugged) and a fresh old phone over MTP (ShadowMtpDevice settings and
 *    handles forgotten; phone.mtp.* properties apply again).
 * Call it first in a test, before building any activity and before Cable/ShadowMtpDevice/
 * PhoneContactsProvider calls: it forgets what those were told before.
 */
package stubs;

import android.app.Application;
import android.os.Environment;
import android.provider.ContactsContract;
import java.io.File;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

public final class Phone {
  public static final String MAKER_PROPERTY = "phone.maker";
  public static final String MODEL_PROPERTY = "phone.model";
  /** The allowed device of Utils.allowedDevices: the new phone. */
  public static final String NEW_PHONE_MAKER = "Punkt";
  public static final String NEW_PHONE_MODEL = "MC03";

  private static String maker = "Google";
  private static String model = "Pixel 7";

  private Phone() {}

  /** The phone named by phone.maker / phone.model (default Google Pixel 7). */
  public static void install(Application app) {
    install(
        app,
        System.getProperty(MAKER_PROPERTY, "Google"),
        System.getProperty(MODEL_PROPERTY, "Pixel 7"));
  }

  /** The phone with this maker and model, e.g. install(app, "Punkt", "MC03") for the new phone. */
  public static void install(Application app, String maker, String model) {
    Phone.maker = maker;
    Phone.model = model;
    ShadowBuild.setManufacturer(maker);
    ShadowBuild.setModel(model);

    ShadowMtpDevice.reset();
    Cable.reset();

    Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
    Robolectric.setupContentProvider(PhoneMediaStore.class, "media");

    // Robolectric's data directory is "/data", not a folder of this run: the app's own files
    // folder (which the phone keeps under /data) tells which disk that is.
    // One storage root, as on a phone: Robolectric keeps public folders apart from it otherwise.
    ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
    registerDisk(Environment.getDataDirectory(), app.getFilesDir());
    registerDisk(app.getFilesDir(), app.getFilesDir());
    registerDisk(Environment.getExternalStorageDirectory(), Environment.getExternalStorageDirectory());
  }

  /** The new phone (Punkt MC03). */
  public static void installNewPhone(Application app) {
    install(app, NEW_PHONE_MAKER, NEW_PHONE_MODEL);
  }

  public static String maker() {
    return maker;
  }

  public static String model() {
    return model;
  }

  /** StatFs(path) for {@code dir} and all under it reports the real disk holding {@code onDisk}. */
  private static void registerDisk(File dir, File onDisk) {
    while (onDisk != null && !onDisk.exists()) onDisk = onDisk.getParentFile();
    if (onDisk == null) onDisk = new File("/");
    long blocks = onDisk.getTotalSpace() / ShadowStatFs.BLOCK_SIZE;
    long free = onDisk.getFreeSpace() / ShadowStatFs.BLOCK_SIZE;
    long available = onDisk.getUsableSpace() / ShadowStatFs.BLOCK_SIZE;
    // Counts above Integer.MAX_VALUE blocks are capped, so a large enough disk reports less space
    // here than the real StatFs would give.
    ShadowStatFs.registerStats(
        dir, (int) Math.min(blocks, Integer.MAX_VALUE), (int) Math.min(free, Integer.MAX_VALUE),
        (int) Math.min(available, Integer.MAX_VALUE));
  }
}
