/*
 * Hosts the navigation drawer and swaps a TreeViewFragment into the content frame for the first
 * stored family. When no family exists yet, onCreate starts AddPersonActivity in new-family mode
 * with request code 1. onActivityResult then opens the first family once that screen returns.
 * Views are reached through the same per-id cache used by AddPersonActivity.
 */
package lau.stephen.familytree.ui;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

import java.util.Arrays;
import java.util.HashMap;

import lau.stephen.familytree.AppResources;
import lau.stephen.familytree.R;
import lau.stephen.familytree.activity.BaseActivity;
import lau.stephen.familytree.repository.FamilyRepository;

/**
 * Main Activity in the app.
 */
public final class MainActivity extends BaseActivity
    implements NavigationView.OnNavigationItemSelectedListener {

  private final void openFamily(String familyName) {
    // Replaces whatever is in contentFrame, so opening a family again swaps out the previous tree
    // instead of stacking a new one.
    TreeViewFragment treeViewFragment = TreeViewFragment.factory.create(familyName);
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    ft.replace(R.id.contentFrame, (Fragment) treeViewFragment).commit();
  }

  private final void setupDrawer() {
    ActionBarDrawerToggle actionBarDrawerToggle =
        new ActionBarDrawerToggle(this,
            (DrawerLayout) findCachedViewById(AppResources.ViewIds.drawer_layout),
            (Toolbar) findCachedViewById(AppResources.ViewIds.toolbar),
            R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    ((DrawerLayout) findCachedViewById(AppResources.ViewIds.drawer_layout))
        .addDrawerListener(actionBarDrawerToggle);

    // Matches the toolbar's drawer icon to the drawer's current open or closed state after the
    // listener is attached.
    actionBarDrawerToggle.syncState();
    ((NavigationView) findCachedViewById(AppResources.ViewIds.nav_view))
        .setNavigationItemSelectedListener(this);
  }

  @Override
  public boolean onNavigationItemSelected(MenuItem menuItem) {
    // Kotlin's runtime check throws if the menu item is null.
    Intrinsics.checkParameterIsNotNull(menuItem, "item");
    // No menu item has its own action yet.
    switch (menuItem.getItemId()) {

    }

    ((DrawerLayout) findCachedViewById(AppResources.ViewIds.drawer_layout))
        .closeDrawer(GravityCompat.START);

    // Returning true marks the tapped item as selected in the NavigationView.
    return true;
  }

  private HashMap viewCache;

  @Override
  public View findCachedViewById(int i) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View) this.viewCache.get(i);
    if (view == null) {
      view = findViewById(i);
      this.viewCache.put(i, view);
    }

    return view;
  }

  /**
   * Opens the first family once the new-family screen returns.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Request code 1 matches the startActivityForResult call in onCreate. The result code is
    // ignored, so the first family opens whenever at least one family name exists.
    if (requestCode == 1 && !FamilyRepository.INSTANCE.getFamilyNames().isEmpty()) {
      openFamily(
          (String) FamilyRepository.INSTANCE.getFamilyNames().get(0));
    }
  }

  @Override
  public void onBackPressed() {
    // Back first closes an open drawer and only then falls through to the default behaviour.
    if (((DrawerLayout) findCachedViewById(AppResources.ViewIds.drawer_layout)).isDrawerOpen(GravityCompat.START)) {
      ((DrawerLayout) findCachedViewById(AppResources.ViewIds.drawer_layout)).closeDrawer(GravityCompat.START);
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle bundle) {
    // getPackageInfo declares a checked exception, and the catch passes it on through rethrow
    // without wrapping it.
    try {
      super.onCreate(bundle);
      setContentView(R.layout.activity_main);
      setSupportActionBar((Toolbar) findCachedViewById(AppResources.ViewIds.toolbar));
      setupDrawer();
      /**
       * SET VERSION FOR APP DRAWER
       */
      String str = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
      View headerView = ((NavigationView) findCachedViewById(AppResources.ViewIds.nav_view)).getHeaderView(0);
      Intrinsics.checkExpressionValueIsNotNull(headerView, "nav_view.getHeaderView(0)");
      TextView textView = (TextView) headerView.findViewById(AppResources.ViewIds.version_textView);
      Intrinsics.checkExpressionValueIsNotNull(textView, "nav_view.getHeaderView(0).version_textView");
      StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
      // The version_textView string resource is used as a format string, with the package's
      // version name as its only argument.
      String string = getString(R.string.version_textView);
      Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.version_textView)");
      Object[] objArr = {str};
      String format = String.format(string, Arrays.copyOf(objArr, objArr.length));
      Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
      textView.setText((CharSequence) format);
      // With no families stored, the new-family screen opens and this method returns before
      // openFamily, since getFamilyNames().get(0) would have nothing to return.
      if (FamilyRepository.INSTANCE.getFamilyNames().isEmpty()) {
        Intent intent = new Intent((Context) this, AddPersonActivity.class);
        intent.putExtra("KEY_NEW_FAMILY", true);
        startActivityForResult(intent, 1);
        return;
      }
      /**
       * open family if any exists
       */
      openFamily(
          (String) FamilyRepository.INSTANCE.getFamilyNames().get(0));
    } catch (Throwable throwable) {
      // rethrow never returns, and the throw here only lets the compiler see that the catch block
      // ends.
      throw rethrow(throwable);
    }
  }

  /**
   * Rethrows the given throwable unchanged without declaring it.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast to T is erased at run time and T is inferred as an unchecked type at the
    // call site, so the original throwable, checked or not, propagates unchanged.
    throw (T) thrown;
  }
}
