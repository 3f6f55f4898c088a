/*
 * Checks MainActivity's navigation drawer. The toolbar's navigation button opens it, and its
 * header shows the version text. The first Back closes the drawer, and only a second Back finishes
 * the activity.
 */
package lau.stephen.familytree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import lau.stephen.familytree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  /** Draws a second of frames, which Robolectric does not draw, so the drawer's slide ends. */
  private static void playFrames(Activity activity) {
    View screen = activity.getWindow().getDecorView();
    Canvas canvas = new Canvas(
        Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
    // 60 frames 20 ms apart move the looper clock 1.2 seconds in all, and the view is drawn before
    // each step so the slide animation advances.
    for (int frame = 0; frame < 60; frame++) {
      screen.draw(canvas);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
  }

  @Test
  public void toggleOpensTheDrawerWithTheVersionAndBackClosesIt() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
    Toolbar toolbar = main.findViewById(R.id.toolbar);
    // The navigation button is found by type, and every ImageButton child of the toolbar is
    // clicked.
    for (int i = 0; i < toolbar.getChildCount(); i++) {
      if (toolbar.getChildAt(i) instanceof ImageButton) {
        toolbar.getChildAt(i).performClick();
      }
    }
    playFrames(main);
    assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    NavigationView navigation = main.findViewById(R.id.nav_view);
    // The version text lives in the navigation view's first header view, index 0.
    TextView version = navigation.getHeaderView(0).findViewById(R.id.version_textView);
    assertEquals("version 1.0", version.getText().toString());

    // With the drawer open, Back only closes it and the activity keeps running; the second Back,
    // with the drawer closed, finishes the activity.
    main.onBackPressed();
    playFrames(main);
    assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    assertFalse(main.isFinishing());
    main.onBackPressed();
    assertTrue(main.isFinishing());
  }
}
