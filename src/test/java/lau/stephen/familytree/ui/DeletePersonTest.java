/*
 * Checks the three outcomes of Delete on a tree card. The only person is kept and a warning is
 * shown. A deleted spouse leaves no links behind. Deleting the owner passes ownership to the one
 * person left.
 */
package lau.stephen.familytree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import lau.stephen.familytree.repository.PersonRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DeletePersonTest {

  @Test
  public void deleteKeepsTheOnlyPersonClearsLinksAndPassesOwnership() {
    ActivityController<MainActivity> main = Screens.firstStart("Lau", "Stephen");
    Activity screen = main.get();
    PersonRepository family = PersonRepository.Companion.forFamily("Lau");
    long ownerId = family.getOwnerId();

    Screens.tapAndChoose(screen, ownerId, "Delete");
    assertEquals("Please check!", Screens.snackbar(screen));
    assertEquals(1, family.getAllPeople().size());

    // Action types 2 and 3 are spouse and child; addRelative stores both people directly, without
    // the menu.
    long wifeId = Screens.addRelative("Lau", ownerId, 2, "Yan");
    long sonId = Screens.addRelative("Lau", ownerId, 3, "Kin");
    // Pausing and resuming makes TreeViewFragment read the family again and redraw it with the two
    // new people.
    main.pause().resume();
    Screens.idle();
    assertEquals("Kin Stephen Yan", Screens.names(Screens.tree(screen)));

    Screens.tapAndChoose(screen, wifeId, "Delete");
    assertEquals(0L, family.getPerson(ownerId).getSpouseId());
    assertEquals(0L, family.getPerson(sonId).getMotherId());
    assertEquals("Kin Stephen", Screens.names(Screens.tree(screen)));

    // Once Stephen is deleted, Kin is the only person, so getAllPeople().get(0) is Kin, and Kin
    // becomes the owner.
    Screens.tapAndChoose(screen, ownerId, "Delete");
    assertEquals(sonId, family.getOwnerId());
    assertTrue(family.getPerson(sonId).getFatherId() == 0L);
    assertEquals("Kin", Screens.names(Screens.tree(screen)));
  }
}
