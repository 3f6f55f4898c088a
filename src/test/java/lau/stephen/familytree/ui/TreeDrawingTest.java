/*
 * Builds two families through AddPersonActivity and, after each step, lays out and draws one
 * FamilyTreeView around the owner. Each draw checks the sorted names on the cards and that every
 * card lies inside the tree's measured area. A relative can only be added to a person who is
 * already stored, so each family is built from its owner outwards. draw sets the data and owner
 * again every time, so a single view serves every step.
 */
package lau.stephen.familytree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import lau.stephen.familytree.R;
import lau.stephen.familytree.repository.PersonRepository;
import lau.stephen.familytree.ui.views.FamilyTreeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TreeDrawingTest {

  /**
   * The action types that AddPersonActivity reads from KEY_ACTION_TYPE, in the order of the tree
   * menu's items.
   */
  private static final int FATHER = 0;
  private static final int MOTHER = 1;
  private static final int SPOUSE = 2;
  private static final int CHILD = 3;

  /**
   * One view reused for every draw, created with a started MainActivity as its context.
   */
  private FamilyTreeView tree;

  /** Draws the family's tree around its owner and gives the names on its cards. */
  private String draw(String familyName) {
    PersonRepository family = PersonRepository.Companion.forFamily(familyName);
    tree.setData(family.getAllPeople());
    tree.updateOwnerId(family.getOwnerId());
    // UNSPECIFIED lets the tree take whatever size its cards need, and the bitmap below is made
    // that exact size.
    tree.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    tree.layout(0, 0, tree.getMeasuredWidth(), tree.getMeasuredHeight());
    // createBitmap throws if the measured width or height is zero, so a tree that measures to
    // nothing fails here.
    tree.draw(new Canvas(Bitmap.createBitmap(tree.getMeasuredWidth(), tree.getMeasuredHeight(),
        Bitmap.Config.ARGB_8888)));
    for (int i = 0; i < tree.getChildCount(); i++) {
      View card = tree.getChildAt(i);
      // Every card lies inside the area that the tree measures and scrolls to.
      assertTrue(card.getLeft() >= tree.getScrollX()
          && card.getRight() <= tree.getScrollX() + tree.getMeasuredWidth());
    }
    return Screens.names(tree);
  }

  /**
   * Opens the create screen directly with the new-family flag, saves a male owner and returns the
   * owner id read back from the store.
   */
  private static long newFamily(String familyName, String ownerName) {
    AddPersonActivity screen = Screens.open(new Intent()
        .setClassName("lau.stephen.familytree", AddPersonActivity.class.getName())
        .putExtra("KEY_NEW_FAMILY", true));
    ((TextView) screen.findViewById(R.id.et_family_name)).setText(familyName);
    Screens.save(screen, ownerName, R.id.chip_male);
    return PersonRepository.Companion.forFamily(familyName).getOwnerId();
  }

  @Test
  public void familiesBuiltThroughTheAppDrawAroundTheirOwner() {
    tree = new FamilyTreeView(Robolectric.buildActivity(MainActivity.class).setup().get(), null);

    long me = newFamily("A", "Me");
    assertEquals("Me", draw("A"));
    long father = Screens.addRelative("A", me, FATHER, "Dad");
    assertEquals("Dad Me", draw("A"));
    long mother = Screens.addRelative("A", me, MOTHER, "Mum");
    assertEquals("Dad Me Mum", draw("A"));
    // Dad and Mum are drawn as one couple view, so three names come from only two child views.
    assertEquals(2, tree.getChildCount());

    Screens.addRelative("A", father, FATHER, "Grandpa");
    Screens.addRelative("A", mother, FATHER, "Grandpa2");
    assertEquals("Dad Grandpa Grandpa2 Me Mum", draw("A"));
    // Sis is added as the father's child, which makes her a sibling of Me.
    Screens.addRelative("A", father, CHILD, "Sis");
    assertEquals("Dad Grandpa Grandpa2 Me Mum Sis", draw("A"));
    Screens.addRelative("A", me, SPOUSE, "Wife");
    long kid = Screens.addRelative("A", me, CHILD, "Kid");
    Screens.addRelative("A", me, CHILD, "Kid2");
    Screens.addRelative("A", kid, CHILD, "Grandkid");
    assertEquals("Dad Grandkid Grandpa Grandpa2 Kid Kid2 Me Mum Sis Wife", draw("A"));

    // Family B starts over with its own owner, also named Me; forFamily keeps it apart from A by
    // the family name.
    long b = newFamily("B", "Me");
    long bFather = Screens.addRelative("B", b, FATHER, "Dad");
    long grandpa = Screens.addRelative("B", bFather, FATHER, "Grandpa");
    assertEquals("Dad Grandpa Me", draw("B"));
    Screens.addRelative("B", bFather, CHILD, "Brother");
    assertEquals("Brother Dad Grandpa Me", draw("B"));
    // Aunt and Uncle join Dad as Grandpa's children, so Dad's generation gains two siblings.
    Screens.addRelative("B", grandpa, CHILD, "Aunt");
    Screens.addRelative("B", grandpa, CHILD, "Uncle");
    assertEquals("Aunt Brother Dad Grandpa Me Uncle", draw("B"));
  }
}
