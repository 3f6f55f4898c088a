/*
 * Drives the cold start under Robolectric with no shortcuts, then captures the top screen's pixels
 * and checks its title.
 */
package lau.stephen.familytree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import lau.stephen.familytree.app.App;
import lau.stephen.familytree.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would: the manifest's App, MainActivity, then the screen that
 * MainActivity starts. The top screen is written to target/screen.png. The README's start command
 * runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

  @Test
  public void firstStartOpensCreateAFamilyAndDrawsIt() throws Exception {
    // Fails at once if the test manifest does not name App as the application class.
    assertTrue(RuntimeEnvironment.getApplication() instanceof App);
    Activity top = Robolectric.buildActivity(MainActivity.class).setup().get();
    // MainActivity only records the screen it asks for, so the test builds that activity itself
    // from the intent's component name and passes the intent in, so its extras arrive.
    Intent next = shadowOf(top).getNextStartedActivity();
    // With no started activity, MainActivity stays the top screen.
    if (next != null) {
      top = Robolectric.buildActivity(
          Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
          .setup().get();
    }
    // Runs posted main-looper work so the screen is settled before it is drawn.
    shadowOf(Looper.getMainLooper()).idle();

    View screen = top.getWindow().getDecorView();
    // createBitmap throws on a zero width or height, so this line also needs the decor view to be
    // laid out.
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
        Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    // The path is relative to the working directory, and the target folder must already exist or
    // the stream fails to open.
    File file = new File("target/screen.png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screen written to " + file.getAbsolutePath());

    assertEquals("Create a family", top.getTitle().toString());
    assertTrue(file.length() > 0);
  }
}
