/*
 * Stands in for: a person tapping the app's icon on the phone's launcher. Not a test (its name keeps
 * it out of surefire's default includes); run it with
 *   mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dphone.maker=Punkt -Dphone.model=MC03]
 * Robolectric creates the application from the manifest; the phone is installed (stubs.Phone, from
 * phone.maker / phone.model); the launcher activity is resolved from the manifest's MAIN/LAUNCHER
 * and started; after the splash's 2 s the screen it starts is opened. For each screen it prints the
 * class name and the texts shown, and saves a picture to target/screens/<phone>-<n>-<Class>.png.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

  @Test
  public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Phone.install(app);
    String phone = (Phone.maker() + "-" + Phone.model()).replaceAll("[^A-Za-z0-9._-]+", "_");
    System.out.println("Phone: " + Phone.maker() + " " + Phone.model()
        + " (application " + app.getClass().getName() + ")");

    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    if (launch == null) throw new AssertionError("the manifest has no MAIN/LAUNCHER activity");
    Activity splash = start(launch);
    show(splash, phone, 1);

    // Time moves here only as far as the looper is idled, so a splash delay longer than 2 s leaves
    // next null.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    Intent next = shadowOf(app).getNextStartedActivity();
    if (next == null) throw new AssertionError(name(splash) + " started no screen after 2 s");
    show(start(next), phone, 2);
  }

  private static Activity start(Intent intent) throws ClassNotFoundException {
    Class<? extends Activity> cls =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  private static void show(Activity activity, String phone, int n) throws IOException {
    System.out.println("== Screen " + n + ": " + activity.getClass().getName());
    View root = activity.getWindow().getDecorView();
    printTexts(root);
    File png = new File("target/screens/" + phone + "-" + n + "-" + name(activity) + ".png");
    save(root, png);
    System.out.println("   picture: " + png.getPath());
  }

  private static void printTexts(View v) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView) {
      CharSequence text = ((TextView) v).getText();
      if (text != null && text.toString().trim().length() > 0) {
        System.out.println("   [" + v.getClass().getSimpleName() + "] "
            + text.toString().trim().replace("\n", " / "));
      }
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i));
    }
  }

  private static void save(View root, File png) throws IOException {
    int w = root.getWidth();
    int h = root.getHeight();
    if (w == 0 || h == 0) {
      w = root.getResources().getDisplayMetrics().widthPixels;
      h = root.getResources().getDisplayMetrics().heightPixels;
      root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
      root.layout(0, 0, w, h);
    }
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    png.getParentFile().mkdirs();
    try (OutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  private static String name(Activity activity) {
    return activity.getClass().getSimpleName();
  }
}
